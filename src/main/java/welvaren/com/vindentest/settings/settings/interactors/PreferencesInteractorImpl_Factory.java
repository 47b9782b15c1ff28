/*
 * Creates a PreferencesInteractorImpl from four providers, asking each provider for its value on
 * every get. The instance returned is new each time, while scoped providers still hand back their
 * shared objects. The component calls create once in initialize and keeps the result as its
 * interactor provider.
 */
package welvaren.com.vindentest.settings.settings.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class PreferencesInteractorImpl_Factory implements Factory<PreferencesInteractorImpl> {
  private final Provider<Context> mContextProvider;
  private final Provider<Bus> mBusProvider;
  private final Provider<VindenService> mVindenApiServiceProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  /**
   * The asserts catch null providers only when Java assertions are enabled; otherwise a null
   * provider shows up at the first get.
   */
  public PreferencesInteractorImpl_Factory(Provider<Context> mContextProvider, Provider<Bus> mBusProvider, Provider<VindenService> mVindenApiServiceProvider, Provider<SessionManager> mSessionManagerProvider) {  
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mVindenApiServiceProvider != null;
    this.mVindenApiServiceProvider = mVindenApiServiceProvider;
    assert mSessionManagerProvider != null;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public PreferencesInteractorImpl get() {  
    // Values are fetched in the constructor's parameter order: context, bus, service, session
    // manager.
    return new PreferencesInteractorImpl(mContextProvider.get(), mBusProvider.get(), mVindenApiServiceProvider.get(), mSessionManagerProvider.get());
  }

  public static Factory<PreferencesInteractorImpl> create(Provider<Context> mContextProvider, Provider<Bus> mBusProvider, Provider<VindenService> mVindenApiServiceProvider, Provider<SessionManager> mSessionManagerProvider) {  
    return new PreferencesInteractorImpl_Factory(mContextProvider, mBusProvider, mVindenApiServiceProvider, mSessionManagerProvider);
  }
}
