/*
 * Declares the new comment screen's graph over VindenModule, NetworkModule and a
 * VindenAppComponent, exposing the presenter, interactor, Bus and SessionManager.
 * DaggerNewCommentComponent implements it.
 */
package welvaren.com.vindentest.comments.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.comments.interactors.NewCommentInteractorImpl;
import welvaren.com.vindentest.comments.presenters.NewCommentPresenterImpl;
import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Singleton;

@Singleton
@Component(
        dependencies = VindenAppComponent.class,
        modules = {
                VindenModule.class,
                NetworkModule.class
        }
)
public interface NewCommentComponent {
    NewCommentPresenterImpl presenter();
    Bus bus();
    NewCommentInteractorImpl interactor();
    // Returns the session manager instance shared with the interactor and the API headers within
    // this component.
    SessionManager sessionManager();
}
