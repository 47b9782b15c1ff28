/*
 * Shows this app's installed version name in a text view, with an up arrow that closes the screen.
 */
package welvaren.com.vindentest.Info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import welvaren.com.vindentest.R;

/**
 * The app's name and version.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Looks up this app's own package, so NameNotFoundException is not expected here; if
            // it happens anyway, it is rethrown unchecked and crashes onCreate.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.info_version)).setText(getString(R.string.info_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes this activity, which returns to whichever screen opened it rather than
        // to a fixed parent.
        finish();
        return true;
    }
}
