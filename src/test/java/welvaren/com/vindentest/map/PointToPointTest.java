/*
 * Robolectric tests of the point-to-point trip page, the second page of the main screen's pager.
 * setUp starts a local server, stores a signed-in session placed on route 2, builds MainActivity,
 * reads the page's map from its private mGoogleMap field, then switches to the page and waits for
 * its dialog. Each test answers a dialog with accept before each of two map taps, the first giving
 * the boarding marker and the second the alighting one, then checks the trips listed and what one
 * trip draws.
 */
package welvaren.com.vindentest.map;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.map.views.MapPointToPointFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointToPointTest {

    private VindenServer server;
    private View page;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        // On route 2, about 420 m east of route 1.
        Jobs.locatedAt(Jobs.signedIn(), 20.0, -89.996);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Jobs.page(activity, MapPointToPointFragment.class);
        // The tag follows FragmentPagerAdapter's naming, "android:switcher:" plus the pager id and
        // the page index 1.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        Field field = MapPointToPointFragment.class.getDeclaredField("mGoogleMap");
        field.setAccessible(true);
        final Fragment p2p = fragment;
        // mGoogleMap stays null until the map is ready, so the test waits for it before reading.
        Jobs.waitUntil(() -> field.get(p2p) != null);
        map = (GoogleMap) field.get(fragment);
        // Both map pages post a location; the page is shown once those are answered.
        Jobs.waitUntil(() -> ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        Jobs.settle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Each test starts with this dialog showing, so accept can be called first.
        Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the latest dialog's positive button and runs what that posts on the main looper.
     */
    private void accept() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for both the adapter count and the laid-out rows, since name reads children by
     * position.
     */
    private RecyclerView trips(int count) throws Exception {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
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

    private String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.route_name)).getText().toString();
    }

    @Test
    public void aTripThatOneRouteServes() throws Exception {
        accept();
        // Both taps lie near route 2, so it is listed first as a single trip, before the two-route
        // combination.
        map.click(new LatLng(20.0, -89.999));
        accept();
        map.click(new LatLng(20.0, -89.985));
        RecyclerView list = trips(2);
        assertEquals("Ruta 2 Oriente-Poniente", name(list, 0));
        assertEquals("Ruta 1 Norte-Sur - Ruta 2 Oriente-Poniente", name(list, 1));
        list.getChildAt(0).findViewById(R.id.route_is_active).performClick();
        Jobs.waitUntil(() -> markers(R.drawable.ic_bajar).size() == 1);
        // A tolerance of 0.0011 allows the markers to sit near, not exactly on, the tapped points.
        assertEquals(-89.999, markers(R.drawable.ic_subir).get(0).getPosition().longitude, 0.0011);
        assertEquals(-89.985, markers(R.drawable.ic_bajar).get(0).getPosition().longitude, 0.0011);
        // Only the chosen trip's single line is drawn.
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void aTripWithATransfer() throws Exception {
        accept();
        // This start lies near route 1 and the end near route 2, so the only trip combines both.
        map.click(new LatLng(19.985, -90.0));
        accept();
        map.click(new LatLng(20.0, -89.985));
        RecyclerView list = trips(1);
        assertEquals("Ruta 1 Norte-Sur - Ruta 2 Oriente-Poniente", name(list, 0));
        list.getChildAt(0).findViewById(R.id.route_is_active).performClick();
        Jobs.waitUntil(() -> markers(R.drawable.ic_trasbordo).size() == 1);
        // The transfer marker sits at latitude 20.0.
        assertEquals(20.0, markers(R.drawable.ic_trasbordo).get(0).getPosition().latitude, 1e-6);
    }
}
