/*
 * Robolectric tests for the screen where a signed-in user picks interests with switches and saves
 * them from a menu item. setUp starts a local server through Jobs, registers and signs in an
 * account, opens PreferencesActivity and waits until its list is ready. Each test toggles the
 * first switches through toggle and then saves. Five choices finish the screen with RESULT_OK,
 * store ids 1 to 5 and show as checked when the screen is opened again. Four choices show a toast,
 * keep the screen open and store nothing.
 */
package welvaren.com.vindentest.settings;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.provider.VindenDatabaseTest;
import welvaren.com.vindentest.settings.settings.views.PreferencesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private VindenServer server;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        Jobs.registerAccount(server, "ana", "secreto1", "");
        Jobs.signedIn();
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.preferences_recycler_view);
        // Both conditions are needed: the adapter must hold all 8 items, and rows must be laid
        // out, because toggle reads switches by child index and getChildAt returns null before
        // layout.
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the switch in rows 0 to count-1, then presses save. count must not exceed the
     * laid-out child count, or getChildAt gives null and the cast call throws.
     */
    private void toggle(int count) {
        for (int i = 0; i < count; i++) {
            ((SwitchCompat) list.getChildAt(i).findViewById(R.id.preference_switch_view)).performClick();
        }
        shadowOf(activity).clickMenuItem(R.id.action_save);
    }

    @Test
    public void fiveChosenInterestsAreSaved() throws Exception {
        toggle(5);
        // Saving ends asynchronously, so the result code is only read once the activity is
        // finishing.
        Jobs.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first five rows toggled are stored for id "1" as a comma-joined list, here 1 through
        // 5 in order.
        assertEquals("1,2,3,4,5", VindenDatabase.getPreferencesIds(activity, "1"));

        // Loaded again, the user's interests come marked.
        VindenDatabaseTest.freshDatabase();
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.preferences_recycler_view);
        // More than five children are needed so that row 5, the first unchosen one, exists for the
        // check below.
        Jobs.waitUntil(() -> list.getChildCount() > 5);
        // Rows 4 and 5 are the edge of the choice: the fifth row toggled must come back checked
        // and the sixth unchecked.
        assertTrue(((SwitchCompat) list.getChildAt(4).findViewById(R.id.preference_switch_view)).isChecked());
        assertFalse(((SwitchCompat) list.getChildAt(5).findViewById(R.id.preference_switch_view)).isChecked());
    }

    @Test
    public void fewerThanFiveAreNotSaved() {
        toggle(4);
        // Four is below the minimum, so save is refused with this toast instead of finishing.
        assertEquals("Debes seleccionar al menos 5 intereses.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An empty string means nothing was stored for id "1".
        assertTrue(VindenDatabase.getPreferencesIds(activity, "1").isEmpty());
    }
}
