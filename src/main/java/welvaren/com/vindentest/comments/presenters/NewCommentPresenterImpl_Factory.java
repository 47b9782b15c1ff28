/*
 * Builds NewCommentPresenterImpl instances for Dagger. Each get() takes a Bus and a
 * NewCommentInteractorImpl from the providers, constructs the presenter with them, and then runs
 * the members injector on it. Because providers are held instead of values, what each call
 * receives depends on how those providers are scoped.
 */
package welvaren.com.vindentest.comments.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.comments.interactors.NewCommentInteractorImpl;

import javax.inject.Provider;

public final class NewCommentPresenterImpl_Factory
    implements Factory<NewCommentPresenterImpl> {
  private final MembersInjector<NewCommentPresenterImpl> membersInjector;
  private final Provider<Bus> busProvider;
  private final Provider<NewCommentInteractorImpl> interactorProvider;
  public NewCommentPresenterImpl_Factory(
      MembersInjector<NewCommentPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<NewCommentInteractorImpl> interactorProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NewCommentPresenterImpl get() {

    NewCommentPresenterImpl instance = new NewCommentPresenterImpl(busProvider.get(), interactorProvider.get());
    // Injection of members happens after construction, on the instance that is returned.
    membersInjector.injectMembers(instance);
    return instance;

  }

  public static Factory<NewCommentPresenterImpl> create(
      MembersInjector<NewCommentPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<NewCommentInteractorImpl> interactorProvider) {
    return new NewCommentPresenterImpl_Factory(membersInjector, busProvider, interactorProvider);
  }
}
