package welvaren.com.vindentest.comments.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import welvaren.com.vindentest.R;

/**
 * Hosts CommentFragment: the comments of a route or a topic (extras "TYPE" and "ID").
 */
public class CommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }
}
