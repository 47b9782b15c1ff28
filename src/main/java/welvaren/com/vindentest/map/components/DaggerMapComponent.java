/*
 * Builds the object graph behind MapComponent. A Builder collects the modules and build() checks
 * them. The private constructor then wires a chain of providers once, in initialize. Those
 * providers turn module factories into the presenter, the interactor and the Bus returned by the
 * three accessors. Providers wrapped in ScopedProvider keep the first object they make, so the
 * Bus, HTTP Client, Gson, SessionManager and VindenService are shared by everything this component
 * builds. The context, ApiHeaders, interactor and presenter providers are not wrapped and do no
 * caching at this level.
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
import welvaren.com.vindentest.map.presenters.MapPresenterImpl;
import welvaren.com.vindentest.map.presenters.MapPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerMapComponent implements MapComponent {
  private Provider<MapInteractorImpl> mapInteractorImplProvider;
  private Provider<MapPresenterImpl> mapPresenterImplProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Bus> provideBusProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<VindenService> providesVindenApiProvider;

  private DaggerMapComponent(Builder builder) {  
    // The assert runs only when assertions are enabled. build() is the sole caller and passes
    // itself, so builder is never null here.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here. Each create call captures provider fields assigned above it, and moving a
   * line before its inputs would hand a null provider to the factory. The headers need the session
   * manager provider, the API needs the client, Gson and headers, the interactor needs the API,
   * and the presenter needs the interactor.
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
    // Left unscoped, so nothing here caches ApiHeaders; it draws on the single shared
    // SessionManager provider.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);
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
    // noOp means no member injection runs on the presenter; its inputs come only from the three
    // providers passed here, and the Bus and SessionManager providers are the same scoped ones the
    // interactor uses.
    this.mapPresenterImplProvider =
        MapPresenterImpl_Factory.create(
            MembersInjectors.<MapPresenterImpl>noOp(),
            mapInteractorImplProvider,
            provideBusProvider,
            provideSessionManagerProvider);
  }

  @Override
  public MapPresenterImpl presenter() {  
    // Each call goes through the unscoped provider and nothing here caches the result, so a caller
    // that needs one presenter should keep the returned object.
    return mapPresenterImplProvider.get();
  }

  @Override
  public MapInteractorImpl interactor() {  
    return mapInteractorImplProvider.get();
  }

  @Override
  public Bus bus() {  
    // The provider is scoped, so every call on one component returns the same Bus object that the
    // presenter and interactor were wired with.
    return provideBusProvider.get();
  }

  public static final class Builder {
    private VindenAppComponent vindenAppComponent;
    private VindenModule vindenModule;
    private NetworkModule networkModule;
    
    private Builder() {  
    }
    
    /**
     * vindenModule and vindenAppComponent are required, and a missing one throws
     * IllegalStateException. A missing networkModule is replaced by a new default NetworkModule,
     * so that setter may be skipped.
     */
    public MapComponent build() {  
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
       if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerMapComponent(this);
    }
    
    /**
     * Null is rejected at once, so build() can treat a set field as present; a second call
     * replaces the earlier module.
     */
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
