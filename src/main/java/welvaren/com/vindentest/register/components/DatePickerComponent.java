/*
 * Dagger declaration of a singleton-scoped component that exposes the event Bus. It depends on
 * VindenAppComponent and uses VindenModule, and Dagger generates DaggerDatePickerComponent from
 * it.
 */
package welvaren.com.vindentest.register.components;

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
public interface DatePickerComponent {
    Bus bus();
}
