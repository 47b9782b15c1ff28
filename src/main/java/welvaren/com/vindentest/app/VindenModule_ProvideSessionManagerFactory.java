/*
 * Dagger factory that gives out VindenModule's SessionManager and throws NullPointerException if
 * the module provides null.
 */
package welvaren.com.vindentest.app;

import welvaren.com.vindentest.shared.SessionManager;

import dagger.internal.Factory;

public final class VindenModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final VindenModule module;

  public VindenModule_ProvideSessionManagerFactory(VindenModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SessionManager get() {
    // There is no caching here; each get goes back to the module, so any sharing of the session
    // state is up to the module.
    SessionManager provided = module.provideSessionManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SessionManager> create(VindenModule module) {
    return new VindenModule_ProvideSessionManagerFactory(module);
  }
}
