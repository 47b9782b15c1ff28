/*
 * Declares the Singleton-scoped component that hands out the Bus and SessionManager, using
 * VindenModule and depending on VindenAppComponent.
 */
package welvaren.com.vindentest.app;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Singleton;

@Singleton
@Component(modules = {VindenModule.class}, dependencies = {VindenAppComponent.class})
public interface MainComponent {

    Bus bus();

    SessionManager sessionManager();

}
