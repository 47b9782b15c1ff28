/*
 * Shows the new-comment layout and listens on the shared Bus while in the foreground. onCreate
 * sets the layout, then builds a NewCommentComponent from the module and component that VindenApp
 * holds statically, and takes the Bus and SessionManager from it. onResume registers with the bus
 * and onPause unregisters, so the two calls stay paired across each pause.
 */
package welvaren.com.vindentest.comments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.components.DaggerNewCommentComponent;
import welvaren.com.vindentest.comments.components.NewCommentComponent;
import welvaren.com.vindentest.shared.SessionManager;

public class NewCommentActivity extends AppCompatActivity {

    private NewCommentComponent mComponent;

    private Bus mBus;

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);
        injectDependencies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on injectDependencies in onCreate having set mBus.
        mBus.register(this);
    }

    @Override
    protected void onPause() {
        mBus.unregister(this);
        super.onPause();
    }

    private void injectDependencies() {
        mComponent = DaggerNewCommentComponent.builder()
                .vindenAppComponent(VindenApp.getVindenComponents())
                .vindenModule(VindenApp.getVindenModule())
                .build();

        mBus = mComponent.bus();
        mSessionManager = mComponent.sessionManager();
    }
}
