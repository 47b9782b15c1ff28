/*
 * Builds CommentInteractorImpl instances for the dependency injector from four providers. The
 * constructor keeps one provider per dependency, and each get call asks every provider for a
 * current value and passes them to a brand-new interactor, so no instance is cached here.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class CommentInteractorImpl_Factory implements Factory<CommentInteractorImpl> {
  private final Provider<Bus> busProvider;
  private final Provider<Context> contextProvider;
  private final Provider<VindenService> mVindenApiServiceProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public CommentInteractorImpl_Factory(
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<VindenService> mVindenApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // only fails when get is called.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert mVindenApiServiceProvider != null;
    this.mVindenApiServiceProvider = mVindenApiServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public CommentInteractorImpl get() {
    // Argument order must follow the interactor's constructor, which takes the bus before the
    // context.
    return new CommentInteractorImpl(
        busProvider.get(),
        contextProvider.get(),
        mVindenApiServiceProvider.get(),
        sessionManagerProvider.get());
  }

  /**
   * Static entry point that just wraps the four providers in a new factory.
   */
  public static Factory<CommentInteractorImpl> create(
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<VindenService> mVindenApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new CommentInteractorImpl_Factory(
        busProvider, contextProvider, mVindenApiServiceProvider, sessionManagerProvider);
  }
}
