/*
 * Wires the preferences screen's object graph: the builder collects the modules, and the
 * constructor builds a chain of providers that the three accessor methods read from. Providers
 * wrapped in ScopedProvider create their object once and return that same instance for the life of
 * this component. That makes the session manager, bus, HTTP client, Gson and service shared. The
 * context, headers, interactor and presenter come from plain factories that build anew on each
 * get. The service provider depends on the client, Gson and headers providers, and the interactor
 * depends on the service, so initialize must assign them in dependency order.
 */
package welvaren.com.vindentest.settings.settings.components;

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
import welvaren.com.vindentest.settings.settings.interactors.PreferencesInteractorImpl;
import welvaren.com.vindentest.settings.settings.interactors.PreferencesInteractorImpl_Factory;
import welvaren.com.vindentest.settings.settings.presenters.PreferencesPresenterImpl;
import welvaren.com.vindentest.settings.settings.presenters.PreferencesPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerPreferencesComponent implements PreferencesComponent {
  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<Bus> provideBusProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Client> providesClientProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<ApiHeaders> apiHeadersProvider;

  private Provider<VindenService> providesVindenApiProvider;

  private Provider<PreferencesInteractorImpl> preferencesInteractorImplProvider;

  private Provider<PreferencesPresenterImpl> preferencesPresenterImplProvider;

  /**
   * Only the builder's build method calls this, after it has checked that the required fields are
   * set.
   */
  private DaggerPreferencesComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider passed into a later factory must already be assigned, otherwise
   * that factory would capture null.
   */
  private void initialize(final Builder builder) {
    this.provideSessionManagerProvider = ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));
    this.provideBusProvider = ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));
    // Left unscoped, so each interactor built asks the module's factory for the context again.
    this.provideApplicationContextProvider = VindenModule_ProvideApplicationContextFactory.create(builder.vindenModule);
    this.providesClientProvider = ScopedProvider.create(NetworkModule_ProvidesClientFactory.create(builder.networkModule));
    this.providesGsonProvider = ScopedProvider.create(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));
    // The headers read the scoped session manager, so they see the same session object as the
    // interactor.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);
    this.providesVindenApiProvider = ScopedProvider.create(NetworkModule_ProvidesVindenApiFactory.create(builder.networkModule, providesClientProvider, providesGsonProvider, apiHeadersProvider));
    this.preferencesInteractorImplProvider = PreferencesInteractorImpl_Factory.create(provideApplicationContextProvider, provideBusProvider, providesVindenApiProvider, provideSessionManagerProvider);
    // The no-op members injector means the presenter gets only constructor injection. The bus
    // passed here is the same scoped instance the interactor posts to.
    this.preferencesPresenterImplProvider = PreferencesPresenterImpl_Factory.create(MembersInjectors.<PreferencesPresenterImpl>noOp(), provideBusProvider, preferencesInteractorImplProvider);
  }

  @Override
  public SessionManager sessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public PreferencesPresenterImpl presenter() {
    // Returns a new presenter, and with it a new interactor, on each call, since neither provider
    // is scoped.
    return preferencesPresenterImplProvider.get();
  }

  @Override
  public PreferencesInteractorImpl interactor() {
    // Also builds a fresh interactor on each call, separate from the one inside any presenter
    // returned by presenter().
    return preferencesInteractorImplProvider.get();
  }

  /**
   * Collects modules through setters that reject null; build then checks which ones are required.
   */
  public static final class Builder {
    private VindenModule vindenModule;

    private NetworkModule networkModule;

    private VindenAppComponent vindenAppComponent;

    private Builder() {  
    }

    /**
     * vindenModule and vindenAppComponent must be set or build throws IllegalStateException. A
     * missing networkModule is replaced with a default NetworkModule instead.
     */
    public PreferencesComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerPreferencesComponent(this);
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
