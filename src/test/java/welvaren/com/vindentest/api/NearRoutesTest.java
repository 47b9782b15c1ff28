package welvaren.com.vindentest.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.map.network.NearByRoutesRequest;
import welvaren.com.vindentest.shared.SessionManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NearRoutesTest {

    private VindenServer server;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nearRoutesAreThoseWithinTheRadius() {
        NetworkModule module = new NetworkModule();
        VindenService service = module.providesVindenApi(module.providesClient(), module.providesGson(),
                new ApiHeaders(new SessionManager(RuntimeEnvironment.getApplication())));
        // On route 2, about 420 m east of route 1 and 1.3 km south of route 3.
        assertEquals("1;2", service.getNearRoutes(new NearByRoutesRequest(20.0, -89.996, 500, VindenServer.CITY_ID)).getD());
        assertEquals("2", service.getNearRoutes(new NearByRoutesRequest(20.0, -89.996, 300, VindenServer.CITY_ID)).getD());
        assertEquals("", service.getNearRoutes(new NearByRoutesRequest(20.0, -89.996, 500, 2)).getD());
    }
}
