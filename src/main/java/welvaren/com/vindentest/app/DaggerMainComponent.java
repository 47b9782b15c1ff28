/*
 * Supplies the shared Bus and SessionManager behind MainComponent. A Builder collects a
 * VindenModule and a VindenAppComponent, and build refuses to continue unless both were set. The
 * constructor then wires one provider per object from the module, and bus() and sessionManager()
 * read from those providers. Each provider is wrapped in ScopedProvider, so every call on one
 * component instance returns the same object.
 */
package welvaren.com.vindentest.app;

import com.squareup.otto.Bus;

import dagger.internal.ScopedProvider;

import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<Bus> provideBusProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Must finish before bus() or sessionManager() is used, since both providers are null until it
   * runs; it is called only from the constructor, so a built component is always ready.
   */
  private void initialize(final Builder builder) {

    this.provideBusProvider = ScopedProvider.create(VindenModule_ProvideBusFactory.create(builder.vindenModule));

    this.provideSessionManagerProvider = ScopedProvider.create(VindenModule_ProvideSessionManagerFactory.create(builder.vindenModule));
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  @Override
  public SessionManager sessionManager() {
    return provideSessionManagerProvider.get();
  }

  public static final class Builder {
    private VindenModule vindenModule;

    private VindenAppComponent vindenAppComponent;

    private Builder() {
    }

    public MainComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerMainComponent(this);
    }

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
