/*
 * Builds the object graph behind MapPointToPointComponent, with the same wiring as the plain map
 * component except that the presenter is MapPresenterPointToPointImpl. The Builder gathers modules
 * and build() validates them. The constructor then links providers once, so that module factories
 * feed the VindenService, the interactor and finally the presenter. ScopedProvider wrappers make
 * the Bus, Client, Gson, SessionManager and VindenService single shared instances within one
 * component. The context, headers, interactor and presenter providers are left unwrapped, so
 * nothing here caches what they return.
 */
package welvaren.com.vindentest.map.components;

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
import welvaren.com.vindentest.map.interactors.MapInteractorImpl;
import welvaren.com.vindentest.map.interactors.MapInteractorImpl_Factory;
import welvaren.com.vindentest.map.presenters.MapPresenterPointToPointImpl;
import welvaren.com.vindentest.map.presenters.MapPresenterPointToPointImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerMapPointToPointComponent implements MapPointToPointComponent {
  private Provider<MapInteractorImpl> mapInteractorImplProvider;
  private Provider<MapPresenterPointToPointImpl> mapPresenterPointToPointImplProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Bus> provideBusProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<VindenService> providesVindenApiProvider;

  private DaggerMapPointToPointComponent(Builder builder) {  
    // Checked only with assertions enabled; the private constructor is reached only from build(),
    // which passes a non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignments must follow the dependency order, because each factory captures the provider
   * fields it receives at this moment. Building the API provider before apiHeadersProvider, or the
   * presenter provider before mapInteractorImplProvider, would pass in null.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider =
        VindenModule_ProvideApplicationContextFactory.create(builder.vindenModule);
    this.provideBusProvider = 
        ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));
    this.providesClientProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesClientFactory.create(builder.networkModule));
    this.providesGsonProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesGsonFactory.create(builder.networkModule));
    this.provideSessionManagerProvider = 
        ScopedProvider.create(
            VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);
    // The API factory combines the network module with the shared client, Gson and header
    // providers, and ScopedProvider makes the resulting VindenService a single instance per
    // component.
    this.providesVindenApiProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesVindenApiFactory.create(
                builder.networkModule,
                providesClientProvider,
                providesGsonProvider,
                apiHeadersProvider));
    this.mapInteractorImplProvider =
        MapInteractorImpl_Factory.create(
            provideApplicationContextProvider,
            provideBusProvider,
            providesVindenApiProvider,
            provideSessionManagerProvider);
    // No member injection is applied, because of noOp. The point-to-point presenter receives the
    // same interactor provider, and the same scoped Bus and SessionManager providers, as the
    // interactor itself.
    this.mapPresenterPointToPointImplProvider =
        MapPresenterPointToPointImpl_Factory.create(
            MembersInjectors.<MapPresenterPointToPointImpl>noOp(),
            mapInteractorImplProvider,
            provideBusProvider,
            provideSessionManagerProvider);
  }

  @Override
  public MapPresenterPointToPointImpl presenter() {  
    // Not cached at this level, so repeated calls run the factory again; keep the returned
    // presenter if a single one is meant to handle events.
    return mapPresenterPointToPointImplProvider.get();
  }

  @Override
  public MapInteractorImpl interactor() {  
    return mapInteractorImplProvider.get();
  }

  @Override
  public Bus bus() {  
    // Always the same Bus instance for this component, which lets code posting on it reach the
    // presenter and interactor wired with that Bus.
    return provideBusProvider.get();
  }

  public static final class Builder {
    private VindenAppComponent vindenAppComponent;
    private VindenModule vindenModule;
    private NetworkModule networkModule;
    
    private Builder() {  
    }
    
    /**
     * A missing vindenModule or vindenAppComponent throws IllegalStateException. A missing
     * networkModule falls back to a fresh default instance before the component is constructed.
     */
    public MapPointToPointComponent build() {  
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
       if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerMapPointToPointComponent(this);
    }
    
    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }
    
    /**
     * Passing null throws NullPointerException, and leaving this setter uncalled makes build() use
     * a default NetworkModule instead.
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
