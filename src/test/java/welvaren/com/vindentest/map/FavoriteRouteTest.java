/*
 * Robolectric tests of the FavoriteRoute screen, which draws one route with its start and end pins
 * and live bus markers. The first test reaches it the way a user does, marking route 1 in
 * VindenDatabase, tapping it on the favourites page and then the view menu item, and builds the
 * screen from the intent that was started. The second builds it straight from an intent with the
 * route extras and switches a bus's service on the server to see a late marker appear. Markers are
 * told apart only by their icon resource id through count.
 */
package welvaren.com.vindentest.map;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.favorites.views.FavoritesFragment;
import welvaren.com.vindentest.map.views.FavoriteRoute;
import welvaren.com.vindentest.provider.VindenDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRouteTest {

    private VindenServer server;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        // Stores a signed-in session before any activity is built; the returned value is not
        // needed here.
        Jobs.signedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tallies markers whose icon resource id equals icon, e.g. two bus markers and one of each pin
     * for route 1.
     */
    private int count(GoogleMap map, int icon) {
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            count += marker.getIcon().getResourceId() == icon ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aFavoriteOpensOnItsOwnMapWithItsPointsAndBuses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marked before the favourites page loads, so its list shows exactly this one route.
        VindenDatabase.markRouteAsFavorite(main, 1);
        RecyclerView list = (RecyclerView) Jobs.page(main, FavoritesFragment.class).findViewById(R.id.recycler_view);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        // The list fills asynchronously once the page at index 2 is shown.
        Jobs.waitUntil(() -> list.getChildCount() == 1);
        Jobs.click(list.getChildAt(0));
        // The view-favourite item exists only after a row has been tapped, so the test waits for
        // it before clicking.
        Jobs.waitUntil(() -> main.findViewById(R.id.menu_item_view_favorite) != null);
        Jobs.click(main.findViewById(R.id.menu_item_view_favorite));
        // getNextStartedActivity takes the intent off the queue; it is the one built below, so its
        // extras reach the new activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteRoute.class.getName(), intent.getComponent().getClassName());

        FavoriteRoute activity = Robolectric.buildActivity(FavoriteRoute.class, intent).setup().get();
        assertEquals("Ruta 1 Norte-Sur", activity.getSupportActionBar().getTitle().toString());
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Polyline and both bus markers arrive separately, so the wait checks both before anything
        // is asserted.
        Jobs.waitUntil(() -> map.getPolylines().size() == 1 && count(map, R.drawable.ic_marker_bus) == 2);
        // Route 1 has 21 points, from latitude 19.98 to 20.02 in the seeded data, and the camera
        // is centred at latitude 20.0.
        assertEquals(21, map.getPolylines().get(0).getPoints().size());
        assertEquals(1, count(map, R.drawable.pin_start_of_route));
        assertEquals(1, count(map, R.drawable.pin_end_of_route));
        assertEquals(20.0, map.getCameraPosition().target.latitude, 1e-9);

        // Removed first so the menu click below has to mark the route again, as isFavorite then
        // shows.
        VindenDatabase.removeFavoriteRoute(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.favorite);
        assertTrue(VindenDatabase.getFavorites(activity).get(0).isFavorite());
        // The up arrow is expected to finish the activity rather than start another.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBusThatStartsReportingLaterGetsItsMarker() throws Exception {
        // With bus 1002 out of service only bus 1001 reports, so one marker is drawn.
        server.setBusInService(1002, false);
        // The route id goes in as the string "1", next to the title the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteRoute.class).putExtra("route", "1").putExtra("route_name", "Ruta 1 Norte-Sur");
        FavoriteRoute activity = Robolectric.buildActivity(FavoriteRoute.class, intent).setup().get();
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        Jobs.waitUntil(() -> count(map, R.drawable.ic_marker_bus) == 1);
        // The second marker can only appear if the screen keeps polling after its first answer.
        server.setBusInService(1002, true);
        Jobs.waitUntil(() -> count(map, R.drawable.ic_marker_bus) == 2);
    }
}
