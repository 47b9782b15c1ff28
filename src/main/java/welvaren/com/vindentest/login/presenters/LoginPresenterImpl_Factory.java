/*
 * Dagger factory that builds a new LoginPresenterImpl on every get. It takes the current bus,
 * interactor and session manager from their providers and passes them to the constructor, then
 * lets the members injector fill any injected fields. The static create builds the same factory as
 * the constructor does.
 */
package welvaren.com.vindentest.login.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.login.interactors.LoginInteractorImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class LoginPresenterImpl_Factory implements Factory<LoginPresenterImpl> {
  /**
   * Runs after construction, so fields it injects are not yet set inside the presenter's
   * constructor.
   */
  private final MembersInjector<LoginPresenterImpl> membersInjector;

  private final Provider<Bus> busProvider;

  private final Provider<LoginInteractorImpl> loginInteractorProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public LoginPresenterImpl_Factory(
      MembersInjector<LoginPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<LoginInteractorImpl> loginInteractorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // Checked only when assertions are on; otherwise a null here fails later, when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert loginInteractorProvider != null;
    this.loginInteractorProvider = loginInteractorProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public LoginPresenterImpl get() {
    // The arguments follow the constructor's order: bus, interactor, session manager.
    LoginPresenterImpl instance =
        new LoginPresenterImpl(
            busProvider.get(), loginInteractorProvider.get(), sessionManagerProvider.get());
    // Member injection has to come after the constructor, because it needs the instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LoginPresenterImpl> create(
      MembersInjector<LoginPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<LoginInteractorImpl> loginInteractorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new LoginPresenterImpl_Factory(
        membersInjector, busProvider, loginInteractorProvider, sessionManagerProvider);
  }
}
