/*
 * Wires the objects SyncAdapter needs and injects them. build() requires a VindenModule and a
 * VindenAppComponent and creates a default NetworkModule if none was given. The constructor then
 * runs initialize() once to build the provider graph. The HTTP client, Gson, SessionManager and
 * VindenService providers are scoped, so each value is created at most once per component, while
 * ApiHeaders is unscoped. inject() sets a SyncAdapter's VindenService and SessionManager fields
 * from these providers.
 */
package welvaren.com.vindentest.sync;

import android.content.AbstractThreadedSyncAdapter;

import com.google.gson.Gson;

import dagger.MembersInjector;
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
import welvaren.com.vindentest.app.VindenModule_ProvideSessionManagerFactory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerSyncComponent implements SyncComponent {
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<VindenService> providesVindenApiProvider;
  private MembersInjector<SyncAdapter> syncAdapterMembersInjector;

  private DaggerSyncComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is built after the providers it takes. So the client, Gson and session manager
   * come first, then the headers, then the service that combines them.
   */
  private void initialize(final Builder builder) {
    this.providesClientProvider = ScopedProvider.create(NetworkModule_ProvidesClientFactory.create(builder.networkModule));
    this.providesGsonProvider = ScopedProvider.create(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));
    this.provideSessionManagerProvider = ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));
    // Unscoped: each get() builds a new ApiHeaders, but all of them share the one scoped
    // SessionManager.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);
    this.providesVindenApiProvider = ScopedProvider.create(NetworkModule_ProvidesVindenApiFactory.create(builder.networkModule, providesClientProvider, providesGsonProvider, apiHeadersProvider));
    // The noOp injector covers the AbstractThreadedSyncAdapter superclass, so nothing is injected
    // at that level; only SyncAdapter's own fields are set.
    this.syncAdapterMembersInjector = SyncAdapter_MembersInjector.create(MembersInjectors.<AbstractThreadedSyncAdapter>noOp(), providesVindenApiProvider, provideSessionManagerProvider);
  }

  @Override
  public void inject(SyncAdapter syncAdapter) {
    // Repeated calls set the fields again, and because the providers are scoped, every adapter
    // injected by this component receives the same VindenService and SessionManager.
    syncAdapterMembersInjector.injectMembers(syncAdapter);
  }
  
  public static final class Builder {
    private VindenModule vindenModule;
    private NetworkModule networkModule;
    private VindenAppComponent vindenAppComponent;
    
    private Builder() {
    }
    
    /**
     * A missing NetworkModule is not an error: a new default instance is created instead. Checks
     * run in order, so with nothing set the exception names vindenModule.
     */
    public SyncComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerSyncComponent(this);
    }
    
    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }
    
    /**
     * Optional: set it only to replace the default NetworkModule that build() would otherwise
     * create.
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
