/*
 * Makes FavoritesInteractorImpl for Dagger: each get() builds a new interactor from a Context and
 * a Bus taken from the providers at that moment.
 */
package welvaren.com.vindentest.favorites.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesInteractorImpl_Factory implements Factory<FavoritesInteractorImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  
  public FavoritesInteractorImpl_Factory(Provider<Context> contextProvider, Provider<Bus> busProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public FavoritesInteractorImpl get() {  
    return new FavoritesInteractorImpl(contextProvider.get(), busProvider.get());  }

  public static Factory<FavoritesInteractorImpl> create(Provider<Context> contextProvider, Provider<Bus> busProvider) {  
    return new FavoritesInteractorImpl_Factory(contextProvider, busProvider);  }
}
