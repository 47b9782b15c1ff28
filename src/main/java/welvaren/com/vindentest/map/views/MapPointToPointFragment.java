/*
 * Shows a map on which the user taps an origin and then a destination, and lists, draws and
 * details the routes, places, buses and comments that a presenter supplies for that trip.
 * Lifecycle callbacks are forwarded to the embedded MapView and to the presenter. onMapReady
 * stores the map and asks the presenter for the current location, and map taps alternate between
 * the origin and the destination through the firstPoint flag. The presenter calls back through the
 * MapVista methods, which switch the single visible panel inside the sliding drawer and add or
 * remove map overlays. Those overlays are kept in id-keyed maps and marker fields so later calls
 * can recolor or remove them.
 */
package welvaren.com.vindentest.map.views;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.models.Comment;
import welvaren.com.vindentest.map.components.DaggerMapPointToPointComponent;
import welvaren.com.vindentest.map.components.MapPointToPointComponent;
import welvaren.com.vindentest.map.events.OnDownRouteLoaded;
import welvaren.com.vindentest.map.events.OnRouteIntersectionLoaded;
import welvaren.com.vindentest.map.events.OnTakeRouteLoaded;
import welvaren.com.vindentest.map.helpers.ColorUtil;
import welvaren.com.vindentest.map.models.Bus;
import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.models.RoutePoints;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.map.presenters.MapPresenterPointToPointImpl;
import welvaren.com.vindentest.sync.VersionResponse;

import hollowsoft.slidingdrawer.OnDrawerCloseListener;
import hollowsoft.slidingdrawer.OnDrawerOpenListener;
import hollowsoft.slidingdrawer.SlidingDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * One instance acts as the MVP view for MapPresenterPointToPointImpl and also as the listener for
 * map, marker, drawer and endless-list events. All of these callbacks therefore land on the same
 * object and share its fields.
 */
public class MapPointToPointFragment extends MvpViewStateFragment<MapVista, MapPresenterPointToPointImpl> implements
        OnMapReadyCallback, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, OnDrawerOpenListener,
        OnDrawerCloseListener, MapVista, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    private static final String TAG = MapPointToPointFragment.class.getSimpleName();
    private static final String ARG_ROUTE_ID = "route_id";
    private static final int ID_NOTIFICATION_PERSONAL = 1;

    @Bind(R.id.title_handle_view) TextView mTitleHandleView;
    @Bind(R.id.subtitle_handle_view) TextView mSubTitleHandleView;
    @Bind(R.id.icon_handle) ImageView mIconHandleView;
    @Bind(R.id.ic_back_button) ImageView mIconBack;
    @Bind(R.id.drawer) SlidingDrawer mDrawer;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.places_list_view) RecyclerView mListPlacesView;
    @Bind(R.id.comments_list_view) RecyclerView mListCommentsView;
    @Bind(R.id.view_place_detail) View mDetailPlaceView;
    @Bind(R.id.view_bus_detail) View mDetailBusView;
    @Bind(R.id.text_bus_driver) TextView mBusDriverView;
    @Bind(R.id.text_bus_comment) TextView mBusCommentView;
    @Bind(R.id.text_bus_time_stay) TextView mBusTimerStayView;
    @Bind(R.id.text_direction) TextView mPlaceAddressView;
    @Bind(R.id.text_name) TextView mPlaceNameView;
    @Bind(R.id.image_place) ImageView mPlaceImageView;
    @Bind(R.id.view_notification_settings) View mNotificationSettingsView;
    @Bind(R.id.switch_notifications) SwitchCompat mNotificationSwitchView;
    @Bind(R.id.switch_distance) SwitchCompat mDistanceSwitchView;
    @Bind(R.id.switch_time) SwitchCompat mTimeSwitchView;
    @Bind(R.id.seekbar_distance) DiscreteSeekBar mDistanceSeekbarView;
    @Bind(R.id.seekbar_time) DiscreteSeekBar mTimeSeekbarView;
    @Bind(R.id.map_view) MapView mMapView;
    @Bind(R.id.view_progress)LinearLayout mProgressView;
    @Bind(R.id.progressGif)ImageView mProgressGif;

    private RoutesAdapter mRoutesAdapter;
    private PlacesAdapter mPlacesAdapter;
    private CommentsAdapter mCommentsAdapter;
    private EndlessRecyclerViewAdapter mEndlessRecyclerViewAdapter;
    private GoogleMap mGoogleMap;
    private boolean isFragmentVisible = false;
    /**
     * Holds the next comment page to request. It starts at 1, goes up by one after every
     * setComments, and is reset to 1 by showRoutesList and showPlacesList; showCommentList does
     * not reset it.
     */
    private int mCurrentPage = 1;
    /**
     * Each draw method overwrites its own field with the newest marker. The matching remove method
     * takes that marker off the map but leaves the field set. RoutesAdapter treats mOriginMarker
     * and mDestinyMarker both being non-null as "both trip points chosen".
     */
    private Marker mOriginMarker, mDestinyMarker, mTransbordMarker, mTakeRouteMarker, mDownRouteMarker;

    /**
     * Overlays are keyed by route id, place id, place id and chip id respectively. Keeping the
     * handles lets later calls recolor or remove a single overlay instead of clearing the whole
     * map.
     */
    private HashMap<Long, Polyline> mPolylinesRoutes = new HashMap<>();
    private HashMap<Long, Marker> mMarkerPlaces = new HashMap<>();
    private HashMap<Long, Marker> mMarkerSites = new HashMap<>();
    private HashMap<Long, Marker> mMarkerBuses = new HashMap<>();
    /**
     * This value changes at runtime. setZoomLevel assigns it, and moveToOnMap replaces it with the
     * zoom the camera actually applied, truncated to an int. For example, if the map clamps a
     * requested 25 to its maximum, the clamped value is stored.
     */
    private int ZOOM_LEVEL = 14;
    private boolean isFavoriteMode = false;
    private boolean isPointToPointMode = true;

    private MapPointToPointComponent mMapComponent;
    private VersionResponse firstVersionResponse;
    private LatLng userLatLng;
    /**
     * Glide target for the progress GIF. showLoading compares the target's view with mProgressGif
     * so the GIF is loaded again only after the view has been recreated.
     */
    GlideDrawableImageViewTarget imageViewTarget;
    NotificationManager nm;

    /**
     * The route id is carried in the arguments bundle. createPresenter and setMenuVisibility both
     * hand that bundle to the presenter through setArgs.
     */
    public static MapPointToPointFragment newInstance(long routeId) {
        MapPointToPointFragment fragment = new MapPointToPointFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public ViewState createViewState() {
        return new MapViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // A fresh view state means there is nothing to restore, so the panels start hidden.
        // showView only does anything once setMenuVisibility has marked the fragment visible.
        showView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, the adapters, the overlay maps and the marker fields
        // survive configuration changes. Only the views are rebuilt, in onViewCreated.
        setRetainInstance(true);

        mRoutesAdapter = new RoutesAdapter();
        mPlacesAdapter = new PlacesAdapter();
        mCommentsAdapter = new CommentsAdapter();
        // Comments are shown through the endless wrapper, which calls onLoadMoreRequested on this
        // fragment when it needs the next page.
        // Both outlive the activity in the retained instance, so they hold the application's context.
        mEndlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity().getApplicationContext(), mCommentsAdapter, this);
        // The notification manager is also fetched through the application context rather than
        // through the activity.
        nm = (NotificationManager) getActivity().getApplicationContext().getSystemService(getActivity().NOTIFICATION_SERVICE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        /**
         * Stores the state of the {@link MapView} in its own bundle,
         * which is handed back to it in onViewCreated.
         */
        Bundle mapViewSaveState = new Bundle(outState);
        // The copy starts out holding whatever outState already contains, and the MapView then
        // writes its own state on top of it.
        mMapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is registered as both drawer listeners, so the drawer is locked when it
        // opens and unlocked when it closes.
        mDrawer.setOnDrawerOpenListener(this);
        mDrawer.setOnDrawerCloseListener(this);

        /**
         *  Init Routes recyclerview
         */
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mRoutesAdapter is attached here, but setMenuVisibility swaps in a brand-new
        // RoutesAdapter each time the fragment becomes visible.
        mRecyclerView.setAdapter(mRoutesAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        /**
         *  Init Places for route recyclerview
         */
        mListPlacesView.setHasFixedSize(true);
        mListPlacesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListPlacesView.setAdapter(mPlacesAdapter);
        mListPlacesView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        /**
         * Init Comments for route recyclerview
         */
        mListCommentsView.setHasFixedSize(true);
        mListCommentsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListCommentsView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        // The comments list is given the endless wrapper rather than mCommentsAdapter itself.
        // Reaching the end of the list therefore triggers onLoadMoreRequested.
        mListCommentsView.setAdapter(mEndlessRecyclerViewAdapter);

        /**
         * Init Map component
         */
        Bundle mapViewSaveState =
                (savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null);
        // On first creation the map bundle is null, and MapView.onCreate accepts a null state.
        if (mMapView != null) {
            mMapView.onCreate(mapViewSaveState);
            // The MapView is resumed here as soon as it is created. onResume below resumes it
            // again each time the fragment resumes.
            mMapView.onResume();
            // The map is delivered later, to onMapReady. Until then mGoogleMap is null, which is
            // why most of the draw methods check it.
            mMapView.getMapAsync(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Bus location updates are stopped on every pause, and onResume does not restart them.
        presenter.removeBusLocationUpdates();
    }

    @Override
    public void onDestroyView() {
        // The MapView goes with the view, which the retained instance outlives.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override public MapPresenterPointToPointImpl createPresenter() {
        // This relies on the component that injectDependencies built, so mMapComponent must
        // already be set when the presenter is created.
        MapPresenterPointToPointImpl presenter = mMapComponent.presenter();
        // The presenter is put into point-to-point mode and given the route id arguments before it
        // is returned.
        presenter.isPointToPoint(true);
        presenter.setArgs(getArguments());
        return presenter;
    }

    @Override
    protected void injectDependencies() {
        // VindenApp's static module and component must already be initialised when this runs.
        mMapComponent = DaggerMapPointToPointComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map_point_to_point;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // The bottom padding of 150 pixels moves the map's controls, and the centre used for
        // camera moves, up from the bottom edge.
        mGoogleMap.setPadding(0, 0, 0, 150);
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapLongClickListener(this);

        // The location is requested only once the map exists, so the draw calls that follow find
        // mGoogleMap set.
        presenter.loadCurrentLocation();
    }

    @Override
    public void onDrawerClosed() {
        mIconHandleView.setImageResource(R.drawable.ic_hardware_keyboard_arrow_up);
        mDrawer.unlock();
    }

    @Override
    public void onDrawerOpened() {
        mIconHandleView.setImageResource(R.drawable.ic_hardware_keyboard_arrow_down);
        // Locking the open drawer stops the handle from closing it. The show* panel methods also
        // lock the drawer; only showRoutesList and onDrawerClosed unlock it.
        mDrawer.lock();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Every time the fragment is made visible, the selection starts over: firstPoint is
        // cleared, so the next map tap sets the origin.
        super.setMenuVisibility(visible);
        if (visible) {
            firstPoint = false;
            isFragmentVisible = true;
            if (mMapComponent != null && mMapComponent.presenter()!= null) {
                MapPresenterPointToPointImpl presenter = mMapComponent.presenter();
                presenter.setArgs(getArguments());
            }
        } else {
            isFragmentVisible = false;
        }
        // presenter is null until it has been created, so the reset below only happens on
        // visibility changes after that point.
        if (visible && presenter != null) {
            // The presenter clears its own state and the screen first. The local views are then
            // reset to the origin prompt, with the drawer closed.
            presenter.clearScreen();
            mRecyclerView.setVisibility(View.GONE);
            mTitleHandleView.setText("Selecciona el origen");
            mSubTitleHandleView.setText("");
            mDrawer.close();
            // The new adapter drops the old one's routes, tracked holders and active-route flag in
            // one step.
            mRoutesAdapter = new RoutesAdapter();
            mRecyclerView.setAdapter(mRoutesAdapter);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.title_dialog_point_origin_alpha);
            builder.setMessage(R.string.message_dialog_point_origin_alpha);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    isPointToPointMode = true;
                    // Dismissing the dialog with OK also hides the progress panel that showLoading
                    // may have shown.
                    mProgressView.setVisibility(View.GONE);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // When firstPoint is false, the tap is the origin: the presenter starts a new selection
        // and receives the point, and the routes list stays hidden. The next tap is the
        // destination and shows the list. After that tap firstPoint is false again, so a third tap
        // starts over as a new origin.
        if (!firstPoint) {
            presenter.onPointToPointClicked();
            presenter.setPoint(latLng);
            firstPoint = true;
            mRecyclerView.setVisibility(View.GONE);
            mTitleHandleView.setText("Selecciona el destino");
            mSubTitleHandleView.setText("");
        } else {
            presenter.setPoint(latLng);
            firstPoint = false;
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Do nothing
    }

    @OnCheckedChanged(R.id.switch_notifications)
    public void onNotificationChange(boolean isChecked) {
        // Turning notifications off unchecks both sub-switches. Turning them on leaves the
        // sub-switches unchecked and only enables them.
        if (!isChecked) {
            mDistanceSwitchView.setChecked(false);
            mTimeSwitchView.setChecked(false);
        }

        // The setChecked(false) calls above fire onDistanceChange and onTimeChange, which enable
        // each other's switch. setEnabled must come afterwards so that both switches end up
        // disabled when notifications are off.
        mDistanceSwitchView.setEnabled(isChecked);
        mTimeSwitchView.setEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.switch_distance)
    public void onDistanceChange(boolean isChecked) {
        // Distance and time exclude each other: checking one disables the other, and unchecking it
        // enables the other again.
        mTimeSwitchView.setEnabled(!isChecked);
    }

    @OnCheckedChanged(R.id.switch_time)
    public void onTimeChange(boolean isChecked) {
        mDistanceSwitchView.setEnabled(!isChecked);
    }

    @OnClick(R.id.ic_back_button)
    public void onBackClicked() {
        presenter.onBackClicked();
    }

    @Override
    public void setFavorites(List<Route> routes) {
        // Do nothing
    }

    @Override
    public void showMessage() {
        // Do nothing
    }

    @Override
    public void finishActionMode() {
        // Do nothing
    }

    @Override
    public void setFavoriteMode(boolean mode) {
        // RoutesAdapter.onBindViewHolder reads this flag and then clears it, so it affects only
        // the next row that gets bound.
        isFavoriteMode = mode;
    }

    @Override
    public void setPointToPointMode(boolean mode) {
        isPointToPointMode = true;
    }

    @Override
    public void setZoomLevel(int zoom) {
        ZOOM_LEVEL = zoom;
    }


    @Override
    public void setRoutes(List<Route> routes) {
        mCommentsAdapter.clear();
        // RoutesAdapter.clear also drops the tracked holders and the active-route flag, so switch
        // enabling starts over for the new list.
        mRoutesAdapter.clear();
        mRoutesAdapter.addAll(routes);
        mRoutesAdapter.notifyDataSetChanged();
    }

    /**
     * After clear, the route is the only item, at position 0; the whole list has changed.
     */
    @Override
    public void setFavoriteRoute(Route route) {
        mCommentsAdapter.clear();
        mRoutesAdapter.clear();
        mRoutesAdapter.add(route);
        mRoutesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPlaces(List<Place> places) {
        mCommentsAdapter.clear();
        // PlacesAdapter.addAll replaces the list rather than appending to it, so only the places
        // from this call are shown.
        mPlacesAdapter.addAll(places);
        mPlacesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setComments(List<Comment> comments) {
        // New comments are appended for paging. An empty page passes false to the wrapper's
        // onDataReady, signalling that no more data is available. mCurrentPage advances even when
        // the page is empty.
        mCommentsAdapter.appendComments(comments);
        mEndlessRecyclerViewAdapter.onDataReady(comments.isEmpty() ? false : true);
        mCurrentPage++;
    }

    @Override
    public void showView() {
        // Nothing happens while the fragment is not visible, so a hidden page changes neither its
        // view state nor its panels.
        if (isFragmentVisible) {
            MapViewState vs = (MapViewState) viewState;
            vs.setShowView();
            mListPlacesView.setVisibility(View.GONE);
            mNotificationSettingsView.setVisibility(View.GONE);
            mDetailPlaceView.setVisibility(View.GONE);
            mDetailBusView.setVisibility(View.GONE);
            mListCommentsView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Glide's memory cache is cleared on every call. The progress GIF is loaded into
        // imageViewTarget once for each view and then reused.
        if (isFragmentVisible) {
            Glide.get(getContext()).clearMemory();
            MapViewState vs = (MapViewState) viewState;
            vs.setShowLoading();
            mProgressView.setVisibility(View.VISIBLE);
            // This is a reference comparison. After the view is recreated, mProgressGif is a new
            // ImageView, so the target is rebuilt and the GIF is loaded into it.
            if (imageViewTarget == null || imageViewTarget.getView() != mProgressGif) {
                imageViewTarget = new GlideDrawableImageViewTarget(mProgressGif);
                Glide.with(getActivity().getApplicationContext())
                        .load(R.raw.progress_gif_4)
                        .into(imageViewTarget);
            }
        }
    }

    @Override
    public void showFabButtons() {
        // Do nothing
    }

    @Override
    public void hideFabButtons() {
        // Do nothing
    }

    @Override
    public void setTitleHandleView(String title) {
        mTitleHandleView.setText(title);
    }

    @Override
    public void setSubtitleHandleView(String subtitle) {
        mSubTitleHandleView.setText(subtitle);
    }

    @Override
    public void showRoutesList() {
        mCommentsAdapter.clear();
        // Each panel method shows one panel, hides the others and opens and locks the drawer. This
        // method alone unlocks the drawer and hides the back icon, which makes the routes list the
        // top level.
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .playOn(mRecyclerView);
        mRecyclerView.setVisibility(View.VISIBLE);
        mIconBack.setVisibility(View.GONE);
        mListPlacesView.setVisibility(View.GONE);
        mDetailPlaceView.setVisibility(View.GONE);
        mNotificationSettingsView.setVisibility(View.GONE);
        mDetailBusView.setVisibility(View.GONE);
        mListCommentsView.setVisibility(View.GONE);
        mCurrentPage = 1;
        mDrawer.unlock();
    }

    @Override
    public void showPlacesList() {
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .playOn(mListPlacesView);
        mListPlacesView.setVisibility(View.VISIBLE);
        mIconBack.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mDetailPlaceView.setVisibility(View.GONE);
        mNotificationSettingsView.setVisibility(View.GONE);
        mDetailBusView.setVisibility(View.GONE);
        mListCommentsView.setVisibility(View.GONE);
        mCurrentPage = 1;
        // animateOpen runs only when the drawer is closed. The lock comes afterwards so the drawer
        // stays open.
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        mDrawer.lock();
    }

    @Override
    public void showCommentList() {
        // mCurrentPage is left unchanged here, so loading continues from the last comment page
        // that was fetched.
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .playOn(mListCommentsView);
        mListCommentsView.setVisibility(View.VISIBLE);
        mIconBack.setVisibility(View.VISIBLE);
        mListPlacesView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mDetailPlaceView.setVisibility(View.GONE);
        mNotificationSettingsView.setVisibility(View.GONE);
        mDetailBusView.setVisibility(View.GONE);
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        mDrawer.lock();
    }

    @Override
    public void showPlaceDetailsView() {
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .playOn(mDetailPlaceView);
        mDetailPlaceView.setVisibility(View.VISIBLE);
        mIconBack.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mListPlacesView.setVisibility(View.GONE);
        mNotificationSettingsView.setVisibility(View.GONE);
        mDetailBusView.setVisibility(View.GONE);
        mListCommentsView.setVisibility(View.GONE);
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        mDrawer.lock();
    }

    @Override
    public void showNotificationSettings() {
        mNotificationSettingsView.setVisibility(View.VISIBLE);
        mIconBack.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mListPlacesView.setVisibility(View.GONE);
        mDetailPlaceView.setVisibility(View.GONE);
        mDetailBusView.setVisibility(View.GONE);
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        mDrawer.lock();
    }

    @Override
    public void showBusDetailView() {
        mDetailBusView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mListPlacesView.setVisibility(View.GONE);
        mDetailPlaceView.setVisibility(View.GONE);
        mNotificationSettingsView.setVisibility(View.GONE);
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        mDrawer.lock();
    }

    @Override
    public void drawRoute(Route route) {
        // Builds one polyline through the route's points in list order, with a random color, and
        // stores it under the route id. Drawing the same id again replaces the stored handle, but
        // the earlier line stays on the map.
        PolylineOptions options = new PolylineOptions();
        for (RoutePoints routePoint : route.getRoutePointsList()) {
            options.add(new LatLng(routePoint.getLatitude(), routePoint.getLongitude()));
        }

        options.color(ColorUtil.generateRandomColor());
        // The width comes from an integer resource and is used as the pixel width that
        // PolylineOptions.width takes.
        int poly_width = getContext().getResources().getInteger(R.integer.polyline_width);
        options.width(poly_width);
        // mGoogleMap is used directly here, so onMapReady must already have run.
        mPolylinesRoutes.put(route.getRouteId(), mGoogleMap.addPolyline(options));
    }

    @Override
    public void eraseRoute(Route route) {
        // The line is removed from the map, but its entry stays in mPolylinesRoutes, so the route
        // id still maps to a removed polyline.
        Polyline polyline = mPolylinesRoutes.get(route.getRouteId());
        if (mPolylinesRoutes.containsKey(route.getRouteId())) {
            polyline.remove();
        }
    }

    @Override
    public void eraseRouteIndirect(ArrayList<Route> routes) {
        // Each line is taken off the map before its handle is dropped.
        for (Polyline polyline : mPolylinesRoutes.values()) {
            polyline.remove();
        }
        mPolylinesRoutes.clear();
    }

    @Override
    public void drawPlace(Place place) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(place.getName())
                    .snippet(place.getNameAlias())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place))
                    .position(new LatLng(place.getLatitude(), place.getLongitude()));
            // Markers are stored under the place id so setMarkerPlaceActive can find them. If the
            // map is not ready yet, the place is skipped rather than queued.
            mMarkerPlaces.put(place.getPlaceId(), mGoogleMap.addMarker(options));
        }
    }

    @Override
    public void drawSite(Place place) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(place.getName())
                    .snippet(place.getNameAlias())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site))
                    .position(new LatLng(place.getLatitude(), place.getLongitude()));
            mMarkerSites.put(place.getPlaceId(), mGoogleMap.addMarker(options));
        }
    }

    @Override
    public void drawBus(BusUbicationResponseWrapper.BusUbicationResponse bus) {
        // Fixes with a missing coordinate are ignored. The first fix for a chip id adds a marker
        // and later fixes move it, so repeated updates keep one marker per bus.
        if (bus.getLatitude() != null && bus.getLongitude() != null) {
            Double lat = bus.getLatitude();
            Double lng = bus.getLongitude();
            Marker marker = mMarkerBuses.get(bus.getChipId());
            if (marker == null) {
                if (mGoogleMap != null) {
                    MarkerOptions options = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus))
                            .position(new LatLng(lat, lng));
                    mMarkerBuses.put(bus.getChipId(), mGoogleMap.addMarker(options));
                }
            } else {
                marker.setPosition(new LatLng(lat, lng));
            }
        }
    }

    @Override
    public void setMarkerPlaceActive(Place place) {
        // Every place marker goes back to the normal icon first, so only the chosen one shows as
        // active. The place must have been drawn, because the marker looked up here is used
        // without a check.
        resetPlaceMarkers();
        Marker marker = mMarkerPlaces.get(place.getPlaceId());
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place_active));
    }

    @Override
    public void setMarkerSiteActive(Place place) {
        resetSiteMarkers();
        Marker marker = mMarkerSites.get(place.getPlaceId());
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site_active));
    }

    @Override
    public void updateBusDetailView(Bus bus) {
        mBusDriverView.setText("Conductor : " + bus.getDriver());
        // The estimated arrival shows 0 until setBusTimerStay supplies a value.
        mBusTimerStayView.setText("Tiempo de llegada estimado : 0");
        mBusCommentView.setText(bus.getComments());
    }

    @Override
    public void setBusTimerStay(float timerStay) {
        // The value is formatted to two decimals in the default locale, so 3.456 becomes "3.46",
        // and the separator may be a comma.
        mBusTimerStayView.setText("Tiempo de llegada estimado : " + String.format("%.02f", timerStay) + " minutos");
    }

    @Override
    public void updatePlaceDetailView(Place place) {
        mPlaceAddressView.setText(place.getAddress());
        mPlaceNameView.setText(place.getName());
        // A null or empty URL shows the bundled placeholder image. Otherwise Picasso loads the
        // image from the URL into the view.
        if (TextUtils.isEmpty(place.getUrlImage())) {
            mPlaceImageView.setImageResource(R.drawable.place);
        } else {
            Picasso.with(getContext())
                    .load(place.getUrlImage())
                    .into(mPlaceImageView);
        }
    }

    @Override
    public void setPlaceMarkerActive(Marker marker) {
        // Every place marker is reset, and then the one equal to the clicked marker gets the
        // active icon. If the clicked marker is not a place marker, all place markers end up
        // inactive.
        for (Map.Entry<Long, Marker>  item : mMarkerPlaces.entrySet()) {
            Marker placeMarker = item.getValue();
            placeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place));
            if (placeMarker.equals(marker)) {
                placeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place_active));
            }
        }
    }

    @Override
    public void setSiteMarkerActive(Marker marker) {
        for (Map.Entry<Long, Marker> item : mMarkerSites.entrySet()) {
            Marker siteMarker = item.getValue();
            siteMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site));
            if (siteMarker.equals(marker)) {
                siteMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site_active));
            }
        }
    }

    @Override
    public void removePlaceMarkers() {
        // Each marker is removed from the map before the handles are cleared, so later lookups
        // cannot reach removed markers.
        for (Map.Entry<Long, Marker> item : mMarkerPlaces.entrySet()) {
            Marker placeMarker = item.getValue();
            placeMarker.remove();
        }
        mMarkerPlaces.clear();
    }

    @Override
    public void removeSiteMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerSites.entrySet()) {
            Marker siteMarker = item.getValue();
            siteMarker.remove();
        }
        mMarkerSites.clear();
    }

    @Override
    public void removeRoutePolylines() {
        for (Map.Entry<Long, Polyline> item : mPolylinesRoutes.entrySet()) {
            Polyline polyline = item.getValue();
            polyline.remove();
        }
        mPolylinesRoutes.clear();
    }

    @Override
    public void removeBusMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerBuses.entrySet()) {
            Marker busMarker = item.getValue();
            busMarker.remove();
        }
        mMarkerBuses.clear();
    }

    @Override
    public void setActiveFavoriteButton(boolean activated) {
        // Do nothing
    }

    @Override
    public void showMessage(String msg) {
        // getView() must be non-null, so messages can only be shown while the view exists.
        Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPointOriginDialog() {
        // Do nothing
    }

    @Override
    public void showPointDestinyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_dialog_point_destiny);
        builder.setMessage(R.string.message_dialog_point_destiny);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                isPointToPointMode = true;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getDistanceSeekbarProgress() {
        // This and the getters below read the widgets directly, so they return current values only
        // while the view exists.
        return mDistanceSeekbarView.getProgress();
    }

    @Override
    public int getTimeSeekbarProgress() {
        return mTimeSeekbarView.getProgress();
    }

    @Override
    public boolean isDistanceSwitchEnabled() {
        return mDistanceSwitchView.isChecked();
    }

    @Override
    public boolean isTimeSwitchEnabled() {
        return mTimeSwitchView.isChecked();
    }

    @Override
    public boolean isActiveBusButton() {
        return false;
    }

    @Override
    public boolean isPlaceListViewShown() {
        // isShown also checks the visibility of every ancestor, not just the panel's own.
        return mListPlacesView.isShown();
    }

    @Override
    public boolean isPlaceDetailViewShown() {
        return mDetailPlaceView.isShown();
    }

    @Override
    public boolean isBusDetailViewShown() {
        return mDetailBusView.isShown();
    }

    @Override
    public boolean isCommentListViewShown() {
        return mListCommentsView.isShown();
    }

    @Override
    public boolean isNotificationViewShown() {
        return mNotificationSettingsView.isShown();
    }

    @Override
    public void showNotification(String message) {
        // Do nothing
    }

    @Override
    public void showVersion(VersionResponse versionResponse) {
        // Do nothing
    }

    @Override
    public void drawCircle(LatLng center) {
        if (mGoogleMap != null) {
            // The radius, in meters, comes from the host activity's session manager, so the host
            // must be MainActivity. Both colors use alpha 100 out of 255: a translucent white
            // stroke and a translucent blue fill.
            CircleOptions circle = new CircleOptions().center(center)
                    .strokeWidth(6.0f)
                    .radius(((MainActivity) getActivity()).getSessionManager().getRadioInMeters())
                    .strokeColor(Color.argb(100, 255, 255, 255))
                    .fillColor(Color.argb(100, 69, 115, 182));
            mGoogleMap.addCircle(circle);
        }
    }

    @Override
    public void drawMyLocationMarker(LatLng latLng) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.busicon));
            // This marker is not stored, so only clearMap removes it from the map.
            mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawOriginMarker(LatLng latLng) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_user_destination));
            // The field keeps only the newest origin marker, and removeOriginMarker acts on that
            // one marker.
            mOriginMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawDestinyMarker(LatLng latLng) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_user_location));
            mDestinyMarker = mGoogleMap.addMarker(options);
        }
        // The drawer opens even when the map is not ready, because this call sits outside the null
        // check.
        mDrawer.open();
    }

    @Override
    public void drawIntersectionMarker(OnRouteIntersectionLoaded routeIntersectionLoaded) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(routeIntersectionLoaded.getName())
                    .position(routeIntersectionLoaded.getPoint())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_trasbordo));
            mTransbordMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawTakeRouteMarker(OnTakeRouteLoaded takeRouteLoaded) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(takeRouteLoaded.getName())
                    .position(takeRouteLoaded.getPoint())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_subir));
            mTakeRouteMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawDownRouteMarker(OnDownRouteLoaded downRouteLoaded) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(downRouteLoaded.getName())
                    .position(downRouteLoaded.getPoint())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bajar));
            mDownRouteMarker = mGoogleMap.addMarker(options);
        }
    }
    @Override
    public void clearMap() {
        if (mGoogleMap != null) {
            // Every overlay is cleared from the map, but the id maps and the marker fields still
            // hold their handles.
            mGoogleMap.clear();
        }
    }

    @Override
    public void removeOriginMarker() {
        if (mOriginMarker != null) {
            // remove leaves the field set, so RoutesAdapter still treats the origin as chosen.
            mOriginMarker.remove();
        }
    }

    @Override
    public void removeDestinyMarker() {
        if (mDestinyMarker != null) {
            mDestinyMarker.remove();
        }
    }

    @Override
    public void removeTransbordMarker() {
        if (mTransbordMarker != null) {
            mTransbordMarker.remove();
        }
    }

    @Override
    public void removeTakeRouteMarker() {
        if (mTakeRouteMarker != null) {
            mTakeRouteMarker.remove();
        }
    }

    @Override
    public void removeDownRouteMarker() {
        if (mDownRouteMarker != null) {
            mDownRouteMarker.remove();
        }
    }

    @Override
    public void removeStartRouteMarker(long routeId) {
        // Do nothing
    }

    @Override
    public void removeEndRouteMarker(long routeId) {
        // Do nothing
    }

    @Override
    public void moveToOnMap(LatLng latLng) {
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
            // Reading the zoom back keeps ZOOM_LEVEL at the level the map actually applied,
            // truncated to an int; for example, 14.0 stays 14.
            ZOOM_LEVEL = (int) mGoogleMap.getCameraPosition().zoom;
        }
    }

    private void setActiveFabButton(FloatingActionButton button) {
        button.setColorNormal(Color.WHITE);
    }

    private void resetFabButtons() {
        // Do nothing
    }

    @Override
    public void resetPlaceMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerPlaces.entrySet()) {
            Marker placeMarker = item.getValue();
            placeMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place));
        }
    }

    @Override
    public void resetSiteMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerSites.entrySet()) {
            Marker siteMarker = item.getValue();
            siteMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site));
        }
    }

    @Override
    public void resetBuseMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerBuses.entrySet()) {
            Marker busMarker = item.getValue();
            busMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus));
        }
    }

    @Override
    public Long setBusMarkerActive(Marker marker) {
        // Returns the chip id of the bus marker that matches, or null if the marker is not a bus
        // marker. Other bus markers are not reset here; resetBuseMarkers does that.
        for (Map.Entry<Long, Marker> item : mMarkerBuses.entrySet()) {
            Marker busMarker = item.getValue();
            if (busMarker.equals(marker)) {
                busMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus_active));
                return item.getKey();
            }
        }

        return null;
    }

    /**
     * Holds the places shown in the places list. Tapping a row passes the place at that holder's
     * position to presenter.setSelectedPlace.
     */
    private class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {
        private List<Place> mPlaces;

        public PlacesAdapter() {
            if (mPlaces == null) {
                mPlaces = new ArrayList<>();
            }
        }

        public void addAll(List<Place> places) {
            mPlaces.clear();
            mPlaces.addAll(places);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_place_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Place place = mPlaces.get(position);
            holder.mPlaceNameTextView.setText(place.getName());
        }

        @Override
        public int getItemCount() {
            return mPlaces.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            public LinearLayout mPlaceView;
            public TextView mPlaceNameTextView;

            public ViewHolder(View v) {
                super(v);
                mPlaceView = (LinearLayout) v.findViewById(R.id.place_layout);
                mPlaceNameTextView = (TextView) v.findViewById(R.id.place_name);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                presenter.setSelectedPlace(mPlaces.get(getAdapterPosition()));
            }
        }
    }

    private class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
        private List<Comment> mComments;

        public CommentsAdapter() {
            if (mComments == null) {
                mComments = new ArrayList<>();
            }
        }

        public void clear() {
            mComments.clear();
        }

        public void appendComments(List<Comment> comments) {
            // Only the inserted range is notified, so the rows already shown stay in place. For
            // example, 10 existing comments plus 5 new ones notifies positions 10 to 14.
            int count = getItemCount();
            mComments.addAll(comments);
            notifyItemRangeInserted(count, comments.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_comment_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Comment comment = mComments.get(position);
            holder.mAuthorView.setText(comment.getAuthor());
            holder.mCommentView.setText(comment.getMessage());
            holder.mCreatedAtView.setText(comment.getCreatedAt());
        }

        @Override
        public int getItemCount() {
            return mComments.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mAuthorView;
            private TextView mCommentView;
            private TextView mCreatedAtView;

            public ViewHolder(View itemView) {
                super(itemView);
                mAuthorView = (TextView) itemView.findViewById(R.id.author_text_view);
                mCommentView = (TextView) itemView.findViewById(R.id.comment_text_view);
                mCreatedAtView = (TextView) itemView.findViewById(R.id.created_at_text_view);
            }

            public void bindComment(Comment comment) {
                mAuthorView.setText(comment.getAuthor());
                mCommentView.setText(comment.getMessage());
                mCreatedAtView.setText(comment.getCreatedAt());
            }
        }
    }

    /**
     * Shared by onMapClick and setMenuVisibility. False means the next tap sets the origin; true
     * means it sets the destination.
     */
    boolean firstPoint = false;

    /**
     * Lists candidate routes, each with a switch. Once both trip markers exist, the adapter tracks
     * its bound holders in mHolders. Checking one route's switch then disables the others and
     * makes that route the selected one, and unchecking it enables them all again.
     */
    private class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.ViewHolder> {
        private List<Route> mRoutes;
        private ArrayList<ViewHolder> mHolders;
        /**
         * Stays true while a route's switch is on after both points were chosen, and rows bound
         * during that time start disabled.
         */
        private boolean activeRute;

        public RoutesAdapter() {
            if (mRoutes == null) {
                mRoutes = new ArrayList<>();
            }
        }

        public void clear() {
            mRoutes.clear();
            mHolders = null;
            activeRute = false;
        }

        public void addAll(List<Route> routes) {
            mRoutes.addAll(routes);
        }

        public void add(Route route) {
            mRoutes.add(route);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_route_item_point_to_point, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Before both points exist, every switch is enabled and holders are not tracked.
            if (mOriginMarker == null || mDestinyMarker == null) {
                holder.mRouteIsActiveSwitchView.setEnabled(true);
            } else {
                if (mHolders == null) {
                    mHolders = new ArrayList<>();
                }
                if (activeRute) {
                    holder.mRouteIsActiveSwitchView.setEnabled(false);
                } else {
                    holder.mRouteIsActiveSwitchView.setEnabled(true);
                }
                // Holders are recycled, so the contains check keeps each holder listed only once.
                // clear resets the list.
                if (!mHolders.contains(holder)) {
                    mHolders.add(holder);
                }
            }
            final Route route = mRoutes.get(position);
            holder.mRouteNameTextView.setText(route.getName());
            holder.mRouteNameAliasTextView.setText(route.getAliasName());
            holder.mRouteDurationTextView.setText(route.getDuration());
            // The old listener is removed before setChecked, so restoring the route's saved state
            // does not report a change to the presenter.
            holder.mRouteIsActiveSwitchView.setOnCheckedChangeListener(null);
            holder.mRouteIsActiveSwitchView.setChecked(route.isActive());
            holder.mRouteIsActiveSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the position captured when the row was bound.
                    presenter.setStateRoute(mRoutes.get(position), isChecked);
                    if (mOriginMarker != null && mDestinyMarker != null) {
                        activeRute = isChecked;
                        if (isChecked) {
                            if (mHolders != null) {
                                for (ViewHolder viewHolder : mHolders) {
                                    // Every other tracked holder is disabled, and the holder that
                                    // fired makes its route the selected one.
                                    if (viewHolder != holder) {
                                        viewHolder.mRouteIsActiveSwitchView.setEnabled(false);
                                    } else {
                                        presenter.setSelectedRoute(route);
                                    }
                                }
                            }
                        } else {
                            for (ViewHolder viewHolder : mHolders) {
                                viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                            }
                        }
                    }
                }
            });
            // In favorite mode the switch shows isFavorite instead of isActive. Because the flag
            // is cleared straight away, only the first row bound after setFavoriteMode(true) is
            // affected. This setChecked runs with the new listener attached, so the change does
            // reach the presenter.
            if (isFavoriteMode) {
                holder.mRouteIsActiveSwitchView.setChecked(route.isFavorite());
                isFavoriteMode = false;
            }

            // Any tracked switch that is checked is kept enabled, so the active route can still be
            // switched off after the disabling loop.
            if (mHolders != null) {
                for (ViewHolder viewHolder : mHolders) {
                    if (viewHolder.mRouteIsActiveSwitchView.isChecked()) {
                        viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mRoutes.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
            public LinearLayout mRouteView;
            public TextView mRouteNameTextView;
            public TextView mRouteNameAliasTextView;
            public TextView mRouteDurationTextView;
            public TextView mRouteDistanceTextView;
            public SwitchCompat mRouteIsActiveSwitchView;

            public ViewHolder(View v) {
                super(v);
                mRouteView = (LinearLayout) v.findViewById(R.id.route_item_view);
                mRouteNameTextView = (TextView) v.findViewById(R.id.route_name);
                mRouteNameAliasTextView = (TextView) v.findViewById(R.id.route_name_alias);
                mRouteDurationTextView = (TextView) v.findViewById(R.id.route_duration);
                mRouteDistanceTextView = (TextView) v.findViewById(R.id.route_distance);
                mRouteIsActiveSwitchView = (SwitchCompat) v.findViewById(R.id.route_is_active);
                // onBindViewHolder replaces this listener, so the onCheckedChanged below runs only
                // for changes that happen before the first bind.
                mRouteIsActiveSwitchView.setOnCheckedChangeListener(this);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Tapping the row selects the route, independently of its switch.
                presenter.setSelectedRoute(mRoutes.get(getAdapterPosition()));
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setStateRoute(mRoutes.get(getAdapterPosition()), isChecked);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        presenter.onMarkerClick(marker);

        // Returning false lets the map also run its default marker handling, which moves the
        // camera and opens the info window.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page held in mCurrentPage; setComments advances the page once that page
        // arrives.
        presenter.loadComments(mCurrentPage);
    }
}
