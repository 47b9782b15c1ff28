/*
 * Wires the favorites presenter, interactor and event bus from `VindenModule` factories.
 * `initialize` builds the providers in dependency order: the bus and context first, then the
 * interactor that needs them, then the presenter that needs the bus and interactor. The bus is
 * wrapped in a scoped provider, so one instance is shared by this component's presenter,
 * interactor and `bus()`. The other providers make a new object on each `get`. A component can
 * only be created through `Builder`, which requires both dependencies.
 */
package welvaren.com.vindentest.favorites.components;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.app.VindenModule_ProvideApplicationContextFactory;
import welvaren.com.vindentest.app.VindenModule_ProvideBusFactory;
import welvaren.com.vindentest.favorites.interactors.FavoritesInteractorImpl;
import welvaren.com.vindentest.favorites.interactors.FavoritesInteractorImpl_Factory;
import welvaren.com.vindentest.favorites.presenters.FavoritesPresenterImpl;
import welvaren.com.vindentest.favorites.presenters.FavoritesPresenterImpl_Factory;

import javax.inject.Provider;

/**
 * Generated code from Dagger. Do not modify!
 */
public final class DaggerFavoritesComponent implements FavoritesComponent {
  private Provider<Bus> provideBusProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<FavoritesInteractorImpl> favoritesInteractorImplProvider;
  private Provider<FavoritesPresenterImpl> favoritesPresenterImplProvider;

  private DaggerFavoritesComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // `ScopedProvider` caches the first `Bus` it produces. This is what makes every consumer of
    // this component post to and listen on the same bus.
    this.provideBusProvider = ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));
    // Unscoped, so each `get` asks the module again.
    this.provideApplicationContextProvider = VindenModule_ProvideApplicationContextFactory.create(builder.vindenModule);
    // Unscoped, so each `interactor()` call and each new presenter gets its own interactor
    // instance.
    this.favoritesInteractorImplProvider = FavoritesInteractorImpl_Factory.create(provideApplicationContextProvider, provideBusProvider);
    // The no-op members injector means the presenter gets only constructor arguments, with no
    // field injection after creation.
    this.favoritesPresenterImplProvider = FavoritesPresenterImpl_Factory.create(MembersInjectors.<FavoritesPresenterImpl>noOp(), provideBusProvider, favoritesInteractorImplProvider);
  }

  /**
   * Each call returns a new presenter, with a fresh interactor but the shared bus.
   */
  @Override
  public FavoritesPresenterImpl presenter() {
    return favoritesPresenterImplProvider.get();
  }

  @Override
  public FavoritesInteractorImpl interactor() {
    return favoritesInteractorImplProvider.get();
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  public static final class Builder {
    private VindenModule vindenModule;
    private VindenAppComponent vindenAppComponent;
  
    private Builder() {  
    }
  
    /**
     * Both values must be set before building. A missing one fails here rather than later inside a
     * provider.
     */
    public FavoritesComponent build() {  
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerFavoritesComponent(this);
    }
  
    /**
     * A null value is rejected at once with `NullPointerException`, so `build` only ever sees the
     * unset case.
     */
    public Builder vindenModule(VindenModule vindenModule) {  
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }
  
    public Builder vindenAppComponent(VindenAppComponent vindenAppComponent) {  
      if (vindenAppComponent == null) {
        throw new NullPointerException("vindenAppComponent");
      }
      this.vindenAppComponent = vindenAppComponent;
      return this;
    }
  }
}
