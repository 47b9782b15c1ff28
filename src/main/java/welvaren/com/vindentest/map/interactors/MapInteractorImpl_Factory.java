/*
 * Supplies MapInteractorImpl objects to Dagger. It keeps four providers for the Context, the Otto
 * event Bus, the VindenService and the SessionManager. Every get() resolves all four at that
 * moment and passes them to the constructor. Apart from the type it builds, it matches the
 * point-to-point factory.
 */
package welvaren.com.vindentest.map.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class MapInteractorImpl_Factory implements Factory<MapInteractorImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<VindenService> vindenServiceProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public MapInteractorImpl_Factory(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> vindenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // Null checks happen only with assertions enabled. Without them a missing provider surfaces
    // later as a NullPointerException inside get().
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
  public MapInteractorImpl get() {
    // Each call produces a new MapInteractorImpl. Provider values are fetched at call time, not at
    // construction.
    return new MapInteractorImpl(
        contextProvider.get(), busProvider.get(), vindenServiceProvider.get(), sessionManagerProvider.get());
  }

  /**
   * Wraps the constructor so callers can obtain the factory through the Factory interface.
   */
  public static Factory<MapInteractorImpl> create(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> vindenServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new MapInteractorImpl_Factory(
        contextProvider, busProvider, vindenServiceProvider, sessionManagerProvider);
  }
}
