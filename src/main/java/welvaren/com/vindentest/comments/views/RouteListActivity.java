package welvaren.com.vindentest.comments.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import welvaren.com.vindentest.R;

/**
 * Hosts RouteListActivityFragment: the routes, whose rows open their comments.
 */
public class RouteListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);
    }
}
