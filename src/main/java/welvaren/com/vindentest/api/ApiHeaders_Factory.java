/*
 * Builds ApiHeaders for Dagger: each get() makes a new interceptor from whatever session manager
 * the provider returns at that moment.
 */
package welvaren.com.vindentest.api;

import dagger.internal.Factory;

import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class ApiHeaders_Factory implements Factory<ApiHeaders> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ApiHeaders_Factory(Provider<SessionManager> sessionManagerProvider) {
    // This null check applies only when Java assertions are enabled.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ApiHeaders get() {
    return new ApiHeaders(sessionManagerProvider.get());
  }

  public static Factory<ApiHeaders> create(Provider<SessionManager> sessionManagerProvider) {
    return new ApiHeaders_Factory(sessionManagerProvider);
  }
}
