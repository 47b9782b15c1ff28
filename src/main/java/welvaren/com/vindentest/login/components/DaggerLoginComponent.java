/*
 * Wires the login feature's objects: the Builder collects the modules, and initialize chains
 * providers so that each dependency is built from the ones below it. The bus, HTTP client, Gson,
 * session manager and VindenService are wrapped in ScopedProvider, so each is made once per
 * component instance and then shared. ApiHeaders, the interactor and the presenter have no scope.
 * interactor() therefore returns a new object on every call, while the bus and API inside it stay
 * shared. Each build() makes a separate component with its own set of these shared instances.
 */
package welvaren.com.vindentest.login.components;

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
import welvaren.com.vindentest.login.interactors.LoginInteractorImpl;
import welvaren.com.vindentest.login.interactors.LoginInteractorImpl_Factory;
import welvaren.com.vindentest.login.presenters.LoginPresenterImpl;
import welvaren.com.vindentest.login.presenters.LoginPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<Bus> provideBusProvider;
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<VindenService> providesVindenApiProvider;
  private Provider<LoginInteractorImpl> loginInteractorImplProvider;
  private Provider<LoginPresenterImpl> loginPresenterImplProvider;

  /**
   * Only Builder.build reaches this constructor, after the required modules are checked and a
   * default NetworkModule is filled in, so initialize can read the builder fields directly.
   */
  private DaggerLoginComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each provider is passed providers assigned above it. Moving apiHeadersProvider
   * below providesVindenApiProvider, for example, would hand the API factory a field that is still
   * null.
   */
  private void initialize(final Builder builder) {  

    this.provideBusProvider = ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));

    this.providesClientProvider = ScopedProvider.create(NetworkModule_ProvidesClientFactory.create(builder.networkModule));

    this.providesGsonProvider = ScopedProvider.create(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));

    this.provideSessionManagerProvider = ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));

    // The raw Provider casts only change the static type; the object passed is the same scoped
    // session-manager provider.
    this.apiHeadersProvider = ApiHeaders_Factory.create((Provider) provideSessionManagerProvider);

    // The scoped API is created on its first get() from the network module plus client, Gson and
    // headers, and is reused after that.
    this.providesVindenApiProvider = ScopedProvider.create(NetworkModule_ProvidesVindenApiFactory.create(builder.networkModule, (Provider) providesClientProvider, (Provider) providesGsonProvider, (Provider) apiHeadersProvider));

    this.loginInteractorImplProvider = LoginInteractorImpl_Factory.create(provideBusProvider, providesVindenApiProvider);

    // The no-op members injector means nothing is injected into fields after construction.
    // Everything the presenter gets comes through these constructor providers: bus, interactor,
    // session manager.
    this.loginPresenterImplProvider = LoginPresenterImpl_Factory.create(MembersInjectors.<LoginPresenterImpl>noOp(), provideBusProvider, loginInteractorImplProvider, provideSessionManagerProvider);
  }

  @Override
  public LoginPresenterImpl presenter() {  
    // Delegates to the presenter provider on every call; callers needing one presenter must keep
    // the returned instance.
    return loginPresenterImplProvider.get();
  }

  @Override
  public LoginInteractorImpl interactor() {  
    // Each call runs LoginInteractorImpl_Factory.get, which constructs a new interactor around the
    // shared bus and API.
    return loginInteractorImplProvider.get();
  }

  /**
   * vindenModule and vindenAppComponent are required. networkModule is optional and defaults to a
   * new NetworkModule.
   */
  public static final class Builder {
    private VindenModule vindenModule;
    private NetworkModule networkModule;
    private VindenAppComponent vindenAppComponent;
  
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException if vindenModule or vindenAppComponent was never set. The
     * setters reject null with NullPointerException, so leaving a setter uncalled is the only way
     * to reach these checks.
     */
    public LoginComponent build() {  
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerLoginComponent(this);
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
