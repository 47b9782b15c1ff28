/*
 * Declares what the map screen's component exposes: a presenter, an interactor and the Bus they
 * share. The component draws on the two listed modules and requires a VindenAppComponent.
 */
package welvaren.com.vindentest.map.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.map.interactors.MapInteractorImpl;
import welvaren.com.vindentest.map.presenters.MapPresenterImpl;

import javax.inject.Singleton;

@Singleton
@Component(modules = {VindenModule.class, NetworkModule.class}, dependencies = VindenAppComponent.class)
public interface MapComponent {
    MapPresenterImpl presenter();
    MapInteractorImpl interactor();
    Bus bus();
}
