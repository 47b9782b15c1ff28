/*
 * Wires the comment screen. The Builder collects modules, and initialize() chains providers from
 * the session manager, HTTP client and Gson up to the VindenService, then on to
 * CommentInteractorImpl and CommentPresenterImpl. Bus, Client, Gson, SessionManager and
 * VindenService sit behind ScopedProviders, so each is obtained from its module once per component
 * and then shared. Context, headers, interactor and presenter are not cached. Callers go through
 * builder(), set vindenModule and vindenAppComponent, and call build() before using any accessor.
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
import welvaren.com.vindentest.comments.interactors.CommentInteractorImpl;
import welvaren.com.vindentest.comments.interactors.CommentInteractorImpl_Factory;
import welvaren.com.vindentest.comments.presenters.CommentPresenterImpl;
import welvaren.com.vindentest.comments.presenters.CommentPresenterImpl_Factory;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

import retrofit.client.Client;

public final class DaggerCommentComponent implements CommentComponent {
  private Provider<ApiHeaders> apiHeadersProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<CommentInteractorImpl> commentInteractorImplProvider;
  private Provider<Bus> provideBusProvider;
  private Provider<Client> providesClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<VindenService> providesVindenApiProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<CommentPresenterImpl> commentPresenterImplProvider;

  /**
   * This constructor is only reachable through Builder.build(), which has already checked the
   * required modules. The assert runs only when assertions are enabled.
   */
  private DaggerCommentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order. Each factory is handed the field that holds its
   * inputs, so moving an assignment below one that reads it would pass a null provider.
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

    this.provideSessionManagerProvider =
        ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));

    // This provider is unscoped and would build a new ApiHeaders per request. It is read only by
    // the cached VindenService provider, so in practice it is asked once, when the service is
    // first created.
    this.apiHeadersProvider = ApiHeaders_Factory.create(provideSessionManagerProvider);

    this.providesVindenApiProvider =
        ScopedProvider.create(
            NetworkModule_ProvidesVindenApiFactory.create(
                builder.networkModule,
                providesClientProvider,
                providesGsonProvider,
                apiHeadersProvider));

    // This provider is not scoped: every get() makes a new interactor, wired to the shared Bus,
    // service and session manager.
    this.commentInteractorImplProvider =
        CommentInteractorImpl_Factory.create(
            provideBusProvider,
            provideApplicationContextProvider,
            providesVindenApiProvider,
            provideSessionManagerProvider);

    // The noOp members injector means no field injection runs after construction. Each presenter
    // is given its own new interactor, not the one returned by interactor().
    this.commentPresenterImplProvider =
        CommentPresenterImpl_Factory.create(
            MembersInjectors.<CommentPresenterImpl>noOp(),
            provideBusProvider,
            commentInteractorImplProvider);
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  @Override
  public CommentPresenterImpl presenter() {
    // Returns a fresh presenter on each call, each with its own interactor.
    return commentPresenterImplProvider.get();
  }

  @Override
  public CommentInteractorImpl interactor() {
    return commentInteractorImplProvider.get();
  }

  /**
   * vindenModule and vindenAppComponent are mandatory; networkModule may be left unset.
   */
  public static final class Builder {
    private VindenAppComponent vindenAppComponent;
    private VindenModule vindenModule;
    private NetworkModule networkModule;

    private Builder() {}

    public CommentComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (networkModule == null) {
        // Defaulting here lets callers omit networkModule; a module passed in earlier is kept.
        this.networkModule = new NetworkModule();
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerCommentComponent(this);
    }

    /**
     * The setters reject null at once with NullPointerException, so build() only ever sees values
     * that were never set, not null ones.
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
