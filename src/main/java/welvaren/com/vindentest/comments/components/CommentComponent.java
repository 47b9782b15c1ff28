/*
 * Declares the comment screen's object graph, built from VindenModule and NetworkModule on top of
 * a VindenAppComponent. DaggerCommentComponent implements it.
 */
package welvaren.com.vindentest.comments.components;

import com.squareup.otto.Bus;

import dagger.Component;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.VindenAppComponent;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.comments.interactors.CommentInteractorImpl;
import welvaren.com.vindentest.comments.presenters.CommentPresenterImpl;

import javax.inject.Singleton;

@Singleton
@Component(
        dependencies = VindenAppComponent.class,
        modules = {
                VindenModule.class,
                NetworkModule.class
        }
)
public interface CommentComponent {
    CommentPresenterImpl presenter();

    // Returns the same Bus that the presenter and interactor receive. It is cached once per
    // component.
    Bus bus();

    CommentInteractorImpl interactor();
}
