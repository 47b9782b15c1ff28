/*
 * Declares the preferences component, which depends on VindenAppComponent, draws on VindenModule
 * and NetworkModule, and exposes the session manager, presenter and interactor. Its @Singleton
 * scope lets singleton-scoped bindings be held once per component instance.
 */
package welvaren.com.vindentest.settings.settings.components;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.settings.settings.interactors.PreferencesInteractorImpl;
import welvaren.com.vindentest.settings.settings.presenters.PreferencesPresenterImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Singleton;

@Singleton
@Component(
    dependencies = {
        VindenAppComponent.class
    },
    modules = {
        VindenModule.class,
        NetworkModule.class
    }
)

public interface PreferencesComponent {
    SessionManager sessionManager();

    PreferencesPresenterImpl presenter();
    PreferencesInteractorImpl interactor();
}
