/*
 * Contract for requesting the route list, delivered as a bus event.
 */
package welvaren.com.vindentest.comments.interactors;

public interface RouteListInteractor {
    void loadRoutes();
}
