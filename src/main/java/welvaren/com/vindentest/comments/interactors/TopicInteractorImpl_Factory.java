/*
 * Creates TopicInteractorImpl instances for the dependency injector. It keeps one provider each
 * for the context, bus and service, and every get call pulls a fresh value from all three to build
 * a new interactor.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import welvaren.com.vindentest.api.VindenService;

import javax.inject.Provider;

public final class TopicInteractorImpl_Factory implements Factory<TopicInteractorImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<VindenService> mVindenApiServiceProvider;

  public TopicInteractorImpl_Factory(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> mVindenApiServiceProvider) {
    // Asserts check the providers only when assertions are enabled; otherwise a null is stored and
    // surfaces in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert mVindenApiServiceProvider != null;
    this.mVindenApiServiceProvider = mVindenApiServiceProvider;
  }

  @Override
  public TopicInteractorImpl get() {
    return new TopicInteractorImpl(
        contextProvider.get(), busProvider.get(), mVindenApiServiceProvider.get());
  }

  public static Factory<TopicInteractorImpl> create(
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<VindenService> mVindenApiServiceProvider) {
    return new TopicInteractorImpl_Factory(
        contextProvider, busProvider, mVindenApiServiceProvider);
  }
}
