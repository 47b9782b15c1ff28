/*
 * Reads every route from the local database on the calling thread and posts them as one
 * OnRoutesLoaded event; no network call is made and nothing is returned to the caller.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.comments.events.OnRoutesLoaded;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.provider.VindenDatabase;

import java.util.List;

import javax.inject.Inject;

public class RouteListInteractorImpl implements RouteListInteractor {

    private Context mContext;
    private Bus mBus;

    @Inject
    public RouteListInteractorImpl(Context mContext, Bus mBus) {
        this.mContext = mContext;
        this.mBus = mBus;
    }

    @Override
    public void loadRoutes() {
        List<Route> routes = VindenDatabase.getAllRoutes(mContext);
        mBus.post(new OnRoutesLoaded(routes));
    }
}
