/*
 * Robolectric tests of the first screen's sign-in form against a local VindenServer started and
 * stopped around each test, with one account registered in setUp. Each test types into the form
 * through signIn or clicks the Facebook button, waits with Jobs.waitUntil for a started activity
 * or a snackbar, then checks what SessionManager stored. The showTutorial preference is written
 * before the activity is built. A last test checks the Gson DateParser on the server's /Date(...)/
 * strings, with and without an offset.
 */
package welvaren.com.vindentest.login;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vindenserver.VindenServer;
import welvaren.com.vindentest.FirstScreen.FirstScreenActivity;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.register.views.RegisterActivity;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.utils.DateParser;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced in every setUp and stopped in tearDown, so no test sees another's accounts or
     * server state.
     */
    private VindenServer server;
    private FirstScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before the account is registered and before the activity is built, since both
        // talk to this server.
        server = Jobs.startServer();
        Jobs.registerAccount(server, "ana", "secreto1", "");
        // commit() writes synchronously, so the value is already stored when the activity below is
        // created and reads its preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("showTutorial", false).commit();
        // setup() drives the activity through create, start and resume, so its views can be found
        // and clicked at once.
        activity = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The Facebook test sets this system property; clearing it keeps the profile from leaking
        // into later tests in the same JVM.
        System.clearProperty("facebook.me");
        server.stop();
    }

    /**
     * Only fills both fields and clicks; it does not wait, so each caller waits for its own
     * outcome.
     */
    private void signIn(String username, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    @Test
    public void aRegisteredUserSignsInAndReachesTheMainScreen() throws Exception {
        signIn("ana", "secreto1");
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // on the next line still returns it.
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SessionManager session = new SessionManager(activity);
        // City 1 and the birthday below are what the server returns for this account, not values
        // typed into the form.
        assertEquals(1, session.getCityId());
        assertEquals("ana", session.getLoggedUser().get(SessionManager.KEY_USER_NAME));
        assertEquals("1990/05/21", session.getLoggedUser().get(SessionManager.KEY_BIRTHDAY));
        // Only the token's length, 36 characters, is checked, not its value.
        assertEquals(36, session.getLoggedUser().get(SessionManager.KEY_TOKEN).length());
    }

    @Test
    public void aWrongPasswordShowsTheServersReasonAndStoresNoSession() throws Exception {
        signIn("ana", "otra");
        // The snackbar's text view exists only once the failed answer has come back, so its
        // presence is the signal to read it.
        Jobs.waitUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Usuario o contraseña incorrectos.",
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // A refused sign-in must leave no stored session and start no screen.
        assertFalse(new SessionManager(activity).isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsTheFormsError() {
        // No wait here: the assertions run right after the click, so the required-field check
        // happens during performClick.
        signIn("ana", "");
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) activity.findViewById(R.id.login_password)).getError().toString());
        // Only the empty field is flagged; the filled user name keeps no error.
        assertNull(((EditText) activity.findViewById(R.id.login_username)).getError());
    }

    @Test
    public void facebookWithAnUnknownIdOpensThePrefilledSignUpForm() throws Exception {
        // The profile's id 555 belongs to no registered account, and its fields are expected to
        // reach the sign-up screen as intent extras.
        System.setProperty("facebook.me", "{\"id\":\"555\",\"first_name\":\"Luis\",\"last_name\":\"Cruz\",\"email\":\"luis@example.com\",\"gender\":\"male\"}");
        activity.findViewById(R.id.btn_facebook).performClick();
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("555", intent.getStringExtra("id"));
        assertEquals("Luis", intent.getStringExtra("first_name"));
        assertEquals("male", intent.getStringExtra("gender"));
        assertFalse(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void theServersDatesAreReadWithEitherOffsetSignNoOffsetAndBefore1970() {
        // Expected values follow millis minus offset: 1000-0300 gives 1000 + 3 × 3,600,000 =
        // 10,801,000 ms, and 1000+0100 gives 1000 − 3,600,000 = −3,599,000 ms.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateParser()).create();
        assertEquals(new Date(1000 + 3 * 3600000), gson.fromJson("\"/Date(1000-0300)/\"", Date.class));
        assertEquals(new Date(1000 - 3600000), gson.fromJson("\"/Date(1000+0100)/\"", Date.class));
        // With no offset the millis are taken as they are.
        assertEquals(new Date(1000), gson.fromJson("\"/Date(1000)/\"", Date.class));
        // A negative count before 1970 must parse, with -0000 adding nothing.
        assertEquals(new Date(-157680000000L), gson.fromJson("\"/Date(-157680000000-0000)/\"", Date.class));
    }
}
