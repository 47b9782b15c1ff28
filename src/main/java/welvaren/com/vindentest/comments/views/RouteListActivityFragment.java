/*
 * Lists routes in a RecyclerView and opens the comment screen for a chosen route. The presenter is
 * made from a Dagger component built in injectDependencies. Each time the view is created, a fresh
 * empty adapter is attached and the presenter is asked to loadRoutes; it hands results back
 * through setRoutes. A tap on a row passes that route's id to the presenter's selectRoute, and
 * navigateToCommentList starts CommentActivity with the given type and id.
 */
package welvaren.com.vindentest.comments.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.components.DaggerRouteListComponent;
import welvaren.com.vindentest.comments.components.RouteListComponent;
import welvaren.com.vindentest.comments.presenters.RouteListPresenterImpl;
import welvaren.com.vindentest.map.models.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the list of routes.
 */
public class RouteListActivityFragment extends MvpFragment<RouteListView, RouteListPresenterImpl>
        implements RouteListView {

    private static final String TAG = RouteListActivityFragment.class.getSimpleName();

    /*** DEPENDENCY INJECTION ***/
    private RouteListComponent mComponent;

    /** UI Elements **/
    @Bind(R.id.route_recycler_view) RecyclerView mRouteRecyclerView;
    private RouteAdapter mRouteAdapter;

    /**
     * Injection Dependencies, Prepare the graphs
     */
    @Override
    protected void injectDependencies() {
        // Built from the application-wide module and component; createPresenter reads mComponent,
        // so this must have run before a presenter is made.
        mComponent = DaggerRouteListComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Retain this fragment across configuration changes. */
        setRetainInstance(true);
    }

    @Override
    public RouteListPresenterImpl createPresenter() {
        return mComponent.presenter();
    }

    public RouteListActivityFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_route_list;
    }

    /**
     * Locates UI-views and set listeners, if needed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter on each view creation means a rebuilt view starts with no rows; the
        // loadRoutes call below refills it.
        mRouteAdapter = new RouteAdapter();
        /** Handles Route RecyclerView **/
        mRouteRecyclerView.setHasFixedSize(true);
        mRouteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRouteRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        mRouteRecyclerView.setAdapter(mRouteAdapter);

        // Runs on every view creation, including when a retained fragment's view is rebuilt, so
        // routes are fetched again each time.
        presenter.loadRoutes();
    }

    @Override
    public void showRoutes() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void navigateToCommentList(int type, long routeId) {
        // The type and route id travel as the TYPE and ID intent extras; CommentFragment passes
        // its activity's extras Bundle to its presenter as a whole.
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("ID", routeId);
        startActivity(intent);
    }

    @Override
    public void setRoutes(List<Route> routes) {
        // addAll appends rather than replaces, so two calls on the same adapter show both lists;
        // notifyDataSetChanged then redraws every row, because the adapter sends no change events
        // of its own.
        mRouteAdapter.addAll(routes);
        mRouteAdapter.notifyDataSetChanged();
    }

    /**
     * Route RecyclerView Adapter
     */
    private class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteHolder> {
        /**
         * Routes in the order they were added; only addAll changes the list.
         */
        private List<Route> mRoutes;

        public RouteAdapter() {
            if (mRoutes == null) {
                mRoutes = new ArrayList<Route>();
            }
        }

        @Override
        public RouteHolder onCreateViewHolder(ViewGroup group, int pos) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.view_simple_item, group, false);
            return new RouteHolder(view);
        }

        @Override
        public void onBindViewHolder(RouteHolder holder, int pos) {
            Route route = mRoutes.get(pos);
            holder.bindRoute(route);
        }

        @Override
        public int getItemCount() {
            return mRoutes.size();
        }

        public void addAll(List<Route> routes) {
            mRoutes.addAll(routes);
        }

        /**
         * Holder For Route RecyclerView Adapter
         */
        public class RouteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * The route last bound to this holder; it stays null until bindRoute runs, and onClick
             * ignores taps until then.
             */
            private Route mRoute;
            private final TextView mRouteNameTextView;

            public RouteHolder(View itemView) {
                super(itemView);

                mRouteNameTextView = (TextView) itemView.findViewById(R.id.text);
                // The whole row is clickable, with the holder itself as listener, so each recycled
                // holder reports whichever route it currently shows.
                itemView.setOnClickListener(this);
            }

            public void bindRoute(Route route) {
                mRoute = route;
                mRouteNameTextView.setText(route.getName());
            }

            @Override
            public void onClick(View v) {
                if(mRoute != null)
                    presenter.selectRoute(mRoute.getRouteId());
            }
        }
    }
}
