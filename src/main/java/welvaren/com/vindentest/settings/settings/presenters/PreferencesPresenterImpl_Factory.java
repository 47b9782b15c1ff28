/*
 * Dagger factory for PreferencesPresenterImpl: get() takes a Bus and an interactor from their
 * providers, passes them to the constructor, then runs the members injector on the new object.
 * Every get() call builds a fresh presenter, and the asserts reject null providers when assertions
 * are enabled.
 */
package welvaren.com.vindentest.settings.settings.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.settings.settings.interactors.PreferencesInteractorImpl;

import javax.inject.Provider;

public final class PreferencesPresenterImpl_Factory implements Factory<PreferencesPresenterImpl> {
  private final MembersInjector<PreferencesPresenterImpl> membersInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<PreferencesInteractorImpl> interactorProvider;
  
  public PreferencesPresenterImpl_Factory(MembersInjector<PreferencesPresenterImpl> membersInjector, Provider<Bus> mBusProvider, Provider<PreferencesInteractorImpl> interactorProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;  
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PreferencesPresenterImpl get() {  
    PreferencesPresenterImpl instance = new PreferencesPresenterImpl(mBusProvider.get(), interactorProvider.get());
    // Constructor injection runs first, so any field or method injection acts on an object whose
    // bus and interactor are already set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PreferencesPresenterImpl> create(MembersInjector<PreferencesPresenterImpl> membersInjector, Provider<Bus> mBusProvider, Provider<PreferencesInteractorImpl> interactorProvider) {
    return new PreferencesPresenterImpl_Factory(membersInjector, mBusProvider, interactorProvider);
  }
}
