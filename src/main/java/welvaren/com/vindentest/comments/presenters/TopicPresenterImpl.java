/*
 * Shows the topic list and turns the user's choices into navigation to other screens. Topics load
 * through the interactor and come back as OnTopicsLoaded or OnTopicsLoadError on the Otto bus. The
 * presenter receives these only while registered, between attachView and detachView. selectTopic,
 * selectRoute and createNewComment just forward to view navigation, and a selected topic carries
 * CommentType.TOPIC with its id.
 */
package welvaren.com.vindentest.comments.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.comments.events.OnTopicsLoadError;
import welvaren.com.vindentest.comments.events.OnTopicsLoaded;
import welvaren.com.vindentest.comments.interactors.TopicInteractor;
import welvaren.com.vindentest.comments.interactors.TopicInteractorImpl;
import welvaren.com.vindentest.comments.models.CommentType;
import welvaren.com.vindentest.comments.views.TopicView;

import javax.inject.Inject;

public class TopicPresenterImpl extends MvpBasePresenter<TopicView>
        implements TopicPresenter {

    @Inject
    public TopicPresenterImpl(Bus mBus, TopicInteractorImpl mInteractor) {
        this.mBus = mBus;
        this.mInteractor = mInteractor;
    }

    Bus mBus;
    TopicInteractor mInteractor;

    @Override
    public void loadTopics() {
        getView().showLoading();
        mInteractor.loadTopics();
    }

    @Override
    public void selectTopic(long topicId) {
        // Tagging the id with CommentType.TOPIC (1) lets the comment list treat it as a topic, not
        // a route.
        getView().navigateToComments(CommentType.TOPIC, topicId);
    }

    @Override
    public void selectRoute() {
        getView().navigateToRouteList();
    }

    @Override
    public void createNewComment() {
        getView().navigateToNewCommentForm();
    }

    @Override
    public void attachView(TopicView view) {
        super.attachView(view);
        // Registers after super.attachView, so handlers find a view attached; unregistration in
        // detachView comes before the view is released.
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void onTopicsLoaded(OnTopicsLoaded ev){
        if (isViewAttached()) {
            getView().setTopics(ev.getTopics());
            getView().showTopics();
        }
    }

    @Subscribe
    public void onTopicsLoadError(OnTopicsLoadError ev){
        if (isViewAttached()){
            // On error the view gets only the message, and no other view method is called.
            getView().showMessage(ev.getErrorMessage());
        }
    }
}
