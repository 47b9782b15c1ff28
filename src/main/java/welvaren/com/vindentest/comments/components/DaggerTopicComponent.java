/*
 * Wires the topic screen. initialize() builds cached providers for the Bus, HTTP client, Gson and
 * session manager, derives ApiHeaders from the session manager, and combines the client, Gson and
 * headers into a cached VindenService. That service, the Bus and the application context feed
 * TopicInteractorImpl, whose provider in turn feeds TopicPresenterImpl. The presenter and
 * interactor are recreated on each request, while scoped objects are shared within one component.
 * It is built through builder() with vindenModule and vindenAppComponent set.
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
import welvaren.com.vindentest.comments.interactors.TopicInteractorImpl;
import welvaren.com.vindentest.comments.interactors.TopicInteractorImpl_Factory;
import welvaren.com.vindentest.comments.presenters.TopicPresenterImpl;
import welvaren.com.vindentest.comments.presenters.TopicPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerTopicComponent implements TopicComponent {
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<TopicInteractorImpl> topicInteractorImplProvider;
  private Provider<Bus> provideBusProvider;
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<VindenService> providesVindenApiProvider;
  private Provider<TopicPresenterImpl> topicPresenterImplProvider;

  /**
   * Reached only via build(), after the module checks. The assert is active only with assertions
   * enabled.
   */
  private DaggerTopicComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before any factory that takes it. Reordering would hand a null field
   * to a dependent factory.
   */
  private void initialize(final Builder builder) {

    this.provideBusProvider =
        ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));

    this.provideApplicationContextProvider =
        VindenModule_ProvideApplicationContextFactory.create(builder.vindenModule);

    this.providesClientProvider =
        ScopedProvider.create(NetworkModule_ProvidesClientFactory.create(builder.networkModule));

    this.providesGsonProvider =
        ScopedProvider.create(NetworkModule_ProvidesGsonFactory.create(builder.networkModule));

    // The cached SessionManager feeds only ApiHeaders here; the topic interactor takes no session
    // manager.
    this.provideSessionManagerProvider =
        ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));

    // This provider is uncached, but it is asked only when the scoped VindenService is first
    // created, so headers are built once per component.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);

    this.providesVindenApiProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesVindenApiFactory.create(
                builder.networkModule,
                providesClientProvider,
                providesGsonProvider,
                apiHeadersProvider));

    // Context, bus and service are passed in the factory's parameter order. Every get() builds a
    // new interactor.
    this.topicInteractorImplProvider =
        TopicInteractorImpl_Factory.create(
            provideApplicationContextProvider, provideBusProvider, providesVindenApiProvider);

    // No members injection runs. Each presenter gets the shared Bus and its own new interactor.
    this.topicPresenterImplProvider =
        TopicPresenterImpl_Factory.create(
            MembersInjectors.<TopicPresenterImpl>noOp(),
            provideBusProvider,
            topicInteractorImplProvider);
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  @Override
  public TopicPresenterImpl presenter() {
    // A new presenter is returned on each call, not a cached one.
    return topicPresenterImplProvider.get();
  }

  @Override
  public TopicInteractorImpl interactor() {
    return topicInteractorImplProvider.get();
  }

  public static final class Builder {
    private VindenAppComponent vindenAppComponent;
    private VindenModule vindenModule;
    private NetworkModule networkModule;

    private Builder() {}

    /**
     * A missing vindenModule or vindenAppComponent throws IllegalStateException. A missing
     * networkModule is replaced with a new NetworkModule rather than rejected.
     */
    public TopicComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerTopicComponent(this);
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

    /**
     * Null is rejected immediately, so build() reports only unset values.
     */
    public Builder vindenAppComponent(VindenAppComponent vindenAppComponent) {
      if (vindenAppComponent == null) {
        throw new NullPointerException("vindenAppComponent");
      }
      this.vindenAppComponent = vindenAppComponent;
      return this;
    }
  }
}
