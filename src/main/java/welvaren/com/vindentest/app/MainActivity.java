/*
 * Builds MainComponent from the app's module and component, takes the shared Bus and
 * SessionManager from it, and sets up the sync account. newPage builds the pages on demand from
 * their index, the main_pages array gives their count and titles, and the tabs show them;
 * selecting a page posts OnPageChanged with its index. While the activity is resumed it is
 * registered on the bus and saves every OnRadioChange value in the session. logout ends the
 * session and restarts at FirstScreenActivity in a fresh task.
 */
package welvaren.com.vindentest.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import welvaren.com.vindentest.FirstScreen.FirstScreenActivity;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.comments.views.TopicFragment;
import welvaren.com.vindentest.favorites.views.FavoritesFragment;
import welvaren.com.vindentest.map.views.MapFragment;
import welvaren.com.vindentest.map.views.MapPointToPointFragment;
import welvaren.com.vindentest.settings.settings.events.OnRadioChange;
import welvaren.com.vindentest.settings.settings.views.SettingsFragment;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.SyncAccount;

/**
 * The main screen of a signed-in user: its pages in a ViewPager with tabs. Each page change is
 * posted as OnPageChanged, and a radius chosen in settings is saved in the session.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built in onCreate; the bus and session manager below come from it.
     */
    private MainComponent mComponent;
    private Bus mBus;
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The component has to exist before the bus and session manager are read on the next two
        // lines.
        mComponent = DaggerMainComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
        mBus = mComponent.bus();
        mSessionManager = mComponent.sessionManager();
        SyncAccount.createSyncAccount(this);

        final String[] titles = getResources().getStringArray(R.array.main_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit equal to the page count keeps every page alive on both sides of the current one.
        // With five titles, even page 0 keeps pages 1 to 4, so switching tabs does not rebuild
        // them.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return newPage(position);
            }

            @Override
            public int getCount() {
                // The count comes from the string array, not from newPage; an array with six
                // titles would give page 5 the empty default Fragment.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Subscribers get the index of the newly selected page, for example 2 when the
                // third tab is chosen.
                mBus.post(new OnPageChanged(position));
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when it has no fragment for that position in the
     * fragment manager yet, so fragments restored after recreation are reused instead.
     */
    private Fragment newPage(int position) {
        switch (position) {
            case 0:
                return new MapFragment();
            case 1:
                return new MapPointToPointFragment();
            case 2:
                return new FavoritesFragment();
            case 3:
                return new TopicFragment();
            case 4:
                return new SettingsFragment();
            // Any index past 4 gets a blank fragment, so an index beyond the known pages never
            // returns null.
            default:
                return new Fragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause keep this pair balanced; radius changes
        // are saved only while the screen is in the foreground.
        mBus.register(this);
    }

    @Override
    protected void onPause() {
        mBus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onRadioChange(OnRadioChange event) {
        // Stores the radius posted by the settings page so that it outlives this activity.
        mSessionManager.setRadio(event.getValue());
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * The session is ended first, so FirstScreenActivity finds no signed-in user and shows its
     * sign-in form. The flags clear the task, so Back cannot return to the main screen.
     */
    public void logout() {
        mSessionManager.destroySession();
        Intent intent = new Intent(this, FirstScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
