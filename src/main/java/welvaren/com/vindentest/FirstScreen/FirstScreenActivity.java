package welvaren.com.vindentest.FirstScreen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import welvaren.com.vindentest.Activities.TutorialActivity;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenApp;

/**
 * The launcher: the tutorial on first run (until its last page turns "showTutorial" off), then
 * the main screen for a signed-in user, or else this screen with its sign-in form.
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
        if (VindenApp.getVindenModule().provideSessionManager().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_first_screen);
    }
}
