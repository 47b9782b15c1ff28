/*
 * Robolectric tests of the sign-up screen against a local server started and stopped around each
 * test. open builds RegisterActivity and waits for the state list loaded from the server; pick
 * chooses spinner rows the way a tapped drop-down row would, and fill types the form. The tests
 * cover the state-to-city lists, the birthday picker, sign-up followed by the interests screen,
 * the form's checks, a name already in use with a screen rotation, and editing a signed-in
 * profile.
 */
package welvaren.com.vindentest.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.register.views.RegisterActivity;
import welvaren.com.vindentest.settings.settings.views.PreferencesActivity;
import welvaren.com.vindentest.shared.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private VindenServer server;
    /**
     * Kept so a test can recreate the same activity, as a rotation does.
     */
    private ActivityController<RegisterActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        // The two states arrive from the server, so spinners are used only after this wait.
        Jobs.waitUntil(() -> spinner(R.id.states_spinner).getAdapter().getCount() == 2);
    }

    private MaterialBetterSpinner spinner(int id) {
        return (MaterialBetterSpinner) activity.findViewById(id);
    }

    private void pick(int spinnerId, int position) {
        // As a tap on a row of the drop-down does.
        MaterialBetterSpinner spinner = spinner(spinnerId);
        // A throwaway list gives the click listener a parent holding the spinner's adapter.
        ListView rows = new ListView(activity);
        rows.setAdapter(spinner.getAdapter());
        // Passing false to setText skips the drop-down's filtering, so the text is set without
        // opening a filtered list.
        spinner.setText(spinner.getAdapter().getItem(position).toString(), false);
        // The position is passed as both position and id.
        spinner.getOnItemClickListener().onItemClick(rows, null, position, position);
    }

    private void pickCity() throws Exception {
        pick(R.id.states_spinner, 0);
        // The city list is reloaded after the state is chosen, so it is awaited before picking.
        Jobs.waitUntil(() -> spinner(R.id.cities_spinner).getAdapter().getCount() == 1);
        pick(R.id.cities_spinner, 0);
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * First and last names are fixed; the female gender button is always checked.
     */
    private void fill(String username, String password, String confirm, String email, String birthday) {
        field(R.id.txt_name).setText("Ana");
        field(R.id.txt_last_name).setText("Díaz");
        field(R.id.txt_email).setText(email);
        field(R.id.txt_username).setText(username);
        field(R.id.txt_password).setText(password);
        field(R.id.txt_confirm_password).setText(confirm);
        field(R.id.txt_birthday).setText(birthday);
        ((RadioButton) activity.findViewById(R.id.gender_f_radio)).setChecked(true);
    }

    private String snackbar() throws Exception {
        Jobs.waitUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void pickingAStateListsItsCities() throws Exception {
        open();
        pick(R.id.states_spinner, 1);
        Jobs.waitUntil(() -> spinner(R.id.cities_spinner).getAdapter().getCount() == 1);
        ListAdapter cities = spinner(R.id.cities_spinner).getAdapter();
        assertEquals("Puerto Azul", cities.getItem(0).toString());
    }

    @Test
    public void theBirthdayPickerFillsTheField() throws Exception {
        open();
        Jobs.click(field(R.id.txt_birthday));
        Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the field shows 1990/05/21.
        dialog.updateDate(1990, 4, 21);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitUntil(() -> field(R.id.txt_birthday).getText().length() > 0);
        assertEquals("1990/05/21", field(R.id.txt_birthday).getText().toString());
    }

    @Test
    public void signUpCreatesTheSessionThenGoesToInterestsThenToTheMainScreen() throws Exception {
        open();
        fill("ana", "secreto1", "secreto1", "ana@example.com", "1990/05/21");
        pickCity();
        Jobs.click(activity.findViewById(R.id.btn_register));
        // Sign-up opens the interests screen for a result while the session is already stored.
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent preferences = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        SessionManager session = new SessionManager(activity);
        assertTrue(session.isLoggedIn());
        assertEquals("ana", session.getLoggedUser().get(SessionManager.KEY_USER_NAME));
        assertEquals(1, session.getCityId());

        // A cancelled result leaves the user on the form; saving again updates the stored name.
        shadowOf(activity).receiveResult(preferences, Activity.RESULT_CANCELED, null);
        field(R.id.txt_name).setText("Ana María");
        Jobs.click(activity.findViewById(R.id.btn_register));
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("Ana María", session.getLoggedUser().get(SessionManager.KEY_NAME));
        preferences = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Only an OK result goes on to the main screen.
        shadowOf(activity).receiveResult(preferences, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFormsChecksShowTheirMessages() throws Exception {
        open();
        // 3600L × 24 × 1000 is 86,400,000 ms a day, in long arithmetic so the product over 3,620
        // days, about 312.8 billion, cannot overflow an int; the date is about one month short of
        // ten years ago.
        String tenYearsAgoNextMonth = new java.text.SimpleDateFormat("yyyy/MM/dd").format(
                new java.util.Date(System.currentTimeMillis() - 3600L * 24 * 1000 * (365 * 10 - 30)));
        // Each value fails one check: an empty user name, a 5-character password, a different
        // confirmation, an email with nothing after @, and an age under ten; no city is picked.
        fill("", "abc12", "abc13", "ana@", tenYearsAgoNextMonth);
        Jobs.click(activity.findViewById(R.id.btn_register));
        assertEquals(activity.getString(R.string.error_invalid_email), field(R.id.txt_email).getError().toString());
        assertEquals(activity.getString(R.string.error_field_required), field(R.id.txt_username).getError().toString());
        assertEquals(activity.getString(R.string.error_password_min_length), field(R.id.txt_password).getError().toString());
        assertEquals(activity.getString(R.string.error_confirm_password), field(R.id.txt_confirm_password).getError().toString());
        assertEquals(activity.getString(R.string.error_above_10_birthday), field(R.id.txt_birthday).getError().toString());
        assertEquals(activity.getString(R.string.error_field_required), spinner(R.id.cities_spinner).getError().toString());
        // The name is filled by fill, so it alone carries no error.
        assertNull(field(R.id.txt_name).getError());
        // A failed check shows the general sign-up message and stores no session.
        assertEquals(activity.getString(R.string.error_invalid_sign_up), snackbar());
        assertFalse(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void aUsernameInUseIsRefusedWithTheServersReason() throws Exception {
        // The account is registered before opening, so the server refuses the same user name with
        // its own message.
        Jobs.registerAccount(server, "ana", "secreto1", "");
        open();
        fill("ana", "secreto2", "secreto2", "otra@example.com", "1991/01/02");
        pickCity();
        Jobs.click(activity.findViewById(R.id.btn_register));
        assertEquals("El nombre de usuario ana ya está en uso.", snackbar());
        assertFalse(new SessionManager(activity).isLoggedIn());

        // Turned, the screen shows the form to correct, not the loading dialog, and its lists
        // hold no activity.
        activity = controller.recreate().get();
        // After recreate, no loading dialog may still be showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((ArrayAdapter<?>) spinner(R.id.states_spinner).getAdapter()).getContext() instanceof Activity);
    }

    @Test
    public void signedInTheSameScreenEditsTheProfile() throws Exception {
        Jobs.registerAccount(server, "ana", "secreto1", "");
        // With a session stored before opening, the screen edits the profile: its title changes
        // and the user name is filled in.
        Jobs.signedIn();
        open();
        assertEquals(activity.getString(R.string.title_activity_sign_up_isLoggedIn), activity.getTitle().toString());
        assertEquals("ana", field(R.id.txt_username).getText().toString());
        field(R.id.txt_name).setText("Ana María");
        field(R.id.txt_password).setText("secreto1");
        field(R.id.txt_confirm_password).setText("secreto1");
        pickCity();
        Jobs.click(activity.findViewById(R.id.btn_register));
        Jobs.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The birthday is not typed here, yet the stored session still holds 1990/05/21 after the
        // save.
        assertEquals("Ana María", new SessionManager(activity).getLoggedUser().get(SessionManager.KEY_NAME));
        assertEquals("1990/05/21", new SessionManager(activity).getLoggedUser().get(SessionManager.KEY_BIRTHDAY));
    }
}
