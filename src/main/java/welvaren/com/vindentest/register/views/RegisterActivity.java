package welvaren.com.vindentest.register.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import welvaren.com.vindentest.R;

/**
 * Hosts RegisterFragment: sign-up, or the profile of a signed-in user.
 */
public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }
}
