/*
 * Builds MapPresenterImpl for Dagger: get() takes the interactor, event bus and session manager
 * from their providers, calls the constructor with them and then runs the members injector on the
 * new instance. Each get() call returns a new presenter.
 */
package welvaren.com.vindentest.map.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.map.interactors.MapInteractorImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class MapPresenterImpl_Factory implements Factory<MapPresenterImpl> {
  private final MembersInjector<MapPresenterImpl> membersInjector;
  private final Provider<MapInteractorImpl> interactorProvider;
  private final Provider<com.squareup.otto.Bus> busProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public MapPresenterImpl_Factory(
      MembersInjector<MapPresenterImpl> membersInjector,
      Provider<MapInteractorImpl> interactorProvider,
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public MapPresenterImpl get() {
    MapPresenterImpl instance =
        new MapPresenterImpl(
            interactorProvider.get(), busProvider.get(), sessionManagerProvider.get());
    // Members are injected after construction, so injected fields are not yet set inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the four providers in a new factory.
   */
  public static Factory<MapPresenterImpl> create(
      MembersInjector<MapPresenterImpl> membersInjector,
      Provider<MapInteractorImpl> interactorProvider,
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new MapPresenterImpl_Factory(
        membersInjector, interactorProvider, busProvider, sessionManagerProvider);
  }
}
