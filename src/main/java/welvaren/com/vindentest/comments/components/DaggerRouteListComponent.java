/*
 * Wires the route list screen. initialize() builds a scoped Bus provider and an uncached
 * application context provider from VindenModule, feeds both to RouteListInteractorImpl, and feeds
 * the Bus and the interactor provider to RouteListPresenterImpl. Only the Bus is cached per
 * component, so presenter() and interactor() create new objects on each call while sharing one
 * Bus. It is obtained through builder(), with vindenModule and vindenAppComponent set before
 * build().
 */
package welvaren.com.vindentest.comments.components;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.app.VindenModule_ProvideApplicationContextFactory;
import welvaren.com.vindentest.app.VindenModule_ProvideBusFactory;
import welvaren.com.vindentest.comments.interactors.RouteListInteractorImpl;
import welvaren.com.vindentest.comments.interactors.RouteListInteractorImpl_Factory;
import welvaren.com.vindentest.comments.presenters.RouteListPresenterImpl;
import welvaren.com.vindentest.comments.presenters.RouteListPresenterImpl_Factory;

import javax.inject.Provider;

public final class DaggerRouteListComponent implements RouteListComponent {
  private Provider<Bus> provideBusProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<RouteListInteractorImpl> routeListInteractorImplProvider;
  private Provider<RouteListPresenterImpl> routeListPresenterImplProvider;

  /**
   * Called only from build(), so the required modules are already present. The assert is checked
   * only with assertions enabled.
   */
  private DaggerRouteListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The Bus and context providers must exist before the interactor factory reads them, and the
   * interactor provider before the presenter factory does.
   */
  private void initialize(final Builder builder) {

    this.provideBusProvider =
        ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));

    this.provideApplicationContextProvider =
        VindenModule_ProvideApplicationContextFactory.create(builder.vindenModule);

    // Context comes before Bus, matching the factory's parameters. No network service is passed to
    // this interactor.
    this.routeListInteractorImplProvider =
        RouteListInteractorImpl_Factory.create(
            provideApplicationContextProvider, provideBusProvider);

    // No members injection is applied. Each presenter receives the shared Bus and a fresh
    // interactor.
    this.routeListPresenterImplProvider =
        RouteListPresenterImpl_Factory.create(
            MembersInjectors.<RouteListPresenterImpl>noOp(),
            provideBusProvider,
            routeListInteractorImplProvider);
  }

  @Override
  public RouteListPresenterImpl presenter() {
    // Returns a new presenter, backed by a new interactor, on every call.
    return routeListPresenterImplProvider.get();
  }

  @Override
  public RouteListInteractorImpl interactor() {
    return routeListInteractorImplProvider.get();
  }

  public static final class Builder {
    private VindenAppComponent vindenAppComponent;
    private VindenModule vindenModule;
    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Fails fast when vindenModule or vindenAppComponent was never set, and supplies a default
     * NetworkModule when none was given.
     */
    public RouteListComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerRouteListComponent(this);
    }

    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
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
