/*
 * Builds MapInteractorImplPointToPointImpl objects for Dagger from four providers: an Android
 * Context, an Otto event Bus, the VindenService and the SessionManager. The constructor only
 * stores the providers. Each get() pulls one value from every provider and passes them in the
 * order the interactor's constructor expects. Any sharing of dependencies therefore comes from how
 * the providers are scoped, not from this class.
 */
package welvaren.com.vindentest.map.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class MapInteractorImplPointToPointImpl_Factory implements Factory<MapInteractorImplPointToPointImpl> {
  private final Provider<Context> contextProvider;
  /**
   * This is the Otto event bus from com.squareup.otto, not the map's Bus model.
   */
  private final Provider<Bus> busProvider;
  private final Provider<VindenService> vindenServiceProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public MapInteractorImplPointToPointImpl_Factory(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> vindenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails with a NullPointerException on the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert vindenServiceProvider != null;
    this.vindenServiceProvider = vindenServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public MapInteractorImplPointToPointImpl get() {
    // Creates a new interactor on every call and caches nothing, so one shared instance needs
    // scoping outside this factory.
    return new MapInteractorImplPointToPointImpl(
        contextProvider.get(), busProvider.get(), vindenServiceProvider.get(), sessionManagerProvider.get());
  }

  /**
   * A static entry point equal to calling the constructor; it returns the Factory interface type.
   */
  public static Factory<MapInteractorImplPointToPointImpl> create(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> vindenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new MapInteractorImplPointToPointImpl_Factory(
        contextProvider, busProvider, vindenServiceProvider, sessionManagerProvider);
  }
}
