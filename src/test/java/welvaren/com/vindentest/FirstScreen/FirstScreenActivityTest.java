/*
 * Runs the first launch end to end under Robolectric: a fresh start is redirected to the tutorial,
 * finishing the tutorial on its last page stores showTutorial as false, and a later start then
 * stays on the first screen.
 */
package welvaren.com.vindentest.FirstScreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import welvaren.com.vindentest.Activities.TutorialActivity;
import welvaren.com.vindentest.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {

    @Test
    public void tutorialRunsOnceThenTheFirstScreenOpensDirectly() {
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        // With the default preferences the launcher starts the tutorial and finishes itself
        // instead of staying open.
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(first.isFinishing());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_pager);
        assertEquals(13, pager.getAdapter().getCount());
        // Jumps straight to the last of the 13 pages, index 12, without a scroll animation; idling
        // the looper lets the pager lay the page out.
        pager.setCurrentItem(12, false);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A release in the bottom part of the last page.
        float bottom = tutorial.getResources().getDisplayMetrics().heightPixels * 0.8f;
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, bottom, 0);
        // The pager keeps neighbouring pages as children too, so the release is sent to every
        // child rather than guessing which one is page 12.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).dispatchTouchEvent(up);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming the dialog both saves the flag and opens the first screen, as the next two
        // assertions check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent toFirst = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(FirstScreenActivity.class.getName(), toFirst.getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(tutorial).getBoolean("showTutorial", true));

        FirstScreenActivity again = Robolectric.buildActivity(FirstScreenActivity.class, toFirst).setup().get();
        // Now nothing is started and the activity stays open, showing its first_screen view.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
        assertNotNull(again.findViewById(R.id.first_screen));
    }
}
