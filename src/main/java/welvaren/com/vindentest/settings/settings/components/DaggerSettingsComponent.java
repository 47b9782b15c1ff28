/*
 * Builds the settings component, which exposes a single event bus. The builder demands both a
 * VindenModule and a VindenAppComponent. initialize wraps the module's bus factory in a
 * ScopedProvider, so every bus() call on one component returns the same instance.
 */
package welvaren.com.vindentest.settings.settings.components;

import com.squareup.otto.Bus;

import dagger.internal.ScopedProvider;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.app.VindenModule_ProvideBusFactory;

import javax.inject.Provider;

public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<Bus> provideBusProvider;

  private DaggerSettingsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideBusProvider = ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  public static final class Builder {
    private VindenModule vindenModule;

    private VindenAppComponent vindenAppComponent;

    private Builder() {  
    }

    /**
     * Both fields are required; unlike the preferences builder, there is no module that gets a
     * default.
     */
    public SettingsComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    /**
     * The setters reject null with NullPointerException at once, so build only finds a field
     * missing if its setter was never called.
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
