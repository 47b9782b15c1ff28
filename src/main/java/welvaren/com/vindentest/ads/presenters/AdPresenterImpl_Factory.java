/*
 * Builds AdPresenterImpl for Dagger. It keeps one provider per constructor argument plus a members
 * injector. Each get() asks every provider for a value, constructs a new presenter and runs member
 * injection on it. Nothing is cached, so each call returns a distinct presenter.
 */
package welvaren.com.vindentest.ads.presenters;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.api.AdService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class AdPresenterImpl_Factory implements Factory<AdPresenterImpl> {
  /**
   * Runs after construction to fill injected fields or methods; the constructor arguments do not
   * pass through it.
   */
  private final MembersInjector<AdPresenterImpl> membersInjector;
  private final Provider<Context> mContextProvider;
  private final Provider<Bus> mBusProvider;
  private final Provider<AdService> mAdServiceProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public AdPresenterImpl_Factory(MembersInjector<AdPresenterImpl> membersInjector, Provider<Context> mContextProvider, Provider<Bus> mBusProvider, Provider<AdService> mAdServiceProvider, Provider<SessionManager> mSessionManagerProvider) {
    // These asserts reject null only when the JVM runs with assertions enabled; otherwise a null
    // is stored and the failure comes later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mAdServiceProvider != null;
    this.mAdServiceProvider = mAdServiceProvider;
    assert mSessionManagerProvider != null;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public AdPresenterImpl get() {
    // Providers are queried in constructor order: context, bus, ad service, session manager.
    AdPresenterImpl instance = new AdPresenterImpl(mContextProvider.get(), mBusProvider.get(), mAdServiceProvider.get(), mSessionManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AdPresenterImpl> create(MembersInjector<AdPresenterImpl> membersInjector, Provider<Context> mContextProvider, Provider<Bus> mBusProvider, Provider<AdService> mAdServiceProvider, Provider<SessionManager> mSessionManagerProvider) {
    return new AdPresenterImpl_Factory(membersInjector, mContextProvider, mBusProvider, mAdServiceProvider, mSessionManagerProvider);
  }
}
