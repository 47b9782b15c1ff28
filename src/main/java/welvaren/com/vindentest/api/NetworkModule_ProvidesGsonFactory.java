/*
 * Dagger factory that returns the Gson from NetworkModule.providesGson and throws
 * NullPointerException if the module returns null.
 */
package welvaren.com.vindentest.api;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class NetworkModule_ProvidesGsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    // The module method is called on every get, and its result is not stored.
    Gson provided = module.providesGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonFactory(module);
  }
}
