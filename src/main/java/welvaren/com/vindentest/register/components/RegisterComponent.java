/*
 * Dagger declaration of the singleton-scoped registration component. It depends on
 * VindenAppComponent and uses VindenModule and NetworkModule, and Dagger generates
 * DaggerRegisterComponent to implement these four accessors.
 */
package welvaren.com.vindentest.register.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.register.interactors.RegisterInteractorImpl;
import welvaren.com.vindentest.register.presenters.RegisterPresenterImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Singleton;

@Singleton
@Component(
  dependencies = VindenAppComponent.class,
  modules = { VindenModule.class, NetworkModule.class }
)
public interface RegisterComponent {
    SessionManager sessionManager();
    // In the generated implementation, presenter and interactor are unscoped, so each call returns
    // a new object, while the session manager and bus are shared.
    RegisterPresenterImpl presenter();
    RegisterInteractorImpl interactor();
    Bus bus();
}
