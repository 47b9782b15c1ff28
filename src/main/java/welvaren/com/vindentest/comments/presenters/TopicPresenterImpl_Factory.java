/*
 * Builds TopicPresenterImpl instances for Dagger. Each get() pulls a Bus and a TopicInteractorImpl
 * from the providers, constructs the presenter with them, and then applies the members injector to
 * the new instance. Holding providers instead of values lets their scoping decide whether
 * instances share those dependencies.
 */
package welvaren.com.vindentest.comments.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.comments.interactors.TopicInteractorImpl;

import javax.inject.Provider;

public final class TopicPresenterImpl_Factory
    implements Factory<TopicPresenterImpl> {
  private final MembersInjector<TopicPresenterImpl> membersInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<TopicInteractorImpl> mInteractorProvider;
  public TopicPresenterImpl_Factory(
      MembersInjector<TopicPresenterImpl> membersInjector,
      Provider<Bus> mBusProvider,
      Provider<TopicInteractorImpl> mInteractorProvider) {
    // Checked only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mInteractorProvider != null;
    this.mInteractorProvider = mInteractorProvider;
  }

  @Override
  public TopicPresenterImpl get() {

    TopicPresenterImpl instance = new TopicPresenterImpl( mBusProvider.get(), mInteractorProvider.get());
    // Members are injected after construction, on the instance that is returned.
    membersInjector.injectMembers(instance);
    return instance;

  }

  public static Factory<TopicPresenterImpl> create(
      MembersInjector<TopicPresenterImpl> membersInjector,
      Provider<Bus> mBusProvider,
      Provider<TopicInteractorImpl> mInteractorProvider) {
    return new TopicPresenterImpl_Factory(membersInjector, mBusProvider, mInteractorProvider);
  }
}
