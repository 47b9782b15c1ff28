/*
 * Builds a SessionComponent through its nested Builder. A caller gets a Builder from builder(),
 * supplies both a VindenModule and a VindenAppComponent, then calls build(). build() throws
 * IllegalStateException if either value is missing. The finished component holds no state of its
 * own.
 */
package welvaren.com.vindentest.shared;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;

public final class DaggerSessionComponent implements SessionComponent {

  private DaggerSessionComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }


  public static final class Builder {
    private VindenModule vindenModule;
    private VindenAppComponent vindenAppComponent;
    
    private Builder() {
    }
    
    /**
     * Both values are required, and the checks run in field order, so with nothing set the message
     * names vindenModule.
     */
    public SessionComponent build() {
      if (vindenModule == null) {
        throw new IllegalStateException("vindenModule must be set");
      }
      if (vindenAppComponent == null) {
        throw new IllegalStateException("vindenAppComponent must be set");
      }
      return new DaggerSessionComponent(this);
    }
    
    /**
     * Null is refused here with NullPointerException, so build() only sees a null field when this
     * setter was never called.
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
