/*
 * Builds CommentPresenterImpl instances for Dagger. Each get() pulls a Bus and an interactor from
 * the providers, passes them to the @Inject constructor, then runs the members injector on the new
 * object. Providers are held instead of values, so how each get() call shares dependencies depends
 * on the scoping of those providers.
 */
package welvaren.com.vindentest.comments.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.comments.interactors.CommentInteractorImpl;

import javax.inject.Provider;

public final class CommentPresenterImpl_Factory
    implements Factory<CommentPresenterImpl> {
  private final MembersInjector<CommentPresenterImpl> membersInjector;
  private final Provider<Bus> busProvider;
  private final Provider<CommentInteractorImpl> interactorProvider;
  public CommentPresenterImpl_Factory(
      MembersInjector<CommentPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<CommentInteractorImpl> interactorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public CommentPresenterImpl get() {

    CommentPresenterImpl instance = new CommentPresenterImpl(busProvider.get(), interactorProvider.get());
    // Members injection runs on the finished instance, after the constructor has stored the bus
    // and interactor.
    membersInjector.injectMembers(instance);
    return instance;

  }

  public static Factory<CommentPresenterImpl> create(
      MembersInjector<CommentPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<CommentInteractorImpl> interactorProvider) {
    return new CommentPresenterImpl_Factory(membersInjector, busProvider, interactorProvider);
  }
}
