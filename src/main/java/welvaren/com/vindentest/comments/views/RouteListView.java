package welvaren.com.vindentest.comments.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

import welvaren.com.vindentest.map.models.Route;

import java.util.List;

/**
 * An MvpView expose only dumb methods for the View responsible for displaying data
 * on the screen.
 *
 */
public interface RouteListView extends MvpView {

    /**
     * Show Loading Initial routes
     */
    void showLoading();

    /**
     * Show routes
     */
    void showRoutes();

    /**
     * Show Loading route Error
     */
    void showError();

    /**
     * Show a message
     */
    void showMessage(String message);

    /**
     * Navigate to Comments List
     */
    void navigateToCommentList(int type, long id);

    /**
     * Set routes after Loaded
     * @param routes
     */
    void setRoutes(List<Route> routes);
}
