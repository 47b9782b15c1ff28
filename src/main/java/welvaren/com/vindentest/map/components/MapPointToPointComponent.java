/*
 * Declares what the point-to-point map component exposes: a presenter, an interactor and the Bus
 * they share. It is backed by the two listed modules and needs a VindenAppComponent when built.
 */
package welvaren.com.vindentest.map.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.map.interactors.MapInteractorImpl;
import welvaren.com.vindentest.map.presenters.MapPresenterPointToPointImpl;

import javax.inject.Singleton;

@Singleton
@Component(modules = {VindenModule.class, NetworkModule.class}, dependencies = VindenAppComponent.class)
public interface MapPointToPointComponent {
    MapPresenterPointToPointImpl presenter();
    MapInteractorImpl interactor();
    Bus bus();
}
