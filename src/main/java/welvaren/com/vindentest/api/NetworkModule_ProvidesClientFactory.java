/*
 * Dagger factory that gives out the retrofit Client from NetworkModule.providesClient and fails
 * fast if that method returns null.
 */
package welvaren.com.vindentest.api;

import retrofit.client.Client;

import dagger.internal.Factory;

public final class NetworkModule_ProvidesClientFactory implements Factory<Client> {
  private final NetworkModule module;

  public NetworkModule_ProvidesClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    // Nothing is cached here: every get calls the module again, so any reuse has to come from the
    // module or a scoped wrapper.
    Client provided = module.providesClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(NetworkModule module) {
    return new NetworkModule_ProvidesClientFactory(module);
  }
}
