/*
 * Dagger component that hands out the event Bus from VindenModule. The Builder requires both the
 * module and the app component before build() succeeds. initialize then wraps the module's bus
 * factory in a ScopedProvider, so every bus() call on one component instance returns the same Bus
 * object.
 */
package welvaren.com.vindentest.register.components;

import com.squareup.otto.Bus;

import dagger.internal.ScopedProvider;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.app.VindenModule_ProvideBusFactory;

import javax.inject.Provider;

/**
 * Only reachable through builder().build(), which guarantees the builder's fields are set before
 * initialize reads them.
 */
public final class DaggerDatePickerComponent implements DatePickerComponent {
  /**
   * Caches the first Bus it creates, so this component keeps one Bus for its lifetime.
   */
  private Provider<Bus> provideBusProvider;

  private DaggerDatePickerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * ScopedProvider stores the result of the first get() and returns it from then on. A second
   * component built from the same module gets its own cached Bus.
   */
  private void initialize(final Builder builder) {

    this.provideBusProvider =
        ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  public static final class Builder {
    private VindenModule vindenModule;
    private VindenAppComponent vindenAppComponent;

    private Builder() {}

    /**
     * Missing either dependency fails here with IllegalStateException instead of failing later
     * during injection.
     */
    public DatePickerComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerDatePickerComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once, so build() can only see a real module
     * or an unset field.
     */
    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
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
