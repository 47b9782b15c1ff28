/*
 * Builds RegisterInteractorImpl instances for dagger. It keeps one Provider per constructor
 * dependency, and on each get call it asks every provider for a value and passes them to the
 * constructor. create is a static shortcut for the constructor.
 */
package welvaren.com.vindentest.register.interactors;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class RegisterInteractorImpl_Factory implements Factory<RegisterInteractorImpl> {
  private final Provider<Bus> busProvider;
  private final Provider<VindenService> vindenServiceProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public RegisterInteractorImpl_Factory(
      Provider<Bus> busProvider,
      Provider<VindenService> vindenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, in get.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert vindenServiceProvider != null;
    this.vindenServiceProvider = vindenServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RegisterInteractorImpl get() {
    // Dependencies are fetched in constructor order: bus, service, session.
    return new RegisterInteractorImpl(
        busProvider.get(), vindenServiceProvider.get(), sessionManagerProvider.get());
  }

  public static Factory<RegisterInteractorImpl> create(
      Provider<Bus> busProvider,
      Provider<VindenService> vindenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new RegisterInteractorImpl_Factory(
        busProvider, vindenServiceProvider, sessionManagerProvider);
  }
}
