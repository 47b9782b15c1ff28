/*
 * Builds RegisterPresenterImpl for dagger. It holds a MembersInjector and one Provider per
 * constructor argument, and each get call constructs a presenter from the providers' values and
 * then runs member injection on it. The presenter is returned only after injection, so any
 * injected fields are set before use. create is a static shortcut for the constructor.
 */
package welvaren.com.vindentest.register.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;

import welvaren.com.vindentest.register.interactors.RegisterInteractorImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Provider;

public final class RegisterPresenterImpl_Factory
    implements Factory<RegisterPresenterImpl> {
  private final MembersInjector<RegisterPresenterImpl> membersInjector;

  private final Provider<Bus> busProvider;

  private final Provider<RegisterInteractorImpl> registerInteractorProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public RegisterPresenterImpl_Factory(
      MembersInjector<RegisterPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<RegisterInteractorImpl> registerInteractorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These null checks run only with Java assertions enabled; without them a null argument
    // surfaces on the first get call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert registerInteractorProvider != null;
    this.registerInteractorProvider = registerInteractorProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RegisterPresenterImpl get() {
    RegisterPresenterImpl instance =
        new RegisterPresenterImpl(
            busProvider.get(), registerInteractorProvider.get(), sessionManagerProvider.get());
    // Member injection runs after construction because it sets fields on an existing instance,
    // while the providers cover only the constructor parameters.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RegisterPresenterImpl> create(
      MembersInjector<RegisterPresenterImpl> membersInjector,
      Provider<Bus> busProvider,
      Provider<RegisterInteractorImpl> registerInteractorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new RegisterPresenterImpl_Factory(
        membersInjector, busProvider, registerInteractorProvider, sessionManagerProvider);
  }
}
