/*
 * Builds RouteListPresenterImpl instances for Dagger. get() pulls a Bus and a
 * RouteListInteractorImpl from the stored providers, passes them to the @Inject constructor, and
 * then runs the members injector on the result. The providers are kept, not their values, so
 * whether calls share dependencies depends on how those providers are scoped.
 */
package welvaren.com.vindentest.comments.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.comments.interactors.RouteListInteractorImpl;

import javax.inject.Provider;

public final class RouteListPresenterImpl_Factory
    implements Factory<RouteListPresenterImpl> {
  private final MembersInjector<RouteListPresenterImpl> membersInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<RouteListInteractorImpl> mInteractorProvider;
  public RouteListPresenterImpl_Factory(
      MembersInjector<RouteListPresenterImpl> membersInjector,
      Provider<Bus> mBusProvider,
      Provider<RouteListInteractorImpl> mInteractorProvider) {
    // These asserts have no effect unless the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mInteractorProvider != null;
    this.mInteractorProvider = mInteractorProvider;
  }

  @Override
  public RouteListPresenterImpl get() {

    RouteListPresenterImpl instance = new RouteListPresenterImpl( mBusProvider.get(), mInteractorProvider.get());
    // Runs after the constructor has stored the bus and interactor.
    membersInjector.injectMembers(instance);
    return instance;

  }

  public static Factory<RouteListPresenterImpl> create(
      MembersInjector<RouteListPresenterImpl> membersInjector,
      Provider<Bus> mBusProvider,
      Provider<RouteListInteractorImpl> mInteractorProvider) {
    return new RouteListPresenterImpl_Factory(membersInjector, mBusProvider, mInteractorProvider);
  }
}
