/*
 * Declares a singleton-scoped Dagger component that uses VindenModule bindings and depends on
 * VindenAppComponent, but exposes no provision or injection methods.
 */
package welvaren.com.vindentest.shared;

import dagger.Component;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = VindenModule.class, dependencies = VindenAppComponent.class)
public interface SessionComponent {
}
