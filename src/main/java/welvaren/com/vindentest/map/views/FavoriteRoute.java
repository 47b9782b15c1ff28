package welvaren.com.vindentest.map.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import welvaren.com.vindentest.Models.FavoriteRoutePostModel;
import welvaren.com.vindentest.Models.FavoriteRouteResponseModel;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.Services.ServiceGenerator;
import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.map.network.BusUbicationRequest;
import welvaren.com.vindentest.map.network.BusUbicationResponseWrapper;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.shared.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one route's polyline and its start and end pins. It also shows live bus markers, refreshed
 * every UPDATE_INTERVAL_BUS_LOCATION ms until the activity is destroyed.
 */
public class FavoriteRoute extends AppCompatActivity implements
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  private static final int ONE_SECOND_IN_MILLISECONDS = 1000;
  private static final int UPDATE_INTERVAL_BUS_LOCATION = 5 * ONE_SECOND_IN_MILLISECONDS;
  Long route_id;
  String route_name;
  int BOUNDS_PADDING = 12;
  int POLYLINE_WIDTH = 8;
  LatLngBounds.Builder builder;
  private GoogleMap mMap;
  private Handler mBusHandler = new Handler();
  private Runnable mBusRunnable;
  String TAG = FavoriteRoute.class.getSimpleName();
  private HashMap<Long, Marker> mMarkerBuses = new HashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_route);
    route_name = getIntent().getStringExtra("route_name");
    // The "route" extra must be a decimal string. A missing or non-numeric extra throws
    // NumberFormatException here, and onCreate fails.
    route_id = Long.valueOf(getIntent().getStringExtra("route"));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(route_name);
    }

    //Se verifica si el mapa se ha cargado
    //y se configura
    setUpMapIfNeeded();

    //Muestra coordenadas en la ruta favorita seleccionada.
    String route_to_search = "{\"r\":{\"IdRuta\":\"" + route_id + "\"}}";
    // The request body is built as JSON text and then parsed into the model, with the id sent as a
    // string. For example, id 42 gives {"r":{"IdRuta":"42"}}.
    FavoriteRoutePostModel fr =
        new Gson().fromJson(route_to_search, FavoriteRoutePostModel.class);

    // The session keeps the token; it is null when no one is signed in, and passed on unchanged.
    String access_token = new SessionManager(getApplicationContext()).getLoggedUser().get(SessionManager.KEY_TOKEN);

    VindenService taskService =
        ServiceGenerator.createService(VindenService.class);
    taskService.favoriteRoutePoints(fr, access_token, new Callback<FavoriteRouteResponseModel>() {
      @Override
      public void success(FavoriteRouteResponseModel favoriteRouteResponseModel, Response response) {

        generateLatLngArray(favoriteRouteResponseModel);
      }

      @Override
      public void failure(RetrofitError error) {
        // The map then shows no route, and says so; bus polling below still starts.
        Log.d("Error: ", error.toString());
        Snackbar.make(findViewById(R.id.root_view), "Ocurrio un error al consultar la ruta.",
            Snackbar.LENGTH_LONG).show();
      }
    });
    mMarkerBuses = new HashMap<>();
    // Polling does not wait for the route request, so bus markers can appear before the polyline.
    loadUnitsUbication(route_id);
  }

  /**
   * Comprueba si el Mapa está inicializado
   * Si no lo está, obtiene el mapa de SupportMapFragment
   */
  private void setUpMapIfNeeded() {
    // (Condición para asegurarse que solo pase una vez)
    if (mMap == null) {
			/*
			 * En el caso que SupportMapFragment no haya conseguido un mapa
			 * aquí se vuelve a checar.
			 */

      SupportMapFragment mapFragment =
          (SupportMapFragment) getSupportFragmentManager().findFragmentById(
              R.id.map);
      mMap = mapFragment.getMap();


      if (mMap != null) {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Showing the user's location needs a location permission, and throws without one.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          mMap.setMyLocationEnabled(true);
        }

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
          @Override
          public void onMapLoaded() {
          }
        });
        // The Map is verified. It is now safe to manipulate the map.
        setUpMap();

      }
    }
  }

  /**
   * This is where we can add markers or lines, add listeners or move the camera. This should
   * only be called once and when we are sure that mMap is not null. */
  private void setUpMap() {

    LocationManager locationManager =
        (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    Criteria criteria = new Criteria();
    if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED)
        || (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED)) {

      mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
        }


      });


    }

  }

  private void generateLatLngArray(FavoriteRouteResponseModel favoriteRouteResponseModel) {
    // No map yet: there is nothing to draw on.
    if (mMap == null) return;
    double[] x = new double[favoriteRouteResponseModel.getD().size()];
    double[] y = new double[favoriteRouteResponseModel.getD().size()];
    for (int i = 0; i < favoriteRouteResponseModel.getD().size(); i++) {

      // A point with IdPunto 1 gets the start pin, wherever it sits in the list.
      if (favoriteRouteResponseModel.getD().get(i).getIdPunto() == 1) {
        //Punto de inicio de ruta
        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions()
            .title("Inicio de la ruta")
            .snippet(route_name)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_start_of_route))
            .position(new LatLng(favoriteRouteResponseModel.getD().get(i).getLatitud(),
                favoriteRouteResponseModel.getD().get(i).getLongitud()));

        mMap.addMarker(markerOptions);
      }

      // Every point flagged EsFin gets an end pin, so several flags give several pins.
      if (favoriteRouteResponseModel.getD().get(i).getEsFin()) {
        //Punto Final de ruta
        MarkerOptions markerOptions;

        markerOptions = new MarkerOptions()
            .title("Fin de la ruta")
            .snippet(route_name)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_end_of_route))
            .position(new LatLng(favoriteRouteResponseModel.getD().get(i).getLatitud(),
                favoriteRouteResponseModel.getD().get(i).getLongitud()));

        mMap.addMarker(markerOptions);
      }

      // Every point, pinned or not, goes into the polyline in response order.
      x[i] = favoriteRouteResponseModel.getD().get(i).getLatitud();
      y[i] = favoriteRouteResponseModel.getD().get(i).getLongitud();
    }

    calculatePolyline(x, y);
  }

  private void calculatePolyline(double[] x, double[] y) {
    double travelLatitude;
    double travelLongitude;
    PolylineOptions rectOptions;
    List<LatLng> listLatLng = new ArrayList<LatLng>();
    // The builder is rebuilt on each call, so the bounds cover only this route's points.
    builder = new LatLngBounds.Builder();

    for (int i = 0; i < x.length; i++) {

      travelLatitude = x[i];
      travelLongitude = y[i];
      LatLng destinationLatLng = new LatLng(travelLatitude, travelLongitude);
      listLatLng.add(destinationLatLng);
      builder.include(destinationLatLng);

    }

    rectOptions = new PolylineOptions()
        .width(POLYLINE_WIDTH)
        .color(getResources().getColor(R.color.colorPrimary))
        .geodesic(true);

    //Se crean los puntos en base a la lista
    for (int z = 0; z < listLatLng.size(); z++) {
      LatLng point = listLatLng.get(z);
      rectOptions.add(point);

    }

    //Se adiciona la polilínea al mapa
    Polyline polyline = mMap.addPolyline(rectOptions);
    polyline.setVisible(true);
    // build() throws IllegalStateException when no point was included, so an empty point list
    // leaves the camera where it is.
    if (listLatLng.isEmpty()) return;
    LatLngBounds bounds = builder.build();
    // The padding keeps the route 12 px inside the map edges; the bounds set the zoom.
    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING);
    mMap.animateCamera(cu);

  }

  @Override
  public void onConnected(Bundle arg0) {
  }

  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_favorite_route, menu);

    MenuItem item = menu.findItem(R.id.favorite);
    Drawable newIcon = item.getIcon();
    // mutate() gives this icon its own drawable state. Without it, the white tint would also reach
    // other drawables loaded from the same resource.
    newIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    item.setIcon(newIcon);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.favorite:
        VindenDatabase.markRouteAsFavorite(getApplicationContext(), route_id);
        Snackbar.make(findViewById(R.id.root_view), "Ruta añadida a favoritos",
            Snackbar.LENGTH_LONG).show();
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removeBusLocationUpdates();
  }

  public void loadUnitsUbication(long currentRouteId) {
    final String chipsId = VindenDatabase.getBusChipIdsByRoute(getApplicationContext(),
        currentRouteId);
    // Cancels any earlier loop, so calling this again never runs two polls side by side.
    if (mBusRunnable != null) mBusHandler.removeCallbacks(mBusRunnable);
    // An empty chip list means no buses are linked to the route, so no polling starts.
    if (!chipsId.contentEquals("")) {
      mBusRunnable = new Runnable() {
        @Override
        public void run() {
          new GetBusUbicationsTask().execute(chipsId);
          // The runnable reschedules itself, so polls repeat every 5000 ms until
          // removeBusLocationUpdates removes it.
          mBusHandler.postDelayed(this, UPDATE_INTERVAL_BUS_LOCATION);
        }
      };
      // The first poll runs 100 ms after scheduling.
      mBusHandler.postDelayed(mBusRunnable, 100);
    } else {
      Snackbar.make(findViewById(android.R.id.content), "No se encontraron camiones en esta ruta",
          Snackbar.LENGTH_LONG).show();
    }
  }

  public void removeBusLocationUpdates() {
    // This only removes pending runs. A task already executing still finishes and updates markers.
    mBusHandler.removeCallbacks(mBusRunnable);
  }

  /**
   * Each poll sends all chip ids of the route in one request and hands the positions back to the
   * main thread.
   */
  private class GetBusUbicationsTask extends
      AsyncTask<String, Void, List<BusUbicationResponseWrapper.BusUbicationResponse>> {

    @Override
    protected List<BusUbicationResponseWrapper.BusUbicationResponse> doInBackground(
        String... params) {
      BusUbicationResponseWrapper response = null;

      try {

        VindenService taskService = ServiceGenerator.createService(VindenService.class);

        // This is a blocking call, which is allowed here because doInBackground runs off the main
        // thread.
        response = taskService.getBusUbication(new BusUbicationRequest(params[0]));

        Log.v(TAG, response.toString());
      } catch (RetrofitError error) {
        Log.e(TAG, error.toString());

      }

      // Null marks a failed request, and onPostExecute then leaves the markers as they are.
      return response != null ? response.getResponse() : null;
    }

    @Override
    protected void onPostExecute(List<BusUbicationResponseWrapper.BusUbicationResponse> response) {

      LatLng target;

      // No map yet: there is nothing to draw on.
      if (response != null && mMap != null) {


        try {
          // Markers are created while none exist. Later polls move markers already keyed by chip
          // id, and add one for a bus missing from the first usable poll.
          if (mMarkerBuses.size() == 0) {
            for (int i = 0; i < response.size(); i++) {
              BusUbicationResponseWrapper.BusUbicationResponse bus = response.get(i);
              // Buses without coordinates are skipped. If none has coordinates, the map stays
              // empty and the next poll tries to create markers again.
              if (bus.getLatitude() != null && bus.getLongitude() != null) {
                MarkerOptions markerOptions = new MarkerOptions().
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus)).
                    position(new LatLng(bus.getLatitude(), bus.getLongitude()));
                mMarkerBuses.put(bus.getChipId(), mMap.addMarker(markerOptions));
              }
            }

          } else {
            for (int a = 0; a < response.size(); a++) {
              BusUbicationResponseWrapper.BusUbicationResponse bus = response.get(a);

              if (bus.getLatitude() != null && bus.getLongitude() != null) {

                target = new LatLng(bus.getLatitude(), bus.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bus))
                    .position(target);

                // Chip ids with no marker yet get one.
                if (mMarkerBuses.get(bus.getChipId()) != null)
                  mMarkerBuses.get(bus.getChipId()).setPosition(target);
                else
                  mMarkerBuses.put(bus.getChipId(), mMap.addMarker(markerOptions));
              }

            }

          }


        } catch (RetrofitError error) {
          Snackbar.make(findViewById(android.R.id.content), "No hay camiones disponibles",
              Snackbar.LENGTH_SHORT).show();
        }
      }
    }
  }
}
