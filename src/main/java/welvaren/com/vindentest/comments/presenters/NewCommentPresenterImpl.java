/*
 * Drives the new-comment form. loadRoutesAndTopics asks the interactor for choices, and the bus
 * handlers either fill the view with them or show the error, then show the form in both cases. The
 * user's pick is held in mSelectedRoute or mSelectedTopic until submitComment checks the input and
 * hands it to the interactor. The outcome comes back as OnCommentSubmitted or
 * OnCommentSubmitError. On success the form is reset and an OnShowAd event is posted on the same
 * bus.
 */
package welvaren.com.vindentest.comments.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.ads.events.OnShowAd;
import welvaren.com.vindentest.comments.events.OnCommentSubmitError;
import welvaren.com.vindentest.comments.events.OnCommentSubmitted;
import welvaren.com.vindentest.comments.events.OnRoutesAndTopicsLoadError;
import welvaren.com.vindentest.comments.events.OnRoutesAndTopicsLoaded;
import welvaren.com.vindentest.comments.interactors.NewCommentInteractor;
import welvaren.com.vindentest.comments.interactors.NewCommentInteractorImpl;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.comments.views.NewCommentView;
import welvaren.com.vindentest.map.models.Route;

import javax.inject.Inject;

public class NewCommentPresenterImpl extends MvpBasePresenter<NewCommentView>
        implements NewCommentPresenter{

    @Inject
    public NewCommentPresenterImpl(Bus bus, NewCommentInteractorImpl interactor) {
        mBus = bus;
        mInteractor = interactor;
    }

    private NewCommentInteractor mInteractor;
    private Bus mBus;
    /**
     * A selection is kept across submits, and setting one never clears the other.
     */
    private Topic mSelectedTopic;
    private Route mSelectedRoute;

    @Override
    public void loadRoutesAndTopics() {
        getView().showLoading();
        mInteractor.loadRoutesAndTopics();
    }

    @Override
    public void setRoute(Route route) {
        mSelectedRoute = route;
    }

    @Override
    public void setTopic(Topic topic) {
        mSelectedTopic = topic;
    }

    @Override
    public void attachView(NewCommentView view) {
        super.attachView(view);
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void onRoutesAndTopicsLoaded(OnRoutesAndTopicsLoaded ev){
        if (isViewAttached()) {
            getView().setTopics(ev.getTopics());
            getView().setRoutes(ev.getRoutes());
            getView().showForm();
        }
    }

    @Subscribe
    public void onRoutesAndTopicsLoadError(OnRoutesAndTopicsLoadError ev){
        if (isViewAttached()){
            getView().showMessage(ev.getErrorMessage());
            // The form is shown even after a failure, so the user is not left on the loading
            // state.
            getView().showForm();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure: empty author, empty message, message
     * under 10 characters, then no selection. For example, author "x" with message "hola" (4
     * characters) passes the first check, fails the length check, shows that message and sends
     * nothing.
     */
    @Override
    public void submitComment(String message, String author) {
        if (author.length() == 0 || message.length() == 0) {
            // When both fields are empty only the author message appears, because the author check
            // runs first.
            if (author.length() == 0) {
                getView().showMessage("El campo Autor es obligatorio.");
            } else if (message.length() == 0) {
                getView().showMessage("El campo Comentario es obligatorio.");
            }
        } else if (message.length() < 10){
            getView().showMessage(
                    "El campo Comentario debe contar con 10 caracteres minimo."
            );
        }else if (mSelectedRoute == null && mSelectedTopic == null) {
            getView().showMessage("Selecciona un tema o ruta.");
        } else if (mSelectedRoute != null) {
            getView().showLoading();
            mInteractor.submitComment(mSelectedRoute, message, author);
        } else if (mSelectedTopic != null) {
            getView().showLoading();
            mInteractor.submitComment(mSelectedTopic, message, author);
        }
    }

    @Subscribe
    public void onCommentSubmitted(OnCommentSubmitted ev){
        if (isViewAttached()){
            // The form is cleared before it is shown again, and the event's message comes last.
            getView().resetForm();
            getView().showForm();
            getView().showMessage(ev.getMessage());
            // Posted only after a successful submit while a view is attached.
            mBus.post(new OnShowAd());
        }
    }

    @Subscribe
    public void onCommentSubmitError(OnCommentSubmitError ev){
        if (isViewAttached()) {
            getView().showForm();
            getView().showMessage(ev.getErrorMessage());
        }
    }
}
