/*
 * Robolectric test of the VindenDatabase seeding. freshDatabase clears the private static
 * mInstance by reflection so the next query opens a new database, then waits for the
 * seEjecutaActualizacion flag before returning a context. The test then counts the seeded routes,
 * places, stops, buses and route intersections.
 */
package welvaren.com.vindentest.provider;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import welvaren.com.vindentest.map.models.Route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VindenDatabaseTest {

    /** Opens a new database (the helper is a process-wide singleton) and waits for its seeding. */
    public static Context freshDatabase() throws Exception {
        // Setting the static field to null makes the next VindenDatabase call create its helper
        // again.
        Field instance = VindenDatabase.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // Any query opens the database; this one starts the seeding.
        VindenDatabase.getAllRoutes(context);
        // Polls up to 100 times with a 50 ms sleep, about 5 s, idling the main looper so posted
        // work can set the flag.
        for (int i = 0; i < 100 && !VindenDatabase.seEjecutaActualizacion; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("seeding finished", VindenDatabase.seEjecutaActualizacion);
        return context;
    }

    @Before
    public void setUp() {
        // Cleared before each test so the wait above cannot pass on a flag left set earlier.
        VindenDatabase.seEjecutaActualizacion = false;
    }

    @Test
    public void aFreshDatabaseHoldsTheSeededCity() throws Exception {
        Context context = freshDatabase();
        assertEquals(3, VindenDatabase.getAllRoutes(context).size());
        Route route = VindenDatabase.getRoute(context, 1).get(0);
        assertEquals("Ruta 1 Norte-Sur", route.getName());
        // Route 1 has two places, four stops and two buses, 1001 and 1002, and one intersection
        // with route 3.
        assertEquals(2, VindenDatabase.getPlaces(context, route.getPlaceIds()).size());
        assertEquals(4, VindenDatabase.getPlaces(context, route.getBusStopIds()).size());
        assertEquals(2, VindenDatabase.getBuses(context, 1).size());
        assertEquals("1001,1002", VindenDatabase.getBusChipIdsByRoute(context, 1));
        assertEquals(1, VindenDatabase.getIntersectionBetweenRoutes(context, "1-3").size());
    }
}
