/*
 * Dagger factory for VindenService. On each get it pulls a Client, a Gson and ApiHeaders from
 * their providers and passes them to NetworkModule.providesVindenApi. A null result throws
 * NullPointerException, because the provides method is not declared nullable.
 */
package welvaren.com.vindentest.api;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.client.Client;

public final class NetworkModule_ProvidesVindenApiFactory implements Factory<VindenService> {
  private final NetworkModule module;
  private final Provider<Client> clientProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ApiHeaders> apiHeadersProvider;

  public NetworkModule_ProvidesVindenApiFactory(NetworkModule module, Provider<Client> clientProvider, Provider<Gson> gsonProvider, Provider<ApiHeaders> apiHeadersProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider fails later,
    // at get.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert apiHeadersProvider != null;
    this.apiHeadersProvider = apiHeadersProvider;
  }

  @Override
  public VindenService get() {
    // The providers are resolved at call time in the order client, gson, headers; whether they
    // return new or shared instances depends on how each was bound.
    VindenService provided = module.providesVindenApi(clientProvider.get(), gsonProvider.get(), apiHeadersProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VindenService> create(NetworkModule module, Provider<Client> clientProvider, Provider<Gson> gsonProvider, Provider<ApiHeaders> apiHeadersProvider) {
    return new NetworkModule_ProvidesVindenApiFactory(module, clientProvider, gsonProvider, apiHeadersProvider);
  }
}
