/*
 * Shows the interests screen from activity_preferences and turns on the action bar's Up arrow.
 */
package welvaren.com.vindentest.settings.settings.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import welvaren.com.vindentest.R;

/**
 * Hosts PreferencesFragment, the user's interests.
 */
public class PreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // Needs a theme with an action bar, because getSupportActionBar() returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
