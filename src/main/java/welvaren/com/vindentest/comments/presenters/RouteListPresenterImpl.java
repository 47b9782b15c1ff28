/*
 * Lists routes and turns a chosen route into navigation to its comments. loadRoutes shows loading
 * and asks the interactor, and the list comes back as OnRoutesLoaded on the Otto bus. The
 * presenter hears that event only between attachView and detachView. Only the success event is
 * subscribed here.
 */
package welvaren.com.vindentest.comments.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.comments.events.OnRoutesLoaded;
import welvaren.com.vindentest.comments.interactors.RouteListInteractor;
import welvaren.com.vindentest.comments.interactors.RouteListInteractorImpl;
import welvaren.com.vindentest.comments.models.CommentType;
import welvaren.com.vindentest.comments.views.RouteListView;

import javax.inject.Inject;

public class RouteListPresenterImpl extends MvpBasePresenter<RouteListView>
        implements RouteListPresenter {

    @Inject
    public RouteListPresenterImpl(Bus mBus, RouteListInteractorImpl mInteractor) {
        this.mBus = mBus;
        this.mInteractor = mInteractor;
    }

    private Bus mBus;
    private RouteListInteractor mInteractor;

    @Override
    public void loadRoutes() {
        getView().showLoading();
        mInteractor.loadRoutes();
    }

    @Subscribe
    public void onRoutesLoaded(OnRoutesLoaded ev){
        if (isViewAttached()) {
            getView().setRoutes(ev.getRoutes());
            getView().showRoutes();
        }
    }

    @Override
    public void selectRoute(long routeId) {
        // Tagging the id with CommentType.ROUTE (0) lets the comment list tell a route id from a
        // topic id.
        getView().navigateToCommentList(CommentType.ROUTE, routeId);
    }

    @Override
    public void attachView(RouteListView view) {
        super.attachView(view);
        // Registers after the view attaches and unregisters before it detaches, so handlers run
        // with a view present.
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mBus.unregister(this);
        super.detachView(retainInstance);
    }
}
