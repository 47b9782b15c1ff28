/*
 * Singleton-scoped Dagger component that builds its graph from VindenModule and NetworkModule plus
 * bindings exposed by VindenAppComponent, and injects SyncAdapter fields.
 */
package welvaren.com.vindentest.sync;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {VindenModule.class, NetworkModule.class},
  dependencies = VindenAppComponent.class
)
public interface SyncComponent {

  void inject(SyncAdapter syncAdapter);
}
