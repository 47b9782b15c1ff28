/*
 * Builds a VindenAppComponent, which exposes no members. Its Builder requires a VindenModule: the
 * setter throws NullPointerException on null, and build throws IllegalStateException if the module
 * was never set. The built component keeps nothing from the builder.
 */
package welvaren.com.vindentest.app;

public final class DaggerVindenAppComponent implements VindenAppComponent {
  private DaggerVindenAppComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private VindenModule vindenModule;

    private Builder() {
    }

    public VindenAppComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      return new DaggerVindenAppComponent(this);
    }

    public Builder vindenModule(VindenModule vindenModule) {
      if (vindenModule == null) {
        throw new NullPointerException("vindenModule");
      }
      this.vindenModule = vindenModule;
      return this;
    }
  }
}
