/*
 * Dagger component declaration for login. Its @Singleton scope makes the scoped module providers
 * live once per component, and it depends on VindenAppComponent.
 */
package welvaren.com.vindentest.login.components;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.login.interactors.LoginInteractorImpl;
import welvaren.com.vindentest.login.presenters.LoginPresenterImpl;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {VindenModule.class, NetworkModule.class},
        dependencies = {VindenAppComponent.class}
)
public interface LoginComponent {
    LoginPresenterImpl presenter();
    LoginInteractorImpl interactor();
}
