/*
 * Declares the topic screen's graph over VindenModule, NetworkModule and a VindenAppComponent.
 * DaggerTopicComponent implements it.
 */
package welvaren.com.vindentest.comments.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.comments.interactors.TopicInteractorImpl;
import welvaren.com.vindentest.comments.presenters.TopicPresenterImpl;

import javax.inject.Singleton;

@Singleton
@Component(
        dependencies = VindenAppComponent.class,
        modules = {
                VindenModule.class,
                NetworkModule.class
        }
)
public interface TopicComponent {
    TopicPresenterImpl presenter();

    // Returns the cached Bus, shared with the presenter and interactor.
    Bus bus();

    TopicInteractorImpl interactor();
}
