package welvaren.com.vindentest.app;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vindenserver.VindenServer;
import welvaren.com.vindentest.FirstScreen.FirstScreenActivity;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.Info.InfoActivity;
import welvaren.com.vindentest.favorites.views.FavoritesFragment;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.Activities.TutorialActivity;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.register.views.RegisterActivity;
import welvaren.com.vindentest.settings.settings.views.PreferencesActivity;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.SyncAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private VindenServer server;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        Jobs.signedIn();
        // activity() gives the Application here because the activity field is still null; with
        // showTutorial false the launcher goes to MainActivity instead of the tutorial.
        PreferenceManager.getDefaultSharedPreferences(activity()).edit().putBoolean("showTutorial", false).commit();
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Despite its name, returns the Application context, which is all the preferences call needs.
     */
    private android.content.Context activity() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private void showPage(int position) {
        // No smooth scroll, so after one idle of the main looper the page is selected and its
        // views can be found.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aSignedInStartOpensTheMainScreenWithItsPages() {
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Favoritas", pager.getAdapter().getPageTitle(2));
        // Starting signed in leaves exactly one account of the sync type registered with the
        // account manager.
        assertEquals(1, AccountManager.get(activity).getAccountsByType(SyncAccount.ACCOUNT_TYPE).length);
    }

    @Test
    public void aRadiusChangeIsSaved() {
        showPage(4);
        SeekBar radius = (SeekBar) activity.findViewById(R.id.seekbar_notifications);
        // 500 meters is the radius the page starts with for this session.
        assertEquals(500, radius.getProgress());
        radius.setProgress(800);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself, as a finger lifted from the bar would; that call is what saves the radius.
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        assertEquals(800, new SessionManager(activity).getRadioInMeters());
    }

    @Test
    public void settingsOpenProfileInterestsInfoAndTutorial() throws Exception {
        showPage(4);
        // Each link starts its screen while the main one stays, and each intent is taken right
        // after its click, so the checks cannot mix them up.
        Jobs.click(activity.findViewById(R.id.profile_configuration_text_view));
        assertEquals(RegisterActivity.class.getName(), nextStarted());
        Jobs.click(activity.findViewById(R.id.preference_configuration_text_view));
        assertEquals(PreferencesActivity.class.getName(), nextStarted());
        Jobs.click(activity.findViewById(R.id.tutorial));
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial opened from settings carries isSettings set to true.
        assertTrue(tutorial.getBooleanExtra("isSettings", false));
        Jobs.click(activity.findViewById(R.id.info_textview));
        Intent info = shadowOf(activity).getNextStartedActivity();
        // The info screen is built from its intent to read the version text it shows.
        InfoActivity infoActivity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        assertEquals("Versión 1.0", ((TextView) infoActivity.findViewById(R.id.info_version)).getText().toString());
    }

    @Test
    public void logOutClearsTheSessionAndShowsTheFirstScreen() throws Exception {
        showPage(4);
        Jobs.click(activity.findViewById(R.id.CerrarSesion_textview));
        // Signing out ends the session, opens the launcher again and finishes the main screen.
        assertFalse(new SessionManager(activity).isLoggedIn());
        assertEquals(FirstScreenActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFavoriteIsAddedFoundBySearchAndDeleted() throws Exception {
        showPage(2);
        RecyclerView list = (RecyclerView) Jobs.page(activity, FavoritesFragment.class).findViewById(R.id.recycler_view);
        // Starts empty, because the fresh database of Jobs.signedIn holds no favorites.
        assertEquals(0, list.getAdapter().getItemCount());

        Jobs.click(activity.findViewById(R.id.add_favorite_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // The add button lists all three routes to choose from; row 1 is route 2, as the database
        // check below confirms.
        assertEquals(3, list.getAdapter().getItemCount());
        Jobs.click(list.getChildAt(1));
        Jobs.click(activity.findViewById(R.id.menu_item_add_favorite));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, VindenDatabase.getFavorites(activity).get(0).getRouteId());

        EditText search = (EditText) ((ViewGroup) shadowOf(activity).getOptionsMenu().findItem(R.id.fake_search).getActionView()).getChildAt(0);
        search.setText("norte");
        shadowOf(Looper.getMainLooper()).idle();
        // Search filters the favorites by name: route 2 matches oriente but not norte.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("oriente");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        Jobs.click(list.getChildAt(0));
        Jobs.click(activity.findViewById(R.id.menu_item_delete_favorite));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(VindenDatabase.getFavorites(activity).isEmpty());
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the search brings nothing back, since the favorite is gone.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowSelectedBeforeASearchShortensTheListDeletesNothingPastItsEnd() throws Exception {
        // Two favorites, routes 1 and 2, are saved straight to the database before the page opens.
        VindenDatabase.markRouteAsFavorite(activity, 1);
        VindenDatabase.markRouteAsFavorite(activity, 2);
        showPage(2);
        RecyclerView list = (RecyclerView) Jobs.page(activity, FavoritesFragment.class).findViewById(R.id.recycler_view);
        // The rows appear only after the page loads them, so the test waits for both.
        Jobs.waitUntil(() -> list.getChildCount() == 2);
        Jobs.click(list.getChildAt(1));
        EditText search = (EditText) ((ViewGroup) shadowOf(activity).getOptionsMenu().findItem(R.id.fake_search).getActionView()).getChildAt(0);
        search.setText("norte");
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 was selected while two rows showed; norte leaves only route 1, so that position
        // now lies past the list's end.
        assertEquals(1, list.getAdapter().getItemCount());
        Jobs.click(activity.findViewById(R.id.menu_item_delete_favorite));
        // The delete finds no row at the old position, and both favorites stay in the database.
        assertEquals(2, VindenDatabase.getFavorites(activity).size());
    }
}
