/*
 * The sign-in form, acting as the LoginView of LoginPresenterImpl. injectDependencies builds the
 * login component and the Facebook CallbackManager, and createPresenter then takes the presenter
 * from that component. Button clicks are checked here and handed to the presenter, which drives
 * the view back through showLoading, showLoginForm, showError and the two navigate methods. The
 * form and the loading view are always switched together, so only one of them is visible.
 */
package welvaren.com.vindentest.login.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.login.FacebookMeResponse;
import welvaren.com.vindentest.login.components.DaggerLoginComponent;
import welvaren.com.vindentest.login.components.LoginComponent;
import welvaren.com.vindentest.login.presenters.LoginPresenterImpl;
import welvaren.com.vindentest.register.views.RegisterActivity;

/**
 * The sign-in form of the first screen: username and password, Facebook, or a way to sign up.
 */
public class LoginFragment extends MvpFragment<LoginView, LoginPresenterImpl> implements LoginView {

    /**
     * createPresenter reads this, so injectDependencies must run before it.
     */
    private LoginComponent mComponent;
    /**
     * Handed to the presenter with each Facebook sign-in, so that the Facebook login can report
     * its result.
     */
    private CallbackManager mCallbackManager;

    private EditText mTxtUsername;
    private EditText mTxtPassword;
    private View mLoginForm;
    private View mLoadingView;

    @Override
    protected void injectDependencies() {
        mComponent = DaggerLoginComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
        // A new CallbackManager is created each time dependencies are injected.
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public LoginPresenterImpl createPresenter() {
        return mComponent.presenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtUsername = (EditText) view.findViewById(R.id.login_username);
        mTxtPassword = (EditText) view.findViewById(R.id.login_password);
        mLoginForm = view.findViewById(R.id.login_form);
        mLoadingView = view.findViewById(R.id.loading_view);

        view.findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClicked();
            }
        });
        view.findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is passed along so that the Facebook login can be started from it.
                presenter.signInViaFacebook(LoginFragment.this, mCallbackManager);
            }
        });
        view.findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null profile opens an empty sign-up form.
                navigateToSignUp(null);
            }
        });
    }

    private void onSignInClicked() {
        // The username is trimmed and the password is not, so "  ana " is sent as "ana", while
        // spaces in a password count.
        String username = mTxtUsername.getText().toString().trim();
        String password = mTxtPassword.getText().toString();
        // Both fields are checked before anything returns, so both errors can show at the same
        // time; the presenter is called only when neither field is empty.
        boolean error = false;
        if (TextUtils.isEmpty(username)) {
            mTxtUsername.setError(getString(R.string.error_field_required));
            error = true;
        }
        if (TextUtils.isEmpty(password)) {
            mTxtPassword.setError(getString(R.string.error_field_required));
            error = true;
        }
        if (!error) {
            presenter.signIn(username, password);
        }
    }

    @Override
    public void showLoading() {
        mLoginForm.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginForm() {
        mLoadingView.setVisibility(View.GONE);
        mLoginForm.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // The form is restored first, so the message is never left over the spinner.
        showLoginForm();
        // getView() is this fragment's root view, which the Snackbar attaches to.
        Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The flags clear the task, and the host activity finishes too, so Back from the main
        // screen does not return to the sign-in form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void navigateToSignUp(FacebookMeResponse me) {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        // The extras use the same key names as the Facebook fields, and they are added only when a
        // profile was loaded.
        if (me != null) {
            intent.putExtra("id", me.getId());
            intent.putExtra("first_name", me.getFirstName());
            intent.putExtra("last_name", me.getLastName());
            intent.putExtra("email", me.getEmail());
            intent.putExtra("gender", me.getGender());
        }
        startActivity(intent);
    }
}
