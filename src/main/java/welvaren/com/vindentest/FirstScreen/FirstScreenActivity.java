package welvaren.com.vindentest.FirstScreen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import welvaren.com.vindentest.Activities.TutorialActivity;
import welvaren.com.vindentest.R;

/**
 * The launcher: the tutorial on first run (until its last page turns "showTutorial" off), then
 * the first screen.
 */
public class FirstScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showTutorial", true)) {
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_first_screen);
    }
}
