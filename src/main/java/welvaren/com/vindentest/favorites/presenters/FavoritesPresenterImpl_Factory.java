/*
 * Makes FavoritesPresenterImpl for Dagger. get() first builds the presenter through its
 * constructor, with a Bus and an interactor from the providers, and then runs the members injector
 * on that new instance before returning it. The constructor has to run first because members
 * injection works on an existing object. Each call yields a new presenter.
 */
package welvaren.com.vindentest.favorites.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.favorites.interactors.FavoritesInteractorImpl;

import javax.inject.Provider;

public final class FavoritesPresenterImpl_Factory implements Factory<FavoritesPresenterImpl> {
  private final MembersInjector<FavoritesPresenterImpl> membersInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<FavoritesInteractorImpl> mInteractorProvider;
  
  public FavoritesPresenterImpl_Factory(MembersInjector<FavoritesPresenterImpl> membersInjector, Provider<Bus> mBusProvider, Provider<FavoritesInteractorImpl> mInteractorProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null argument shows up later as a
    // failure in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mInteractorProvider != null;
    this.mInteractorProvider = mInteractorProvider;
  }

  @Override
  public FavoritesPresenterImpl get() {  
    FavoritesPresenterImpl instance = new FavoritesPresenterImpl(mBusProvider.get(), mInteractorProvider.get());
    // Runs after construction, so anything it injects is set after the constructor's assignments.
    membersInjector.injectMembers(instance);
    return instance;  }

  public static Factory<FavoritesPresenterImpl> create(MembersInjector<FavoritesPresenterImpl> membersInjector, Provider<Bus> mBusProvider, Provider<FavoritesInteractorImpl> mInteractorProvider) {  
    return new FavoritesPresenterImpl_Factory(membersInjector, mBusProvider, mInteractorProvider);  }
}
