/*
 * Dagger component for the registration screen that builds the presenter, interactor, session
 * manager and Bus. initialize creates providers in dependency order. The session manager feeds
 * ApiHeaders, the client, Gson and headers feed the VindenService, the service, bus and session
 * feed the interactor, and the presenter takes the bus, interactor provider and session. Scoped
 * providers keep one instance per component, while unscoped ones build anew on each get().
 */
package welvaren.com.vindentest.register.components;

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
import welvaren.com.vindentest.app.VindenModule_ProvideBusFactory;
import welvaren.com.vindentest.app.VindenModule_ProvideSessionManagerFactory;
import welvaren.com.vindentest.register.interactors.RegisterInteractorImpl;
import welvaren.com.vindentest.register.interactors.RegisterInteractorImpl_Factory;
import welvaren.com.vindentest.register.presenters.RegisterPresenterImpl;
import welvaren.com.vindentest.register.presenters.RegisterPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

/**
 * Each field is one provider in the object graph; later fields are built from earlier ones.
 */
public final class DaggerRegisterComponent implements RegisterComponent {
  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<Bus> provideBusProvider;

  private Provider<Client> providesClientProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<ApiHeaders> apiHeadersProvider;

  private Provider<VindenService> providesVindenApiProvider;

  private Provider<RegisterInteractorImpl> registerInteractorImplProvider;

  private Provider<RegisterPresenterImpl> registerPresenterImplProvider;

  private DaggerRegisterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: each create() call receives providers assigned above it, and moving a line
   * earlier would pass a null provider.
   */
  private void initialize(final Builder builder) {

    // Scoped, so sessionManager(), ApiHeaders, the interactor and the presenter all share one
    // SessionManager per component.
    this.provideSessionManagerProvider =
        ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));

    this.provideBusProvider =
        ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));

    this.providesClientProvider =
        ScopedProvider.create(NetworkModule_ProvidesClientFactory.create(builder.networkModule));

    this.providesGsonProvider =
        ScopedProvider.create(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));

    // Unscoped, so each get() builds a new ApiHeaders. The service is scoped, though, so its
    // factory asks for headers only when the service is first created.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);

    // The service is created once per component from the scoped client and Gson and the headers
    // provider, then reused.
    this.providesVindenApiProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesVindenApiFactory.create(
                builder.networkModule,
                providesClientProvider,
                providesGsonProvider,
                apiHeadersProvider));

    // Unscoped: every interactor() call and every presenter created receives a new
    // RegisterInteractorImpl. All of them share the same scoped Bus, service and session manager.
    this.registerInteractorImplProvider =
        RegisterInteractorImpl_Factory.create(
            provideBusProvider, providesVindenApiProvider, provideSessionManagerProvider);

    // noOp means no field or method injection runs after construction; everything comes through
    // constructor arguments. The presenter is unscoped, so each presenter() call returns a new
    // instance.
    this.registerPresenterImplProvider =
        RegisterPresenterImpl_Factory.create(
            MembersInjectors.<RegisterPresenterImpl>noOp(),
            provideBusProvider,
            registerInteractorImplProvider,
            provideSessionManagerProvider);
  }

  @Override
  public SessionManager sessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public RegisterPresenterImpl presenter() {
    return registerPresenterImplProvider.get();
  }

  @Override
  public RegisterInteractorImpl interactor() {
    return registerInteractorImplProvider.get();
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  public static final class Builder {
    private VindenModule vindenModule;
    private NetworkModule networkModule;
    private VindenAppComponent vindenAppComponent;

    private Builder() {}

    /**
     * networkModule is optional and defaults to a new NetworkModule. The other two dependencies
     * must be set or build() throws IllegalStateException.
     */
    public RegisterComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerRegisterComponent(this);
    }

    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }

    /**
     * A module passed here overrides the default, for example to supply a different client setup.
     * Null is rejected at once.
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
