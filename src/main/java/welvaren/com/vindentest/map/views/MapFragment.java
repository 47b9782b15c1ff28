/*
 * Shows the map screen: a Google map with route lines, place, site and bus markers, and a sliding
 * drawer whose panels list routes, places and comments or show place, bus and notification
 * details. Input from map taps, the floating buttons and the list rows goes to the presenter,
 * which calls back into the MapVista methods here to draw on the map and switch drawer panels. Map
 * objects are kept in maps keyed by id so that later calls can restyle, move or remove single
 * objects. The instance is retained across configuration changes, so adapters and id maps outlive
 * the views, and the GoogleMap handle exists only after onMapReady.
 */
package welvaren.com.vindentest.map.views;

import android.app.NotificationChannel;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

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
import welvaren.com.vindentest.map.components.DaggerMapComponent;
import welvaren.com.vindentest.map.components.MapComponent;
import welvaren.com.vindentest.map.events.OnDownRouteLoaded;
import welvaren.com.vindentest.map.events.OnRouteIntersectionLoaded;
import welvaren.com.vindentest.map.events.OnTakeRouteLoaded;
import welvaren.com.vindentest.map.models.Bus;
import welvaren.com.vindentest.map.models.Place;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.map.models.RoutePoints;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.map.presenters.MapPresenterImpl;
import welvaren.com.vindentest.provider.VindenDatabase;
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
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends MvpViewStateFragment<MapVista, MapPresenterImpl>
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        OnDrawerOpenListener, OnDrawerCloseListener, MapVista, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    private static final String TAG = MapFragment.class.getSimpleName();
    /**
     * Key of the route id in the arguments bundle; createPresenter hands the whole bundle to the
     * presenter.
     */
    private static final String ARG_ROUTE_ID = "route_id";
    /**
     * Glide target for the loading gif. showLoading compares its view with mProgressGif to tell
     * whether the gif is already loaded into the current view.
     */
    GlideDrawableImageViewTarget imageViewTarget;
    AnimationDrawable loadingViewAnim;
    @Bind(R.id.view_progress)
    LinearLayout mProgressView;
    @Bind(R.id.view_bus_detail)
    View mDetailBusView;
    @Bind(R.id.view_place_detail)
    View mDetailPlaceView;
    @Bind(R.id.title_handle_view)
    TextView mTitleHandleView;
    @Bind(R.id.subtitle_handle_view)
    TextView mSubTitleHandleView;
    @Bind(R.id.icon_handle)
    ImageView mIconHandleView;
    @Bind(R.id.ic_back_button)
    ImageView mIconBack;
    @Bind(R.id.drawer)
    SlidingDrawer mDrawer;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.places_list_view)
    RecyclerView mListPlacesView;
    @Bind(R.id.comments_list_view)
    RecyclerView mListCommentsView;
    @Bind(R.id.view_notification_settings)
    View mNotificationSettingsView;
    @Bind(R.id.switch_notifications)
    SwitchCompat mNotificationSwitchView;
    @Bind(R.id.switch_distance)
    SwitchCompat mDistanceSwitchView;
    @Bind(R.id.switch_time)
    SwitchCompat mTimeSwitchView;
    @Bind(R.id.text_bus_driver)
    TextView mBusDriverView;
    @Bind(R.id.text_bus_comment)
    TextView mBusCommentView;
    @Bind(R.id.text_bus_time_stay)
    TextView mBusTimerStayView;
    @Bind(R.id.text_direction)
    TextView mPlaceAddressView;
    @Bind(R.id.text_name)
    TextView mPlaceNameView;
    @Bind(R.id.image_place)
    ImageView mPlaceImageView;
    @Bind(R.id.seekbar_distance)
    DiscreteSeekBar mDistanceSeekbarView;
    @Bind(R.id.seekbar_time)
    DiscreteSeekBar mTimeSeekbarView;
    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.progressGif)
    ImageView mProgressGif;
    /**
     * Container of the floating buttons, found by id in onViewCreated rather than bound.
     * showFabButtons and hideFabButtons toggle it.
     */
    private View mFabButtons;
    private FloatingActionButton mFabFavorite;
    private FloatingActionButton mFabPlaces;
    private FloatingActionButton mFabBus;
    private FloatingActionButton mFabComments;
    /**
     * The place, bus or comments button pressed last, or null.
     */
    private FloatingActionButton mActiveFab;
    private RoutesAdapter mRoutesAdapter;
    private PlacesAdapter mPlacesAdapter;
    private CommentsAdapter mCommentsAdapter;
    private EndlessRecyclerViewAdapter mEndlessRecyclerViewAdapter;
    private GoogleMap mGoogleMap;
    private Marker mOriginMarker;
    private Marker mDestinyMarker;
    private Marker mDownRouteMarker;
    private Marker mTakeRouteMarker;
    private Marker mTransbordMarker;
    private VersionResponse firstVersionResponse;
    NotificationManager nm;
    private static final int ID_NOTIFICATION_PERSONAL = 1;
    /**
     * Start and end pin markers per route, keyed by route.getId(). drawRoute fills them,
     * RoutesAdapter.clear empties them, and removeStartRouteMarker and removeEndRouteMarker take
     * single entries out.
     */
    private HashMap<Long,Marker> startRouteMarkers = new HashMap<>();
    private HashMap<Long,Marker> endRouteMarkers = new HashMap<>();
    /**
     * Set the first time showVersion runs while the update flag is on, so the download dialog
     * appears at most once per fragment instance.
     */
    private boolean showedUpdate = false;
    /**
     * Follows the last setMenuVisibility call; showView and showLoading do nothing while it is
     * false.
     */
    private boolean isFragmentVisible = true;


    /**
     * Upper bound on routes switched on at once. When the count reaches it, the unchecked switches
     * in the list are disabled.
     */
    private int MAXVISIBLEROUTES = 5;
    /**
     * Number of routes currently switched on. Route switches raise and lower it,
     * drawMyLocationMarker resets it to 0, and drawRoute picks a line colour from it.
     */
    private int VISIBLEROUTES = 0;
    private int routeColorIndex = 0;
    /**
     * Next page of comments to request. It starts at 1, and setComments advances it after each
     * page arrives.
     */
    private int mCurrentPage = 1;
    /**
     * Shared by all route rows. It is true after a bus icon tap has loaded units, so the next tap
     * on any row's icon clears them instead.
     */
    private boolean displayingBuses = false;


    /**
     * Route lines are keyed by getRouteId(), place and site markers by place id, and bus markers
     * by chip id. This lets later calls restyle, move or remove one object without clearing the
     * whole map.
     */
    private HashMap<Long, Polyline> mPolylinesRoutes;
    private HashMap<Long, Marker> mMarkerPlaces;
    private HashMap<Long, Marker> mMarkerSites;
    private HashMap<Long, Marker> mMarkerBuses;
    private int routeIndex=0;



    /**
     * Set by injectDependencies and read by createPresenter, so injection has to happen before the
     * presenter is created.
     */
    private MapComponent mMapComponent;
    /**
     * Zoom used by moveToOnMap; the presenter can change it through setZoomLevel, and moveToOnMap
     * writes back the camera's actual level.
     */
    private int ZOOM_LEVEL = 14;
    /**
     * When true, the next route row to be bound takes its switch state from its favorite flag.
     * onBindViewHolder clears the flag after that one row.
     */
    private boolean isFavoriteMode = false;
    /**
     * Decides whether a map tap becomes a point for the presenter or reloads routes around the
     * tapped spot. The origin and destiny dialogs turn it on.
     */
    private boolean isPointToPointMode = false;
    private LatLng userLatLng;

    /**
     * Becomes false after the first setMenuVisibility call, so the screen reset there is skipped
     * on that first call.
     */
    private boolean FIRSTTIMER = true;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(long routeId) {
        // The route id travels in the arguments, which the fragment manager restores on
        // recreation, and reaches the presenter through setArgs.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment() {
        // Required public no-argument constructor
        this.mPolylinesRoutes = new HashMap<>();
        this.mMarkerPlaces = new HashMap<>();
        this.mMarkerSites = new HashMap<>();
        this.mMarkerBuses = new HashMap<>();
    }

    @Override
    public ViewState createViewState() {
        // MapViewState records whether the plain view or the loading view was shown last; showView
        // and showLoading update it.
        return new MapViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // A fresh view state starts with every drawer panel hidden.
        showView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the presenter, adapters and id maps across rotation, while
        // the views are inflated again each time.
        setRetainInstance(true);
        mRoutesAdapter = new RoutesAdapter();
        mPlacesAdapter = new PlacesAdapter();
        mCommentsAdapter = new CommentsAdapter();
        // Both outlive the activity in the retained instance, so they hold the application's context.
        mEndlessRecyclerViewAdapter =
                new EndlessRecyclerViewAdapter(getActivity().getApplicationContext(), mCommentsAdapter, this);
        nm = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The MapView writes its state into a copy of outState, and the copy is nested under its
        // own key. onViewCreated reads it back by that key for mMapView.onCreate. The MapView
        // state is stored before super runs.
        Bundle mapViewSaveState = new Bundle(outState);
        mMapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            isFragmentVisible = true;
        } else {
            isFragmentVisible = false;
        }
        // On every call after the first, becoming visible resets the screen: drawer panels hidden,
        // presenter cleared, route list hidden, and the handle title restored. A null presenter
        // means it has not been created yet, so the reset is skipped.
        if (visible && this.presenter != null && !FIRSTTIMER) {
            this.showView();
            this.presenter.clearScreen();
            this.mRecyclerView.setVisibility(View.GONE);
            mTitleHandleView.setText("Rutas");
            mSubTitleHandleView.setText("");
        }
        // Once the map is ready it is cleared on every visibility change, whether shown or hidden.
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        FIRSTTIMER = false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment listens for the drawer opening and closing so it can flip the handle arrow
        // and the lock state.
        mDrawer.setOnDrawerOpenListener(this);
        mDrawer.setOnDrawerCloseListener(this);
        // The three lists get the same layout manager kind and dividers. Comments go through the
        // endless adapter, which asks for more through onLoadMoreRequested.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mRoutesAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        mListPlacesView.setHasFixedSize(true);
        mListPlacesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListPlacesView.setAdapter(mPlacesAdapter);
        mListPlacesView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        mListCommentsView.setHasFixedSize(true);
        mListCommentsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListCommentsView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        mListCommentsView.setAdapter(mEndlessRecyclerViewAdapter);
        // Present only when onSaveInstanceState stored it; a null bundle starts the MapView fresh.
        Bundle mapViewSaveState = (savedInstanceState != null)
                ? savedInstanceState.getBundle("mapViewSaveState")
                : null;
        mFabButtons = view.findViewById(R.id.fab_buttons);
        mFabFavorite = (FloatingActionButton) view.findViewById(R.id.fab_favorite);
        mFabPlaces = (FloatingActionButton) view.findViewById(R.id.fab_places);
        mFabBus = (FloatingActionButton) view.findViewById(R.id.fab_bus);
        mFabComments = (FloatingActionButton) view.findViewById(R.id.fab_comments);
        // The favorite button only toggles through the presenter. Unlike the other three buttons,
        // it does not become the active button.
        mFabFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setFavorite();
            }
        });
        mFabPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveFabButton(mFabPlaces);
                presenter.loadPlaces();
            }
        });
        mFabBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveFabButton(mFabBus);
                presenter.loadBusStopsWithBuses();
            }
        });
        // Comments restart from page 1. The old list is emptied first, so the first page is not
        // appended to an earlier list.
        mFabComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveFabButton(mFabComments);
                mCommentsAdapter.clear();
                mCurrentPage = 1;
                presenter.loadComments(mCurrentPage);
            }
        });
        view.findViewById(R.id.fab_point_to_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPointToPointClicked();
            }
        });
        // MapView needs its lifecycle calls forwarded by hand. onCreate and onResume run here
        // because the view is new, and the map itself arrives later in onMapReady.
        if (mMapView != null) {
            mMapView.onCreate(mapViewSaveState);
            mMapView.onResume();
            mMapView.getMapAsync(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded to MapView, which does not follow the fragment lifecycle by itself.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Bus position updates stop while the fragment is paused.
        this.presenter.removeBusLocationUpdates();
    }

    @Override
    public void onDestroyView() {
        // MapView is torn down with the view, which the retained instance outlives.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public MapPresenterImpl createPresenter() {
        // The component comes from injectDependencies. The presenter starts outside point-to-point
        // mode and receives the arguments, which include the route id.
        MapPresenterImpl presenter = mMapComponent.presenter();
        presenter.isPointToPoint(false);
        presenter.setArgs(getArguments());
        return presenter;
    }

    @Override
    protected void injectDependencies() {
        // Builds the map component from the application-wide module and component that VindenApp
        // holds statically.
        mMapComponent = DaggerMapComponent.
                builder().
                vindenModule(VindenApp.getVindenModule()).
                vindenAppComponent(VindenApp.getVindenComponents()).
                build();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Until this runs mGoogleMap is null. Several draw and camera methods check for that and
        // skip their work.
        mGoogleMap = map;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // Shifts the map's own controls up by 150 pixels from the bottom edge.
        mGoogleMap.setPadding(0, 0, 0, 150);
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapLongClickListener(this);
        mGoogleMap.setMyLocationEnabled(true);
        // The current location is requested only once the map can be drawn on.
        presenter.loadCurrentLocation();
    }

    @Override
    public void onDrawerClosed() {
        // Closing unlocks the drawer so it can be dragged again.
        mIconHandleView.setImageResource(R.drawable.ic_hardware_keyboard_arrow_up);
        mDrawer.unlock();
    }

    @Override
    public void onDrawerOpened() {
        // Opening locks the drawer, as the panel methods also do after opening it.
        mIconHandleView.setImageResource(R.drawable.ic_hardware_keyboard_arrow_down);
        mDrawer.lock();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // In point-to-point mode the tap becomes a point for the presenter. Otherwise the tap is
        // the new current location: the origin and destiny references are dropped while their
        // markers stay drawn, the loading view shows, routes are reloaded and the drawer opens to
        // list them.
        if (isPointToPointMode) {
            presenter.setPoint(latLng);
        } else {
            mOriginMarker = null;
            mDestinyMarker = null;
            presenter.setCurrentLocation(latLng);
            showLoading();
            presenter.loadRoutes();
            if (mDrawer != null) {
                mDrawer.open();
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    @OnCheckedChanged(R.id.switch_notifications)
    public void onNotificationChange(boolean isChecked) {
        // Turning notifications off unchecks both options first. Those setChecked calls fire
        // onDistanceChange and onTimeChange, which enable the opposite switch, so the setEnabled
        // calls must come after them to leave both switches disabled.
        if (!isChecked) {
            mDistanceSwitchView.setChecked(false);
            mTimeSwitchView.setChecked(false);
        }
        mDistanceSwitchView.setEnabled(isChecked);
        mTimeSwitchView.setEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.switch_distance)
    public void onDistanceChange(boolean isChecked) {
        // Distance and time exclude each other: while one is checked, the other is disabled.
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

    }

    @Override
    public void showMessage() {

    }

    @Override
    public void finishActionMode() {

    }

    @Override
    public void setFavoriteMode(boolean mode) {
        isFavoriteMode = mode;
    }

    @Override
    public void setPointToPointMode(boolean mode) {
        isPointToPointMode = mode;
    }

    @Override
    public void setZoomLevel(int zoom) {
        ZOOM_LEVEL = zoom;
    }

    @Override
    public void setRoutes(List<Route> routes) {
        // Drops comments and replaces the route list. RoutesAdapter.clear also forgets the start
        // and end marker handles and the row holders, but it does not take markers off the map.
        mCommentsAdapter.clear();
        mRoutesAdapter.clear();
        mRoutesAdapter.addAll(routes);
        mRoutesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFavoriteRoute(Route route) {
        // Works like setRoutes, except that the list holds just the one route.
        mCommentsAdapter.clear();
        mRoutesAdapter.clear();
        mRoutesAdapter.add(route);
        mRoutesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPlaces(List<Place> places) {
        mCommentsAdapter.clear();
        // PlacesAdapter.addAll replaces its list, so only the new places are shown.
        mPlacesAdapter.addAll(places);
        mPlacesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setComments(List<Comment> comments) {
        // Appends a page and tells the endless adapter whether to keep asking; an empty page stops
        // further requests. Example: page 1 brings 10 comments and mCurrentPage becomes 2.
        // Reaching the end calls onLoadMoreRequested for page 2, and if page 2 is empty, loading
        // stops with mCurrentPage at 3.
        mCommentsAdapter.appendComments(comments);
        mEndlessRecyclerViewAdapter.onDataReady(!comments.isEmpty());
        mCurrentPage++;
    }

    @Override
    public void showView() {
        // Nothing happens while the fragment is hidden. Otherwise the state records the plain
        // view, and every drawer panel except the routes list is hidden, along with the progress
        // view.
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
        // Skipped while hidden. Otherwise the state records loading and the progress view shows.
        if (isFragmentVisible) {
            MapViewState vs = (MapViewState) viewState;
            vs.setShowLoading();

            mProgressView.setVisibility(View.VISIBLE);
            // The animated gif is loaded once for each view. The application context keeps
            // the Glide request independent of the activity lifecycle.
            if (imageViewTarget == null || imageViewTarget.getView() != mProgressGif) {
                imageViewTarget = new GlideDrawableImageViewTarget(mProgressGif);
                Glide.with(getActivity().getApplicationContext()).load(R.raw.progress_gif_4).into(imageViewTarget);
            }
        }
    }

    @Override
    public void showFabButtons() {
        mFabButtons.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFabButtons() {
        // Resets the button colours and the active button before hiding, so isActiveBusButton
        // reports false afterwards.
        resetFabButtons();
        mFabButtons.setVisibility(View.GONE);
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
        // Routes list: the other panels and the back icon hide, comment paging restarts at 1, and
        // the drawer is unlocked. The other panels lock the drawer instead.
        YoYo.with(Techniques.SlideInRight).duration(300).playOn(mRecyclerView);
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

        YoYo.with(Techniques.SlideInRight).duration(300).playOn(mListPlacesView);
        mListPlacesView.setVisibility(View.VISIBLE);
        mIconBack.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mDetailPlaceView.setVisibility(View.GONE);
        mNotificationSettingsView.setVisibility(View.GONE);
        mDetailBusView.setVisibility(View.GONE);
        mListCommentsView.setVisibility(View.GONE);

        mCurrentPage = 1;

        // The drawer opens with animation only if it is closed, then it is locked so the panel
        // stays up.
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        mDrawer.lock();
    }

    @Override
    public void showCommentList() {
        // The comment list keeps its current page, unlike showRoutesList and showPlacesList, which
        // reset mCurrentPage to 1.
        YoYo.with(Techniques.SlideInRight).duration(300).playOn(mListCommentsView);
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
        YoYo.with(Techniques.SlideInRight).duration(300).playOn(mDetailPlaceView);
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
        // Unlike the other panels, this one plays no slide animation and leaves the comment list
        // as it is.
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
        // Leaves the back icon and the comment list as they are, and plays no slide animation.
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
        // Builds one polyline from the route points in order. A point with pointId 1 gets a start
        // pin and a point flagged as the end gets an end pin, both stored by route.getId(); if
        // several points qualify, the last marker added stays in the map entry. The line is stored
        // by getRouteId(). This method does not check mGoogleMap, so onMapReady must have run
        // before it.
        PolylineOptions options = new PolylineOptions();
        boolean hadEnd=false;
        for (RoutePoints routePoint : route.getRoutePointsList()) {
            options.add(new LatLng(routePoint.getLatitude(), routePoint.getLongitude()));
            if(routePoint.getPointId()==1){
                MarkerOptions optionsEnd  = new MarkerOptions()
                        .title("Inicio de la ruta")
                        .snippet(route.getAliasName())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_start_of_route))
                        .position(new LatLng(routePoint.getLatitude(), routePoint.getLongitude()));
                startRouteMarkers.put(route.getId(), mGoogleMap.addMarker(optionsEnd));
            }
            if(routePoint.getIsEnd()){
                MarkerOptions optionsEnd  = new MarkerOptions()
                        .title("Fin de la ruta")
                        .snippet(route.getAliasName())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_end_of_route))
                        .position(new LatLng(routePoint.getLatitude(), routePoint.getLongitude()));
                endRouteMarkers.put(route.getId(), mGoogleMap.addMarker(optionsEnd));
                hadEnd=true;
            }
        }
        // Keep a hidden end marker so the route always has one to remove later
        if(!hadEnd){
            MarkerOptions optionsEnd  = new MarkerOptions()
                    .title("Fin de la ruta")
                    .snippet(route.getAliasName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_end_of_route))
                    .position(new LatLng(0, 0)).visible(false);
            endRouteMarkers.put(route.getId(), mGoogleMap.addMarker(optionsEnd));
        }
        // The colour follows the count of routes switched on at drawing time: 1 gives blue, 2 red,
        // 3 green, 4 purple and 5 orange. Any other count, such as 0 after drawMyLocationMarker,
        // keeps the PolylineOptions default colour.
        switch (VISIBLEROUTES) {
            case 1:
                options.color(getContext().getResources().getColor(R.color.route_blue));
                break;
            case 2:
                options.color(getContext().getResources().getColor(R.color.route_red));
                break;
            case 3:
                options.color(getContext().getResources().getColor(R.color.route_green));
                break;
            case 4:
                options.color(getContext().getResources().getColor(R.color.route_purple));
                break;
            case 5:
                options.color(getContext().getResources().getColor(R.color.route_orange));
                break;
        }
        // The line width comes from an integer resource.
        int poly_width = getContext().getResources().getInteger(R.integer.polyline_width);
        options.width(poly_width);
        mPolylinesRoutes.put(route.getRouteId(), mGoogleMap.addPolyline(options));
    }

    @Override
    public void eraseRoute(Route route) {
        // Only the line leaves the map. Its entry stays in mPolylinesRoutes until
        // removeRoutePolylines or eraseRouteIndirect empties the map.
        Polyline polyline = mPolylinesRoutes.get(route.getRouteId());
        if (mPolylinesRoutes.containsKey(route.getRouteId())) {
            polyline.remove();
        }
    }

    /**
     * Removes every stored route line, whatever list is passed in.
     */
    @Override
    public void eraseRouteIndirect(ArrayList<Route> route) {
        // Each line is taken off the map before its handle is dropped.
        for (Polyline polyline : mPolylinesRoutes.values()) {
            polyline.remove();
        }
        mPolylinesRoutes.clear();
    }

    @Override
    public void drawPlace(Place place) {
        // The place marker is added only once the map is ready. It is kept by place id so that
        // setMarkerPlaceActive and setPlaceMarkerActive can restyle it.
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(place.getName())
                    .snippet(place.getNameAlias())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_marker_place))
                    .position(new LatLng(place.getLatitude(), place.getLongitude()));
            mMarkerPlaces.put(place.getPlaceId(), mGoogleMap.addMarker(options));
        }
    }

    @Override
    public void drawSite(Place place) {
        // Works like drawPlace with the site icon, and keeps the marker in the separate site map.
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(place.getName())
                    .snippet(place.getNameAlias())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_site))
                    .position(new LatLng(place.getLatitude(), place.getLongitude()));
            mMarkerSites.put(place.getPlaceId(), mGoogleMap.addMarker(options));
        }
    }

    @Override
    public void drawBus(BusUbicationResponseWrapper.BusUbicationResponse bus) {
        // Positions lacking either coordinate are ignored. A chip id seen for the first time gets
        // a new marker, provided the map is ready; later updates for that id move the existing
        // marker instead of adding another.
        if (bus.getLatitude() != null && bus.getLongitude() != null) {
            Marker marker = mMarkerBuses.get(bus.getChipId());
            if (marker == null) {
                if (mGoogleMap != null) {
                    MarkerOptions options = new MarkerOptions()
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.ic_marker_bus))
                            .position(new LatLng(bus.getLatitude(), bus.getLongitude()));
                    mMarkerBuses.put(bus.getChipId(), mGoogleMap.addMarker(options));
                }
            } else {
                marker.setPosition(new LatLng(bus.getLatitude(), bus.getLongitude()));
            }
        }
    }

    @Override
    public void setMarkerPlaceActive(Place place) {
        // Every place marker returns to the normal icon before the chosen one gets the active
        // icon, so this leaves one place active. The place must already have a marker from
        // drawPlace.
        resetPlaceMarkers();
        Marker marker = mMarkerPlaces.get(place.getPlaceId());
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place_active));
    }

    @Override
    public void setMarkerSiteActive(Place place) {
        // Works like setMarkerPlaceActive for sites; the site must already have a marker from
        // drawSite.
        resetSiteMarkers();
        Marker marker = mMarkerSites.get(place.getPlaceId());
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site_active));
    }

    @Override
    public void updateBusDetailView(Bus bus) {
        // The arrival time starts at 0 and is replaced when setBusTimerStay receives an estimate.
        mBusDriverView.setText("Conductor : " + bus.getDriver());
        mBusTimerStayView.setText("Tiempo de llegada estimado : 0");
        mBusCommentView.setText(bus.getComments());
    }

    @Override
    public void setBusTimerStay(float timerStay) {
        // Formats with two decimals in the default locale, so 3.456f shows as 3.46.
        mBusTimerStayView.setText("Tiempo de llegada estimado : " + String.format("%.02f", timerStay) + " minutos");
    }

    @Override
    public void updatePlaceDetailView(Place place) {
        mPlaceAddressView.setText(place.getAddress());
        mPlaceNameView.setText(place.getName());
        // Places without an image URL show a bundled drawable; otherwise Picasso loads the URL
        // into the view.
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
        // Every place marker gets the normal icon first, then the one equal to the clicked marker
        // switches to the active icon.
        for (Map.Entry<Long, Marker> item : mMarkerPlaces.entrySet()) {
            Marker marker1 = item.getValue();
            marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place));
            if (marker1.equals(marker)) {
                marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place_active));
            }
        }
    }

    @Override
    public void setSiteMarkerActive(Marker marker) {
        // Works like setPlaceMarkerActive, using the site icons and the site map.
        for (Map.Entry<Long, Marker> item : mMarkerSites.entrySet()) {
            Marker marker1 = item.getValue();
            marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site));
            if (marker1.equals(marker)) {
                marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site_active));
            }
        }
    }

    @Override
    public void removePlaceMarkers() {
        // Markers come off the map one by one before the id map is emptied. Clearing the id map
        // alone would leave them drawn with no handle left to remove them.
        for (Map.Entry<Long, Marker> item : mMarkerPlaces.entrySet()) {
            Marker marker = item.getValue();
            marker.remove();
        }
        mMarkerPlaces.clear();
    }

    @Override
    public void removeSiteMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerSites.entrySet()) {
            Marker marker = item.getValue();
            marker.remove();
        }
        mMarkerSites.clear();
    }

    @Override
    public void removeRoutePolylines() {
        // Works like removePlaceMarkers for route lines; later drawRoute calls then start from an
        // empty map.
        for (Map.Entry<Long, Polyline> item : mPolylinesRoutes.entrySet()) {
            Polyline polyline = item.getValue();
            polyline.remove();
        }
        mPolylinesRoutes.clear();
    }

    @Override
    public void removeBusMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerBuses.entrySet()) {
            Marker marker = item.getValue();
            marker.remove();
        }
        mMarkerBuses.clear();
    }

    @Override
    public void setActiveFavoriteButton(boolean activated) {
        // White marks the favorite as active; otherwise the button takes the primary colour.
        mFabFavorite.setColorNormal(activated ? Color.WHITE : getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void showMessage(String msg) {
        // Needs the fragment's view to anchor the Snackbar.
        Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPointOriginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_dialog_point_origin);
        builder.setMessage(R.string.message_dialog_point_origin);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Confirming turns on point-to-point mode, so later map taps go to
                // presenter.setPoint.
                isPointToPointMode = true;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showPointDestinyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_dialog_point_destiny);
        builder.setMessage(R.string.message_dialog_point_destiny);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Works the same as the origin dialog: confirming turns on point-to-point mode.
                isPointToPointMode = true;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getDistanceSeekbarProgress() {
        return mDistanceSeekbarView.getProgress();
    }

    @Override
    public int getTimeSeekbarProgress() {
        return mTimeSeekbarView.getProgress();
    }

    @Override
    public boolean isDistanceSwitchEnabled() {
        // Reports whether the switch is checked, not whether it is enabled.
        return mDistanceSwitchView.isChecked();
    }

    @Override
    public boolean isTimeSwitchEnabled() {
        return mTimeSwitchView.isChecked();
    }

    @Override
    public boolean isActiveBusButton() {
        // True only while the bus button was pressed last; resetFabButtons clears it.
        return mActiveFab == mFabBus;
    }

    @Override
    public boolean isPlaceListViewShown() {
        // isShown is also false when any ancestor view is hidden, not only when this panel is.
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
        // The notifications string serves as both the channel id and its name. On Android O and
        // later the channel must exist before notify, and creating it again with the same id is
        // allowed. The fixed notification id means each new notification replaces the previous
        // one.
        String channel = getString(R.string.notifications);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(ID_NOTIFICATION_PERSONAL, new NotificationCompat.Builder(getActivity(), channel)
                .setSmallIcon(R.drawable.busicon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void showVersion(final VersionResponse versionResponse) {
        // The response is stored even when no dialog is shown.
        firstVersionResponse = versionResponse;
        // The dialog appears only while the database flag is set and at most once per fragment
        // instance. OK starts the download through the presenter, and Cancel just closes the
        // dialog.
        if (VindenDatabase.seEjecutaActualizacion) {
            if (!showedUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.msg_dialog_download);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.downLoadVersion(versionResponse);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
            showedUpdate = true;
        }

    }

    @Override
    public void drawCircle(LatLng center) {
        if (mGoogleMap != null) {
            // The radius comes from the host activity's session manager, so the host has to be
            // MainActivity. Each call adds another circle, and earlier ones stay until the map is
            // cleared.
            mGoogleMap.addCircle(new CircleOptions()
                    .center(center)
                    .strokeWidth(5)
                    .radius(((MainActivity) getActivity()).getSessionManager().getRadioInMeters())
                    .strokeColor(Color.argb(100, 255, 255, 255))
                    .fillColor(Color.argb(100, 69, 115, 182)));
        }
    }

    @Override
    public void drawMyLocationMarker(LatLng latLng) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_marker_user_location));
            mGoogleMap.addMarker(options);
            // Drawing the user's location resets the count of routes switched on to 0, so the next
            // drawRoute uses the default colour until a switch raises the count.
            VISIBLEROUTES = 0;
        }
    }

    @Override
    public void drawOriginMarker(LatLng latLng) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_marker_user_location));
            // Kept so that the route switches can tell whether both origin and destiny are set;
            // onMapClick sets the field back to null.
            mOriginMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawDestinyMarker(LatLng latLng) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_marker_user_location));
            mDestinyMarker = mGoogleMap.addMarker(options);
        }
    }

    /**
     * The transfer, take and down markers each keep only the last one drawn, and the remove
     * methods below act on that one.
     */
    @Override
    public void drawIntersectionMarker(OnRouteIntersectionLoaded routeIntersectionLoaded) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(routeIntersectionLoaded.getName())
                    .position(routeIntersectionLoaded.getPoint())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_trasbordo));
            mTransbordMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawTakeRouteMarker(OnTakeRouteLoaded takeRouteLoaded) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(takeRouteLoaded.getName())
                    .position(takeRouteLoaded.getPoint())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_subir));
            mTakeRouteMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void drawDownRouteMarker(OnDownRouteLoaded downRouteLoaded) {
        if (mGoogleMap != null) {
            MarkerOptions options = new MarkerOptions()
                    .title(downRouteLoaded.getName())
                    .position(downRouteLoaded.getPoint())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_bajar));
            mDownRouteMarker = mGoogleMap.addMarker(options);
        }
    }

    @Override
    public void clearMap() {
        if (mGoogleMap != null) {
            // Removes every marker, line and circle from the map, but the id maps still hold their
            // handles.
            mGoogleMap.clear();
        }
    }

    @Override
    public void removeOriginMarker() {
        // The field keeps the removed marker; only onMapClick sets it back to null.
        if (mOriginMarker != null) {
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

    /**
     * Pairs with removeEndRouteMarker; the route switch calls both when a route is switched off.
     */
    @Override
    public void removeStartRouteMarker(long routeId) {
        // A route with no start point, or drawn before the list was made again, has no entry.
        Marker marker = startRouteMarkers.remove(routeId);
        if (marker != null) marker.remove();
    }

    @Override
    public void removeEndRouteMarker(long routeId) {
        // drawRoute stores an end marker for each route it draws, hidden when no point was flagged
        // as the end.
        Marker marker = endRouteMarkers.remove(routeId);
        if (marker != null) marker.remove();
    }

    @Override
    public void moveToOnMap(LatLng latLng) {
        if (mGoogleMap != null) {
            // The zoom is read back from the camera after the move and truncated to an int, so the
            // stored level follows any limit the map applies. If the map caps the level at 21, a
            // request for 25 stores 21.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
            ZOOM_LEVEL = (int) mGoogleMap.getCameraPosition().zoom;
        }
    }

    private void setActiveFabButton(FloatingActionButton button) {
        // Only one of the places, bus and comments buttons is highlighted: all three return to the
        // primary colour, then the pressed one turns white.
        resetFabButtons();
        mActiveFab = button;
        button.setColorNormal(Color.WHITE);
    }

    private void resetFabButtons() {
        mActiveFab = null;
        // The favorite button is not in this set; setActiveFavoriteButton handles its colour.
        for (FloatingActionButton button : new FloatingActionButton[]{mFabPlaces, mFabBus, mFabComments}) {
            button.setColorNormal(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void resetPlaceMarkers() {
        // Restores the normal icon on every place marker without removing any.
        for (Map.Entry<Long, Marker> item : mMarkerPlaces.entrySet()) {
            Marker marker = item.getValue();
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place));
        }
    }

    @Override
    public void resetSiteMarkers() {
        for (Map.Entry<Long, Marker> item : mMarkerSites.entrySet()) {
            Marker marker = item.getValue();
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_site));
        }
    }

    @Override
    public void resetBuseMarkers() {
        // Puts the normal bus icon back on every bus marker; setBusMarkerActive does not do this
        // itself.
        for (Map.Entry<Long, Marker> item : mMarkerBuses.entrySet()) {
            Marker marker1 = item.getValue();
            marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus));
        }
    }

    @Override
    public Long setBusMarkerActive(Marker marker) {
        Long position = null;
        // Gives the matching bus marker the active icon and returns its chip id, or null when the
        // marker is not a bus. The other bus markers keep their icons.
        for (Map.Entry<Long, Marker> item : mMarkerBuses.entrySet()) {
            Marker marker1 = item.getValue();
            if (marker1.equals(marker)) {
                marker1.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus_active));
                position = item.getKey();
                break;
            }
        }
        return position;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        presenter.onMarkerClick(marker);
        // Returning false lets the map also run its default marker behaviour, which centres on the
        // marker and opens its info window.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // setComments has already advanced mCurrentPage, so this asks for the page after the last
        // one received.
        presenter.loadComments(mCurrentPage);
    }

    /**
     * Lists routes, each with a switch that shows or hides the route on the map, a favorite star
     * and a bus icon. It keeps every bound holder so that one switch change can enable or disable
     * the switches of the other rows.
     */
    private class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.ViewHolder> {

        private List<Route> mRoutes;
        private ArrayList<ViewHolder> mHolders;
        private boolean activeRute;

        public RoutesAdapter() {
            // Runs from onCreate and also resets the outer start and end marker maps; mRoutes is
            // always null at this point.
            if (mRoutes == null) {
                mRoutes = new ArrayList<>();
                startRouteMarkers=new HashMap<>();
                endRouteMarkers=new HashMap<>();
            }
        }

        public void clear() {
            // Forgets the routes, the pin marker handles and the holder list, which is rebuilt as
            // rows bind again. Markers already on the map are not removed.
            mRoutes.clear();
            startRouteMarkers.clear();
            endRouteMarkers.clear();
            mHolders=null;
            activeRute=false;
        }

        public void addAll(List<Route> routes) {
            mRoutes.addAll(routes);
        }

        public void add(Route route){
            mRoutes.add(route);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_route_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (mHolders == null) {
                mHolders = new ArrayList<>();
            }
            // While the last toggle switched a route on, a newly bound row starts with its switch
            // disabled; the limit pass at the end of this method may enable it again.
            if (activeRute) {
                holder.mRouteIsActiveSwitchView.setEnabled(false);
            }else{
                holder.mRouteIsActiveSwitchView.setEnabled(true);
            }
            // Holders are recycled, so the same one can bind several positions; the contains check
            // keeps it listed once.
            if (!mHolders.contains(holder)) {
                mHolders.add(holder);
            }
            final Route route = mRoutes.get(position);
            holder.mRouteNameTextView.setText(route.getName());
            holder.mRouteNameTextView.setSingleLine(true);
            holder.mRouteNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            holder.mRouteNameAliasTextView.setText(route.getAliasName());
            holder.mRouteDurationTextView.setText(route.getDuration());
            // The listener is detached before the checked state is restored, so that binding does
            // not report a change to the presenter.
            holder.mRouteIsActiveSwitchView.setOnCheckedChangeListener(null);
            holder.mRouteIsActiveSwitchView.setChecked(route.isActive());
            if (route.isFavorite()) {
                holder.favoriteImageView.setColorFilter(getResources().getColor(R.color.colorLogin));
            } else {
                holder.favoriteImageView.setColorFilter(getResources().getColor(R.color.colorPrimary));
            }

            // The database is queried on each bind. The bus icon shows only for routes with at
            // least one stored bus, and INVISIBLE keeps its space in the row.
            List<Bus> buses = VindenDatabase.getBuses(getActivity().getApplicationContext(), route.getRouteId());
            if (buses.size() > 0) {
                holder.busImageView.setVisibility(View.VISIBLE);
            } else {
                holder.busImageView.setVisibility(View.INVISIBLE);
            }
            holder.busImageView.setOnClickListener(new View.OnClickListener()

                                                   {
                                                       @Override
                                                       public void onClick(View v) {
                                                           // Toggles unit display through the shared
                                                           // displayingBuses flag. The first tap on any row's
                                                           // icon loads that route's units, and the next tap on
                                                           // any row clears them.
                                                           if (holder.busImageView.getVisibility() == View.VISIBLE) {
                                                               if (!displayingBuses) {
                                                                   presenter.loadUnits(route.getRouteId());
                                                                   displayingBuses = true;
                                                               } else {
                                                                   displayingBuses = false;
                                                                   presenter.clearUnits();
                                                               }
                                                           }
                                                       }
                                                   }

            );
            holder.mRouteIsActiveSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()

                                                                       {
                                                                           @Override
                                                                           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                               // The checked state goes to the presenter before any
                                                                               // counting, so the presenter hears every toggle,
                                                                               // even when the limit stops the route from being
                                                                               // counted.
                                                                               presenter.setStateRoute(mRoutes.get(position), isChecked);
                                                                               activeRute = isChecked;
                                                                               if (isChecked) {
                                                                                   for (ViewHolder viewHolder : mHolders) {
                                                                                       if (viewHolder == holder) {
                                                                                           // The loop finds this row among the holders. Below
                                                                                           // the limit, the count rises, becomes routeIndex,
                                                                                           // and the presenter gets the new count and the
                                                                                           // route; at the limit nothing is counted. Example:
                                                                                           // with 4 routes on, checking a fifth sets
                                                                                           // VISIBLEROUTES to 5.
                                                                                           if (VISIBLEROUTES < MAXVISIBLEROUTES) {
                                                                                               VISIBLEROUTES++;
                                                                                               routeIndex = VISIBLEROUTES;
                                                                                               presenter.visibleRoutesCount(VISIBLEROUTES);
                                                                                               presenter.setSelectedRoute(route);
                                                                                           }
                                                                                       }
                                                                                   }

                                                                               } else {
                                                                                   // Switching off re-enables the other rows, removes
                                                                                   // this route's pins by route id, lowers the count
                                                                                   // and reports it.
                                                                                   for (ViewHolder viewHolder : mHolders) {
                                                                                       if (viewHolder != holder) {
                                                                                           viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                                                                                       }
                                                                                   }
                                                                                   // drawRoute always stores an end marker, but a start
                                                                                   // marker only exists when some point had pointId 1;
                                                                                   // a missing entry removes nothing.
                                                                                   removeEndRouteMarker(route.getId());
                                                                                   removeStartRouteMarker(route.getId());
                                                                                   VISIBLEROUTES--;
                                                                                   presenter.visibleRoutesCount(VISIBLEROUTES);
                                                                               }
                                                                               // With both origin and destiny set, checking a route
                                                                               // disables every other row's switch, and unchecking
                                                                               // enables all of them.
                                                                               if (mOriginMarker != null && mDestinyMarker != null) {
                                                                                   if (isChecked) {
                                                                                       for (ViewHolder viewHolder : mHolders) {
                                                                                           if (viewHolder != holder) {
                                                                                               viewHolder.mRouteIsActiveSwitchView.setEnabled(false);
                                                                                           }
                                                                                       }
                                                                                   } else {
                                                                                       for (ViewHolder viewHolder : mHolders) {

                                                                                           viewHolder.mRouteIsActiveSwitchView.setEnabled(true);

                                                                                       }
                                                                                   }

                                                                               }
                                                                               if (mHolders != null)

                                                                               {
                                                                                   // Limit pass: at 5 routes on, only checked switches
                                                                                   // stay enabled; below 5, every switch is enabled.
                                                                                   // Example: unchecking one of 5 drops the count to 4,
                                                                                   // and every row is enabled again.
                                                                                   for (ViewHolder viewHolder : mHolders) {
                                                                                       if (VISIBLEROUTES == MAXVISIBLEROUTES) {
                                                                                           if (viewHolder.mRouteIsActiveSwitchView.isChecked()) {
                                                                                               viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                                                                                           } else {
                                                                                               viewHolder.mRouteIsActiveSwitchView.setEnabled(false);
                                                                                           }
                                                                                       } else {
                                                                                           viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                                                                                       }
                                                                                   }
                                                                               }
                                                                           }
                                                                       }

            );
            if (isFavoriteMode) {
                // Runs after the new listener is attached, so a change here reaches the presenter
                // like a user toggle. The flag is cleared right away, so only the first row bound
                // after setFavoriteMode(true) follows its favorite flag.
                holder.mRouteIsActiveSwitchView.setChecked(route.isFavorite());
                isFavoriteMode = false;
            }

            // Once the limit of visible routes is reached, only checked switches stay enabled
            if (mHolders != null)

            {
                for (ViewHolder viewHolder : mHolders) {
                    if (VISIBLEROUTES == MAXVISIBLEROUTES) {
                        if (viewHolder.mRouteIsActiveSwitchView.isChecked()) {
                            viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                        } else {
                            viewHolder.mRouteIsActiveSwitchView.setEnabled(false);
                        }
                    } else {
                        viewHolder.mRouteIsActiveSwitchView.setEnabled(true);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            return mRoutes.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

            public LinearLayout mRouteView;
            public TextView mRouteNameTextView, mRouteNameAliasTextView, mRouteDurationTextView, mRouteDistanceTextView;
            public ImageView favoriteImageView, busImageView;
            public SwitchCompat mRouteIsActiveSwitchView;

            public ViewHolder(View v) {
                super(v);
                mRouteView = (LinearLayout) v.findViewById(R.id.route_item_view);

                mRouteNameTextView = (TextView) v.findViewById(R.id.route_name);
                mRouteNameAliasTextView = (TextView) v.findViewById(R.id.route_name_alias);
                mRouteDurationTextView = (TextView) v.findViewById(R.id.route_duration);
                mRouteDistanceTextView = (TextView) v.findViewById(R.id.route_distance);

                favoriteImageView = (ImageView) v.findViewById(R.id.favoriteImageView);
                busImageView = (ImageView) v.findViewById(R.id.busImageView);
                mRouteIsActiveSwitchView = (SwitchCompat) v.findViewById(R.id.route_is_active);
                mRouteIsActiveSwitchView.setOnCheckedChangeListener(this);

                v.setOnClickListener(this);
                favoriteImageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();

                // A tap on the star toggles the favorite on the route object and through the
                // presenter, and tints the star to match; a tap elsewhere on the row selects the
                // route. getAdapterPosition gives the row's current position in mRoutes.
                if (id == favoriteImageView.getId()) {
                    Route route = mRoutes.get(getAdapterPosition());
                    if (route.isFavorite()) {
                        Toast.makeText(getContext(), "Ruta eliminada de favoritos", Toast.LENGTH_SHORT).show();
                        // v is the star itself, so looking up its own id returns the same view.
                        ImageView star = (ImageView) v.findViewById(id);
                        star.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        route.setIsFavorite(false);
                        presenter.removeFavorite(route.getRouteId());
                    } else {
                        route.setIsFavorite(true);
                        presenter.addFavorite(route.getRouteId());
                        Toast.makeText(getContext(), "Ruta añadida a favoritos", Toast.LENGTH_SHORT).show();
                        ImageView star = (ImageView) v.findViewById(id);
                        star.setColorFilter(getResources().getColor(R.color.colorLogin));
                    }
                } else {
                    presenter.setSelectedRoute(mRoutes.get(getAdapterPosition()));
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setStateRoute(mRoutes.get(getAdapterPosition()), isChecked);
                if (isChecked) {
                    Toast.makeText(getContext(), "Checked", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows place names; tapping a row passes that place to the presenter as the selection.
     */
    private class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {

        private List<Place> mPlaces;

        public PlacesAdapter() {
            if (mPlaces == null) {
                mPlaces = new ArrayList<>();
            }
        }

        public void addAll(List<Place> places) {
            // Replaces the previous list instead of appending to it.
            mPlaces.clear();
            mPlaces.addAll(places);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_place_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Place mPlace = mPlaces.get(position);
            holder.mPlaceNameTextView.setText(mPlace.getName());
        }

        @Override
        public int getItemCount() {
            return mPlaces.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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

    /**
     * Holds the comments of every page loaded so far; the endless adapter created in onCreate
     * wraps it.
     */
    private class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
        private List<Comment> mComments;

        public CommentsAdapter() {
            if (mComments == null) {
                mComments = new ArrayList<>();
            }
        }

        public void clear() {
            // Empties the list without sending a change notification.
            mComments.clear();
        }

        public void appendComments(List<Comment> comments) {
            // Notifies only the inserted range: with 10 comments held and 5 arriving, items 10 to
            // 14 are reported as inserted.
            int count = getItemCount();
            mComments.addAll(comments);
            notifyItemRangeInserted(count, comments.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Comment comment = mComments.get(position);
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
}
