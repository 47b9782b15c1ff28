/*
 * Dagger factory that returns VindenModule's application Context and throws NullPointerException
 * if the module returns null.
 */
package welvaren.com.vindentest.app;

import android.content.Context;

import dagger.internal.Factory;

public final class VindenModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final VindenModule module;

  public VindenModule_ProvideApplicationContextFactory(VindenModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // Each get asks the module again; nothing is stored here.
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(VindenModule module) {
    return new VindenModule_ProvideApplicationContextFactory(module);
  }
}
