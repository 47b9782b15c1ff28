/*
 * Creates NewCommentInteractorImpl instances for the dependency injector. It holds one provider
 * per constructor dependency, and each get call pulls a current value from all four and builds a
 * fresh interactor, so nothing is shared between calls unless a provider itself returns shared
 * objects.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class NewCommentInteractorImpl_Factory implements Factory<NewCommentInteractorImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<VindenService> mVindenApiServiceProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public NewCommentInteractorImpl_Factory(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> mVindenApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // The null checks are asserts, so they are skipped when assertions are disabled and a null
    // provider then fails later inside get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert mVindenApiServiceProvider != null;
    this.mVindenApiServiceProvider = mVindenApiServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public NewCommentInteractorImpl get() {
    // Context comes first here, matching NewCommentInteractorImpl's constructor order, which
    // differs from CommentInteractorImpl's.
    return new NewCommentInteractorImpl(
        contextProvider.get(),
        busProvider.get(),
        mVindenApiServiceProvider.get(),
        sessionManagerProvider.get());
  }

  public static Factory<NewCommentInteractorImpl> create(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> mVindenApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new NewCommentInteractorImpl_Factory(
        contextProvider, busProvider, mVindenApiServiceProvider, sessionManagerProvider);
  }
}
