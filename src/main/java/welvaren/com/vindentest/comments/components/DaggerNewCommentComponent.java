/*
 * Wires the new comment screen. initialize() builds providers for the Bus, session manager,
 * application context, HTTP client and Gson, combines them into a VindenService, then hands these
 * to NewCommentInteractorImpl and on to NewCommentPresenterImpl. Providers wrapped in
 * ScopedProvider ask their module once per component and return that object afterwards; the
 * context, headers, interactor and presenter providers do not cache. Besides the presenter and
 * interactor, callers can fetch the shared Bus and SessionManager. Create it with builder(), set
 * vindenModule and vindenAppComponent, and call build().
 */
package welvaren.com.vindentest.comments.components;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import welvaren.com.vindentest.api.ApiHeaders;
import welvaren.com.vindentest.api.ApiHeaders_Factory;
import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.api.NetworkModule_ProvidesClientFactory;
import welvaren.com.vindentest.api.NetworkModule_ProvidesGsonFactory;
import welvaren.com.vindentest.api.NetworkModule_ProvidesVindenApiFactory;
import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.app.VindenModule_ProvideApplicationContextFactory;
import welvaren.com.vindentest.app.VindenModule_ProvideBusFactory;
import welvaren.com.vindentest.app.VindenModule_ProvideSessionManagerFactory;
import welvaren.com.vindentest.comments.interactors.NewCommentInteractorImpl;
import welvaren.com.vindentest.comments.interactors.NewCommentInteractorImpl_Factory;
import welvaren.com.vindentest.comments.presenters.NewCommentPresenterImpl;
import welvaren.com.vindentest.comments.presenters.NewCommentPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerNewCommentComponent implements NewCommentComponent {
  private Provider<Bus> provideBusProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<VindenService> providesVindenApiProvider;
  private Provider<NewCommentInteractorImpl> newCommentInteractorImplProvider;
  private Provider<NewCommentPresenterImpl> newCommentPresenterImplProvider;

  /**
   * Construction happens only from build(), after the required modules are checked. The assert
   * fires only with assertions enabled.
   */
  private DaggerNewCommentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the session manager, client and Gson providers must be assigned before the
   * headers and service providers read them, and the service before the interactor. Otherwise a
   * factory would receive a null field.
   */
  private void initialize(final Builder builder) {

    this.provideBusProvider =
        ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));

    this.provideSessionManagerProvider =
        ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));

    this.provideApplicationContextProvider =
        VindenModule_ProvideApplicationContextFactory.create(builder.vindenModule);

    this.providesClientProvider =
        ScopedProvider.create(NetworkModule_ProvidesClientFactory.create(builder.networkModule));

    this.providesGsonProvider =
        ScopedProvider.create(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));

    // ApiHeaders is uncached but requested only when the cached VindenService is first built, so
    // it reads the scoped SessionManager once.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);

    this.providesVindenApiProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesVindenApiFactory.create(
                builder.networkModule,
                providesClientProvider,
                providesGsonProvider,
                apiHeadersProvider));

    // The arguments follow the factory's parameter list, with context before bus here. A new
    // interactor is made on every get().
    this.newCommentInteractorImplProvider =
        NewCommentInteractorImpl_Factory.create(
            provideApplicationContextProvider,
            provideBusProvider,
            providesVindenApiProvider,
            provideSessionManagerProvider);

    // No members injection follows construction. The presenter is built with the cached Bus and a
    // newly created interactor of its own.
    this.newCommentPresenterImplProvider =
        NewCommentPresenterImpl_Factory.create(
            MembersInjectors.<NewCommentPresenterImpl>noOp(),
            provideBusProvider,
            newCommentInteractorImplProvider);
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  @Override
  public SessionManager sessionManager() {
    // Returns the cached SessionManager, the same object the interactor and ApiHeaders receive.
    return provideSessionManagerProvider.get();
  }

  @Override
  public NewCommentPresenterImpl presenter() {
    // Each call yields a new presenter with a new interactor.
    return newCommentPresenterImplProvider.get();
  }

  @Override
  public NewCommentInteractorImpl interactor() {
    return newCommentInteractorImplProvider.get();
  }

  public static final class Builder {
    private VindenAppComponent vindenAppComponent;
    private VindenModule vindenModule;
    private NetworkModule networkModule;

    private Builder() {}

    /**
     * The checks run in order. A missing vindenModule fails first, then networkModule is
     * defaulted, then a missing vindenAppComponent fails. For example, a builder with nothing set
     * throws on vindenModule.
     */
    public NewCommentComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerNewCommentComponent(this);
    }

    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }

    /**
     * Rejects null immediately. A module set here replaces the default that build() would
     * otherwise create.
     */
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
