/*
 * Declares the route list screen's graph over VindenModule, NetworkModule and a
 * VindenAppComponent. Unlike the other comment components it exposes no Bus, only the presenter
 * and interactor. DaggerRouteListComponent implements it.
 */
package welvaren.com.vindentest.comments.components;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.comments.interactors.RouteListInteractorImpl;
import welvaren.com.vindentest.comments.presenters.RouteListPresenterImpl;

import javax.inject.Singleton;

@Singleton
@Component(
        dependencies = VindenAppComponent.class,
        modules = {
                VindenModule.class,
                NetworkModule.class
        }
)
public interface RouteListComponent {
    RouteListPresenterImpl presenter();
    RouteListInteractorImpl interactor();
}
