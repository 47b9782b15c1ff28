/*
 * Declares a component over VindenModule that exposes no members.
 */
package welvaren.com.vindentest.app;

import dagger.Component;

@Component(modules = VindenModule.class)
public interface VindenAppComponent {
}
