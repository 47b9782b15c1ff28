/*
 * Shows the tutorial as pages in a ViewPager, whose adapter also drives a scroll view.
 */
package welvaren.com.vindentest.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;

import welvaren.com.vindentest.Adapters.TutorialPagerAdapter;
import welvaren.com.vindentest.R;

/**
 * Pages through the tutorial; its last page leads to the first screen.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the two findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_tutorial);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        ScrollView scrollView = (ScrollView) findViewById(R.id.tutorial_scroll);
        // The adapter gets the pager and the scroll view it works with, and this activity twice:
        // once as its context and once as the activity itself.
        viewPager.setAdapter(new TutorialPagerAdapter(this, viewPager, scrollView, this));
    }
}
