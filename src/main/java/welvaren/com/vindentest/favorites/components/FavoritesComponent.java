/*
 * Dagger component declaration for the favorites feature: it exposes the presenter, interactor and
 * event bus. It is built from `VindenModule` and depends on `VindenAppComponent`.
 */
package welvaren.com.vindentest.favorites.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.favorites.interactors.FavoritesInteractorImpl;
import welvaren.com.vindentest.favorites.presenters.FavoritesPresenterImpl;

import javax.inject.Singleton;

/**
 * The `Singleton` scope allows scoped bindings, such as the `Bus`, to be cached once per component
 * instance.
 */
@Singleton
@Component(
        dependencies = {VindenAppComponent.class},
        modules = VindenModule.class
)
public interface FavoritesComponent {

    FavoritesPresenterImpl presenter();

    FavoritesInteractorImpl interactor();

    Bus bus();

}
