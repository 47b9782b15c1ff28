/*
 * Robolectric tests of the main screen's route map page: the radius circle and user marker, the
 * nearby-route list in a sliding drawer, drawing a chosen route, favourites, live buses, sites,
 * stops with distance alerts, paged comments and the data download. setUp starts a local server
 * and stores a signed-in session placed on route 2; start builds MainActivity and fills the shared
 * fields activity, page and map, so each test calls it first, directly or through
 * selectFirstRoute. The map is read from the fragment's private mGoogleMap field. Rows, markers
 * and texts are found through the helpers below, with Jobs.waitUntil covering asynchronous answers
 * and poll advancing the main looper's clock.
 */
package welvaren.com.vindentest.map;

import android.support.v7.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welvaren.com.vindentest.provider.VindenDatabase;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import hollowsoft.slidingdrawer.SlidingDrawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.map.views.MapFragment;
import welvaren.com.vindentest.shared.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private VindenServer server;
    /**
     * Set by start, or by the last test for its own fragment; null until then.
     */
    private MainActivity activity;
    private View page;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        // On route 2, about 420 m east of route 1.
        Jobs.locatedAt(Jobs.signedIn(), 20.0, -89.996);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Assumes the first fragment the manager holds is the route map page.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        page = fragment.getView();
        // mGoogleMap stays null until the map is ready, so the test reads it by reflection and
        // waits for it to be set.
        Field field = MapFragment.class.getDeclaredField("mGoogleMap");
        field.setAccessible(true);
        Jobs.waitUntil(() -> field.get(fragment) != null);
        map = (GoogleMap) field.get(fragment);
        // Both map pages post a location, and the route list of this page is set again for each.
        Jobs.waitUntil(() -> routes().getAdapter().getItemCount() == 2);
        // Lets pending work finish so tests begin from a stable page.
        Jobs.settle();
    }

    private RecyclerView routes() {
        return (RecyclerView) page.findViewById(R.id.recycler_view);
    }

    @Test
    public void openingThePageShowsTheRadiusYourMarkerAndTheRoutesNearYou() throws Exception {
        start();
        Jobs.waitUntil(() -> routes().getAdapter().getItemCount() == 2);
        // One circle, 500 m around the user's position.
        assertEquals(1, map.getCircles().size());
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
        // The user's marker is the first marker added to the map.
        assertEquals(R.drawable.ic_marker_user_location, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals("Rutas", ((TextView) page.findViewById(R.id.title_handle_view)).getText().toString());
        assertEquals("Ruta 1 Norte-Sur", ((TextView) routes().getChildAt(0).findViewById(R.id.route_name)).getText().toString());
    }

    private TextView text(int id) {
        return (TextView) page.findViewById(id);
    }

    /**
     * getChildAt counts laid-out child views, so the wait makes sure the row at this position has
     * been created.
     */
    private View row(int position) throws Exception {
        Jobs.waitUntil(() -> routes().getChildCount() > position);
        return routes().getChildAt(position);
    }

    /**
     * Markers without an icon are skipped, so only those with the given drawable are returned.
     */
    private List<Marker> markers(int icon) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getIcon() != null && marker.getIcon().getResourceId() == icon) {
                found.add(marker);
            }
        }
        return found;
    }

    /** Opens the page and switches on the first route near you (route 1). */
    private void selectFirstRoute() throws Exception {
        start();
        Jobs.waitUntil(() -> routes().getAdapter().getItemCount() == 2);
        row(0).findViewById(R.id.route_is_active).performClick();
        Jobs.waitUntil(() -> map.getPolylines().size() == 1);
    }

    /** Lets the bus positions be polled: the first poll runs 100 ms after it is asked for. */
    private void poll() {
        // Advances the main looper's clock by 5 s and runs what is due, which covers the 100 ms
        // delay before the first poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    }

    @Test
    public void tappingTheMapListsTheRoutesNearThatPoint() throws Exception {
        start();
        Jobs.waitUntil(() -> routes().getAdapter().getItemCount() == 2);
        // This tap is near route 3 only, so the list shrinks from two routes to one and the circle
        // moves to the tapped point.
        map.click(new LatLng(20.012, -89.99));
        Jobs.waitUntil(() -> routes().getAdapter().getItemCount() == 1);
        assertEquals("Ruta 3 Hospital", ((TextView) row(0).findViewById(R.id.route_name)).getText().toString());
        assertEquals(20.012, map.getCircles().get(0).getCenter().latitude, 1e-9);

        // The drawer starts opened; each handle click toggles it, and the waits let each change
        // take effect before the next click.
        SlidingDrawer drawer = (SlidingDrawer) page.findViewById(R.id.drawer);
        assertTrue(drawer.isOpened());
        Jobs.click(page.findViewById(R.id.drawer_handle));
        Jobs.waitUntil(() -> !drawer.isOpened());
        Jobs.click(page.findViewById(R.id.drawer_handle));
        Jobs.waitUntil(drawer::isOpened);
        Jobs.click(page.findViewById(R.id.drawer_handle));
        Jobs.waitUntil(() -> !drawer.isOpened());
    }

    @Test
    public void switchingARouteOnDrawsItsLineWithPinsAndOffErasesIt() throws Exception {
        selectFirstRoute();
        // Route 1's line has 21 points; its start pin sits at latitude 19.98 and its end pin at
        // 20.02.
        assertEquals(21, map.getPolylines().get(0).getPoints().size());
        assertEquals(1, markers(R.drawable.pin_start_of_route).size());
        assertEquals(19.98, markers(R.drawable.pin_start_of_route).get(0).getPosition().latitude, 1e-9);
        assertEquals(20.02, markers(R.drawable.pin_end_of_route).get(0).getPosition().latitude, 1e-9);
        // The floating buttons and the route's name as title appear once a route is switched on.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fab_buttons).getVisibility());
        assertEquals("Ruta 1 Norte-Sur", text(R.id.title_handle_view).getText().toString());

        // A second click on the same switch turns the route off; idle runs the posted removals
        // before the map is checked.
        row(0).findViewById(R.id.route_is_active).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(markers(R.drawable.pin_start_of_route).isEmpty());
        assertTrue(markers(R.drawable.pin_end_of_route).isEmpty());
    }

    @Test
    public void theStarAndTheFavoriteButtonMarkARouteAndBack() throws Exception {
        selectFirstRoute();
        // The row's star toggles: one favourite after the first click, none after the second.
        row(0).findViewById(R.id.favoriteImageView).performClick();
        assertEquals(1, VindenDatabase.getFavorites(activity).size());
        row(0).findViewById(R.id.favoriteImageView).performClick();
        assertTrue(VindenDatabase.getFavorites(activity).isEmpty());

        // The floating favourite button does the same for the selected route, whose id is 1.
        page.findViewById(R.id.fab_favorite).performClick();
        assertEquals(1, VindenDatabase.getFavorites(activity).get(0).getRouteId());
        page.findViewById(R.id.fab_favorite).performClick();
        assertTrue(VindenDatabase.getFavorites(activity).isEmpty());
    }

    @Test
    public void theBusIconShowsLiveBusesAndTappingOneShowsItsDetail() throws Exception {
        start();
        // A 1 ms step, with the 5 ms sleep below, is expected to let the second poll return a new
        // position for the first bus.
        server.setBusStepMillis(1);
        row(0).findViewById(R.id.busImageView).performClick();
        poll();
        Jobs.waitUntil(() -> markers(R.drawable.ic_marker_bus).size() == 2);
        LatLng first = markers(R.drawable.ic_marker_bus).get(0).getPosition();
        Thread.sleep(5);
        poll();
        // Compares with the first reading, so the test passes only once the marker has been moved.
        Jobs.waitUntil(() -> !markers(R.drawable.ic_marker_bus).get(0).getPosition().equals(first));

        // A tapped bus swaps to the active icon and opens the detail panel with the driver line.
        map.clickMarker(markers(R.drawable.ic_marker_bus).get(0));
        assertEquals(1, markers(R.drawable.ic_marker_bus_active).size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_bus_detail).getVisibility());
        assertTrue(text(R.id.text_bus_driver).getText().toString().startsWith("Conductor : "));
    }

    @Test
    public void theSitesOfARouteAPlacesDetailAndTheBackArrow() throws Exception {
        selectFirstRoute();
        page.findViewById(R.id.fab_places).performClick();
        // The site list reuses places_list_view, which the stop test below also reads.
        RecyclerView places = (RecyclerView) page.findViewById(R.id.places_list_view);
        Jobs.waitUntil(() -> places.getChildCount() == 2);
        assertEquals("Sitios de interés", text(R.id.title_handle_view).getText().toString());
        // Route 1 has two sites; tapping one marks exactly one as active.
        assertEquals(2, markers(R.drawable.ic_site).size());
        map.clickMarker(markers(R.drawable.ic_site).get(0));
        assertEquals(1, markers(R.drawable.ic_site_active).size());

        // Choosing a site from the list also leaves exactly one active marker while its detail is
        // shown.
        places.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_place_detail).getVisibility());
        assertEquals("Mercado Central", text(R.id.text_name).getText().toString());
        assertEquals(1, markers(R.drawable.ic_site_active).size());

        // Waiting until the detail is shown makes sure the first back click leaves the detail,
        // returning to the site list, and the second returns to the routes.
        Jobs.waitUntil(() -> page.findViewById(R.id.view_place_detail).isShown());
        Jobs.click(page.findViewById(R.id.ic_back_button));
        assertEquals(View.VISIBLE, places.getVisibility());
        Jobs.click(page.findViewById(R.id.ic_back_button));
        assertEquals(View.VISIBLE, routes().getVisibility());
        assertEquals("Rutas", text(R.id.title_handle_view).getText().toString());
    }

    @Test
    public void aStopOfTheBusButtonAlertsWhenABusIsNear() throws Exception {
        selectFirstRoute();
        // A step of Long.MAX_VALUE keeps the buses from moving, so readings stay the same during
        // the test.
        server.setBusStepMillis(Long.MAX_VALUE);
        page.findViewById(R.id.fab_bus).performClick();
        RecyclerView stops = (RecyclerView) page.findViewById(R.id.places_list_view);
        // Route 1 has four stops, each drawn with the stop icon.
        Jobs.waitUntil(() -> stops.getChildCount() == 4);
        assertEquals("Listado de paraderos", text(R.id.title_handle_view).getText().toString());
        assertEquals(4, markers(R.drawable.ic_marker_place).size());

        // Parada 1-3: both buses of route 1 are within 2000 m of it, the nearer one reported first,
        // and each bus is compared with its own earlier readings.
        stops.getChildAt(2).performClick();
        // Tapping a stop opens its alert settings; the switches and a 2000 m distance are set
        // below.
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_notification_settings).getVisibility());
        ((CompoundButton) page.findViewById(R.id.switch_notifications)).setChecked(true);
        ((CompoundButton) page.findViewById(R.id.switch_distance)).setChecked(true);
        ((SeekBar) page.findViewById(R.id.seekbar_distance)).setProgress(2000);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Up to three rounds of poll, a 300 ms pause for the answer and an idle to handle it,
        // stopping as soon as a notification is posted.
        for (int i = 0; i < 3 && notifications.size() == 0; i++) {
            poll();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two buses are within range, yet exactly one notification is expected.
        assertEquals(1, notifications.size());
        assertTrue(shadowOf(notifications.getAllNotifications().get(0)).getContentText().toString().startsWith("El camión está a "));

        Jobs.click(page.findViewById(R.id.ic_back_button));
        assertEquals(View.VISIBLE, stops.getVisibility());
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        poll();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After going back, a further poll must post no alert.
        assertEquals(0, notifications.size());
    }

    @Test
    public void theCommentsOfARouteComePageByPage() throws Exception {
        selectFirstRoute();
        page.findViewById(R.id.fab_comments).performClick();
        RecyclerView comments = (RecyclerView) page.findViewById(R.id.comments_list_view);
        // A page of five and the row that asks for more when it is scrolled to.
        Jobs.waitUntil(() -> comments.isShown() && comments.getAdapter().getItemCount() == 6);
        assertEquals("Comentarios", text(R.id.title_handle_view).getText().toString());
        // Scrolling to row 5 reaches the extra row and asks for more; 8 items are expected, then 7
        // once row 7 is reached, with 7 comments and no extra row left.
        comments.scrollToPosition(5);
        Jobs.waitUntil(() -> comments.getAdapter().getItemCount() == 8);
        comments.scrollToPosition(7);
        Jobs.waitUntil(() -> comments.getAdapter().getItemCount() == 7);
        comments.scrollToPosition(0);
        // Scrolling back creates row 0's holder again before its author text is read.
        Jobs.waitUntil(() -> comments.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Sofía", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.author_text_view)).getText().toString());
    }

    @Test
    public void aNewerDataVersionOffersTheDownloadThatFillsTheDatabase() throws Exception {
        // Renamed before start, so the page finds newer data on the server and shows the download
        // dialog.
        server.renameRoute(1, "Ruta 1 Centro");
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_dialog_download), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download deletes a changed route before it stores it again.
        Jobs.waitUntil(() -> VindenDatabase.getRoute(activity, 1).stream().anyMatch(route -> "Ruta 1 Centro".equals(route.getName())));
        // The stored data version becomes 2 once the download has finished.
        assertEquals(2, new SessionManager(activity).getVersionDb());
    }

    @Test
    public void aFailedDownloadKeepsTheOldVersionSoItIsOfferedAgain() throws Exception {
        server.renameRoute(1, "Ruta 1 Centro");
        start();
        // Stopped after start but before the dialog is accepted, so only the download itself
        // fails.
        server.stop();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Se produjo un error al descargar los insumos.",
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // No version is stored after the failure, so the next start offers the download again.
        assertNull(VindenDatabase.getVersion(activity, 1));
    }

    @Test
    public void aFavoriteRouteOpensDrawnOnItsOwnPage() throws Exception {
        start();
        // Marked before the favourite page is created, so it can find route 3 in VindenDatabase.
        VindenDatabase.markRouteAsFavorite(activity, 3);
        // The favourite page alone, as the main screen's map page.
        MapFragment favorite = MapFragment.newInstance(3);
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Every page is removed so only the favourite page is attached; this loop variable hides
        // the page field.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            transaction.remove(page);
        }
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        transaction.add(android.R.id.content, favorite).commitNow();
        // The helpers read page and map, so both are pointed at the favourite fragment.
        page = favorite.getView();
        Field field = MapFragment.class.getDeclaredField("mGoogleMap");
        field.setAccessible(true);
        Jobs.waitUntil(() -> field.get(favorite) != null);
        map = (GoogleMap) field.get(favorite);
        Jobs.waitUntil(() -> map.getPolylines().size() == 1);
        // The page lists only route 3, whose start pin sits at longitude -90.016.
        assertEquals(1, routes().getAdapter().getItemCount());
        assertEquals("Ruta 3 Hospital", text(R.id.title_handle_view).getText().toString());
        assertEquals(-90.016, markers(R.drawable.pin_start_of_route).get(0).getPosition().longitude, 1e-9);
    }
}
