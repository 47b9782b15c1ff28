/*
 * Loads one page of comments for the route or topic chosen through setArgs by asking the
 * interactor, then takes the result from the Otto bus. Only page 1 puts the view into its loading
 * state, and every page arrives through the same OnCommentsLoaded handler. Bus registration
 * follows the view lifecycle, so results reach the presenter only while it is registered.
 */
package welvaren.com.vindentest.comments.presenters;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.comments.events.OnCommentsLoadError;
import welvaren.com.vindentest.comments.events.OnCommentsLoaded;
import welvaren.com.vindentest.comments.interactors.CommentInteractor;
import welvaren.com.vindentest.comments.interactors.CommentInteractorImpl;
import welvaren.com.vindentest.comments.views.CommentView;

import javax.inject.Inject;

public class CommentPresenterImpl extends MvpBasePresenter<CommentView>
        implements CommentPresenter {

    @Inject
    public CommentPresenterImpl(
            Bus bus,
            CommentInteractorImpl interactor
    ) {
        mBus = bus;
        mInteractor = interactor;
    }

    private Bus mBus;
    private CommentInteractor mInteractor;
    private int mType;
    private long mId;


    @Override
    public void setArgs(Bundle args) {
        // A missing key reads as 0, and a TYPE of 0 equals CommentType.ROUTE, so setArgs must run
        // before loadComments.
        mType = args.getInt("TYPE");
        mId = args.getLong("ID");
    }

    @Override
    public void loadComments(int page) {
        // For page 2 or later the interactor is called without any change to the view state.
        if (page == 1){
            getView().showLoading();
        }
        mInteractor.loadComments(mType, mId, page);
    }

    @Override
    public void attachView(CommentView view) {
        super.attachView(view);
        // Registers after super.attachView, so any event that is delivered finds the view already
        // attached.
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void onCommentsLoaded(OnCommentsLoaded ev){
        // The view may detach between request and reply, so events that come with no view attached
        // are dropped.
        if (isViewAttached()) {
            getView().setComments(ev.getComments());
            getView().showComments();
        }
    }

    @Subscribe
    public void onCommentsLoadError(OnCommentsLoadError ev){
        if (isViewAttached()) {
            getView().showError();
        }
    }
}
