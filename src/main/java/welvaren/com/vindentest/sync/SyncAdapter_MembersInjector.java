/*
 * Injects a SyncAdapter's dependencies through Dagger. It first lets the injector for
 * AbstractThreadedSyncAdapter fill the inherited members, then assigns the service and session
 * manager fields from their providers. Each injectMembers call asks each provider afresh, so
 * whether instances are shared depends on the provider's binding scope.
 */
package welvaren.com.vindentest.sync;

import android.content.AbstractThreadedSyncAdapter;

import dagger.MembersInjector;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class SyncAdapter_MembersInjector implements MembersInjector<SyncAdapter> {
  private final MembersInjector<AbstractThreadedSyncAdapter> supertypeInjector;
  private final Provider<VindenService> mVindenServiceProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public SyncAdapter_MembersInjector(
      MembersInjector<AbstractThreadedSyncAdapter> supertypeInjector,
      Provider<VindenService> mVindenServiceProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider
    // surfaces later, at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mVindenServiceProvider != null;
    this.mVindenServiceProvider = mVindenServiceProvider;
    assert mSessionManagerProvider != null;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(SyncAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go first so that inherited state is in place before the subclass fields
    // are set.
    supertypeInjector.injectMembers(instance);
    instance.mVindenService = mVindenServiceProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<SyncAdapter> create(
      MembersInjector<AbstractThreadedSyncAdapter> supertypeInjector,
      Provider<VindenService> mVindenServiceProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new SyncAdapter_MembersInjector(supertypeInjector, mVindenServiceProvider, mSessionManagerProvider);
  }
}
