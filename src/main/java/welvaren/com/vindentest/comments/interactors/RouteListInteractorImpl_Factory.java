/*
 * Creates RouteListInteractorImpl instances for the dependency injector from a context provider
 * and a bus provider, asking both for a current value on each get call so every call yields a new
 * interactor.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteListInteractorImpl_Factory implements Factory<RouteListInteractorImpl> {
  private final Provider<Context> mContextProvider;
  private final Provider<Bus> mBusProvider;

  public RouteListInteractorImpl_Factory(
      Provider<Context> mContextProvider, Provider<Bus> mBusProvider) {
    // Asserts only guard against null when assertions are enabled at runtime.
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public RouteListInteractorImpl get() {
    // Context comes before bus, matching RouteListInteractorImpl's constructor.
    return new RouteListInteractorImpl(mContextProvider.get(), mBusProvider.get());
  }

  public static Factory<RouteListInteractorImpl> create(
      Provider<Context> mContextProvider, Provider<Bus> mBusProvider) {
    return new RouteListInteractorImpl_Factory(mContextProvider, mBusProvider);
  }
}
