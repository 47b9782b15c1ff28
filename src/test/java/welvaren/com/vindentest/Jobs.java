package welvaren.com.vindentest;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import vindenserver.VindenServer;
import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.provider.VindenDatabaseTest;
import welvaren.com.vindentest.shared.SessionManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the jobs share: the web service stand-in, waiting, an account. */
public class Jobs {

    /**
     * A new event bus. The app's bus is a static of VindenModule, and the presenters of an earlier
     * test's screens would still listen on it.
     */
    public static void freshBus() throws Exception {
        Field bus = VindenModule.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(null, new Bus(ThreadEnforcer.ANY));
    }

    public static VindenServer startServer() throws Exception {
        freshBus();
        VindenServer server = VindenServer.start();
        System.setProperty(NetworkModule.API_URL_SETTING, server.url());
        return server;
    }

    /**
     * Runs the main looper until the condition holds (background calls answer meanwhile); its
     * clock goes on as the real one does, so animations and delayed tasks run too.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("waited too long", condition.call());
    }

    /**
     * A tap on a view. ButterKnife ignores a second tap until the next frame (a static flag that
     * a posted task resets); taps of a person are frames apart, so the flag is reset first.
     */
    public static void click(View view) throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh database and the session of account 1 of city 1 ("ana"), signed in. */
    public static Context signedIn() throws Exception {
        Context context = VindenDatabaseTest.freshDatabase();
        new SessionManager(context).createSession("Ana", "Díaz", "ana", 1, "ana@example.com", "t", 1, 2, "1990/05/21", null);
        return context;
    }

    /** The device's GPS reports this point now, with the location permission granted. */
    public static void locatedAt(Context context, double latitude, double longitude) {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The view of the main screen's page of this type. */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Both map pages post a location at start, and each reloads its routes for every one. */
    public static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** Registers an account on the server as a sign-up form would. */
    public static void registerAccount(VindenServer server, String username, String password, String facebookId) throws Exception {
        Request request = new Request.Builder()
                .url(server.url() + "/CuentasUsuariosWS.asmx/RegistroUsuario")
                .post(new FormEncodingBuilder().add("idUsrFB", facebookId).add("nombre", "Ana").add("apellidos", "Díaz")
                        .add("usuario", username).add("password", password).add("genero", "2")
                        .add("fechaNacimiento", "1990/05/21").add("email", "ana@example.com").add("idCiudad", "1").build())
                .build();
        assertTrue(new OkHttpClient().newCall(request).execute().isSuccessful());
    }
}
