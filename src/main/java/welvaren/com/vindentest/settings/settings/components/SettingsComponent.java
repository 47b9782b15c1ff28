/*
 * Declares a singleton-scoped component that depends on VindenAppComponent, uses VindenModule and
 * exposes only the event bus.
 */
package welvaren.com.vindentest.settings.settings.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;

import javax.inject.Singleton;

@Singleton
@Component(
  dependencies = VindenAppComponent.class,
  modules = VindenModule.class
)

public interface SettingsComponent {
  Bus bus();
}
