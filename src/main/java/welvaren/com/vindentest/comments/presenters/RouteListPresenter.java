/*
 * Contract for a route list that loads routes and reacts to a chosen route id.
 */
package welvaren.com.vindentest.comments.presenters;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import welvaren.com.vindentest.comments.views.RouteListView;

public interface RouteListPresenter extends MvpPresenter<RouteListView>{
    void loadRoutes();
    void selectRoute(long routeId);
}
