/*
 * Dagger factory that builds a new LoginInteractorImpl on every get(). The bus and API are pulled
 * from their providers at that moment, so the scoping of those providers decides whether the
 * instances are shared.
 */
package welvaren.com.vindentest.login.interactors;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;

import javax.inject.Provider;

public final class LoginInteractorImpl_Factory implements Factory<LoginInteractorImpl> {
  private final Provider<Bus> busProvider;
  private final Provider<VindenService> vindenServiceProvider;

  /**
   * Assertions run only when the JVM enables them; otherwise a null provider is accepted here and
   * fails later in get().
   */
  public LoginInteractorImpl_Factory(Provider<Bus> busProvider, Provider<VindenService> vindenServiceProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
    assert vindenServiceProvider != null;
    this.vindenServiceProvider = vindenServiceProvider;
  }

  @Override
  public LoginInteractorImpl get() {  
    return new LoginInteractorImpl(busProvider.get(), vindenServiceProvider.get());
  }

  public static Factory<LoginInteractorImpl> create(Provider<Bus> busProvider, Provider<VindenService> vindenServiceProvider) {  
    return new LoginInteractorImpl_Factory(busProvider, vindenServiceProvider);
  }
};
