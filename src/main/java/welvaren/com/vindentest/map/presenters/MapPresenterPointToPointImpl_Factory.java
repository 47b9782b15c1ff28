/*
 * Builds MapPresenterPointToPointImpl instances for dependency injection. The constructor, or
 * create(), stores a members injector and three providers. Each get() call then takes an
 * interactor, a bus and a session manager from those providers and passes them to the presenter's
 * constructor. It then runs the members injector on the new object.
 */
package welvaren.com.vindentest.map.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.map.interactors.MapInteractorImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class MapPresenterPointToPointImpl_Factory implements Factory<MapPresenterPointToPointImpl> {
	private final MembersInjector<MapPresenterPointToPointImpl> membersInjector;
	private final Provider<MapInteractorImpl> interactorProvider;
	private final Provider<Bus> busProvider;
	private final Provider<SessionManager> sessionManagerProvider;

	public MapPresenterPointToPointImpl_Factory(MembersInjector<MapPresenterPointToPointImpl> membersInjector, Provider<MapInteractorImpl> interactorProvider, Provider<Bus> busProvider, Provider<SessionManager> sessionManagerProvider) {
		// These null checks run only when the JVM has assertions enabled; otherwise a null
		// argument goes unnoticed until get() calls it.
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert interactorProvider != null;
		this.interactorProvider = interactorProvider;
		assert busProvider != null;
		this.busProvider = busProvider;
		assert sessionManagerProvider != null;
		this.sessionManagerProvider = sessionManagerProvider;
	}

	/**
	 * Makes a new presenter on every call and caches none. Member injection runs after
	 * construction, so injected members are not yet set inside the constructor.
	 */
	@Override public MapPresenterPointToPointImpl get() {
		MapPresenterPointToPointImpl instance = new MapPresenterPointToPointImpl(interactorProvider.get(), busProvider.get(), sessionManagerProvider.get());
		membersInjector.injectMembers(instance);
		return instance;
	}

	public static Factory<MapPresenterPointToPointImpl> create(MembersInjector<MapPresenterPointToPointImpl> membersInjector, Provider<MapInteractorImpl> interactorProvider, Provider<Bus> busProvider, Provider<SessionManager> sessionManagerProvider) {
		return new MapPresenterPointToPointImpl_Factory(membersInjector, interactorProvider, busProvider, sessionManagerProvider);
	}
}
