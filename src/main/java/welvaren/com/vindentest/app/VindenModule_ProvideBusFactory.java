/*
 * Dagger factory that hands out the Otto Bus from VindenModule.provideBus and fails fast on null.
 */
package welvaren.com.vindentest.app;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

public final class VindenModule_ProvideBusFactory implements Factory<Bus> {
  private final VindenModule module;

  public VindenModule_ProvideBusFactory(VindenModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Bus get() {
    // Whether every caller shares the same bus depends on what the module returns.
    Bus provided = module.provideBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Bus> create(VindenModule module) {
    return new VindenModule_ProvideBusFactory(module);
  }
}
