/*
 * Shows the sign-up form, and for a logged-in user the same form as an editable profile, acting as
 * the Mosby view for RegisterPresenterImpl. onSignUpClicked validates the screen locally and hands
 * the values to the presenter. The presenter calls back through RegisterView to show loading,
 * errors, the date picker, the state and city lists or the next screen. Form data comes first from
 * the launching intent's extras and then, if a session exists, from SessionManager; mFbId decides
 * which fields are locked or hidden. RegisterViewState records whether the loading dialog or the
 * form was showing, so the retained fragment can restore it.
 */
package welvaren.com.vindentest.register.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.register.components.DaggerRegisterComponent;
import welvaren.com.vindentest.register.components.RegisterComponent;
import welvaren.com.vindentest.register.models.City;
import welvaren.com.vindentest.register.models.State;
import welvaren.com.vindentest.register.presenters.RegisterPresenterImpl;
import welvaren.com.vindentest.settings.settings.views.PreferencesActivity;
import welvaren.com.vindentest.shared.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RegisterFragment extends MvpViewStateFragment<RegisterView, RegisterPresenterImpl> implements RegisterView {

    private static final String TAG = RegisterFragment.class.getSimpleName();

    @Bind(R.id.scroll_view)
    ScrollView mScrollView;

    @Bind(R.id.register_form)
    ViewGroup mRegisterForm;

    @Bind(R.id.txt_layout_name)
    TextInputLayout mTxtLayoutName;

    @Bind(R.id.txt_name)
    EditText mTxtName;

    @Bind(R.id.txt_last_name)
    EditText mTxtLastName;

    @Bind(R.id.txt_email)
    EditText mTxtEmail;

    @Bind(R.id.txt_username)
    EditText mTxtUsername;

    @Bind(R.id.txt_password)
    EditText mTxtPassword;

    @Bind(R.id.txt_confirm_password)
    EditText mTxtConfirmPassword;

    @Bind(R.id.gender_radio_group)
    RadioGroup mRadioGender;

    @Bind(R.id.txt_birthday)
    EditText mTxtBirthday;

    @Bind(R.id.states_spinner)
    MaterialBetterSpinner mSpinnerStates;

    @Bind(R.id.cities_spinner)
    MaterialBetterSpinner mSpinnerCities;

    @Bind(R.id.btn_register)
    Button mBtnSignUp;

    /**
     * The adapters belong to the fragment, not the view, so lists loaded by the presenter stay
     * filled when the view is rebuilt; setupSpinners attaches them to each new pair of spinners.
     */
    private ArrayAdapter<State> mStatesAdapter;
    private ArrayAdapter<City> mCitiesAdapter;

    private RegisterComponent mRegisterComponent;

    /**
     * After onViewCreated mFbId is never null: it is the session's id, the intent's id, or "" when
     * neither has one, and the username and password checks test it with TextUtils.isEmpty.
     */
    private String mFbId;
    private String mUserId;

    /**
     * -1 means nothing is chosen. mCityId == -1 blocks submit, and mStateId starting at -1 makes
     * the first state pick always load cities.
     */
    private long mStateId = -1;
    private long mCityId = -1;

    /**
     * Set when a DatePickerFragment is added and cleared in setBirthdayField, so repeated taps on
     * the birthday field do not stack pickers.
     */
    private boolean mIsDatePickerOpen = false;

    ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the adapters, mStateId, mCityId and mFbId across
        // configuration changes. That is why the adapters are built here and not with the view,
        // on the application's context, which outlives the activity.
        setRetainInstance(true);

        mStatesAdapter = new ArrayAdapter<>(
                getActivity().getApplicationContext(),
                android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<State>());

        mCitiesAdapter = new ArrayAdapter<>(
                getActivity().getApplicationContext(),
                android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<City>());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no key listener the birthday can't be typed; it changes only through the picker
        // flow that a tap on the field starts.
        mTxtBirthday.setKeyListener(null);
        // Intent extras fill the form first; the logged-in branch below runs later and overwrites
        // the same fields and mFbId from the session, so the session wins when both exist.
        tryFillFormWithFacebook();
        setupSpinners();

        // mRegisterComponent must already be built by injectDependencies; this branch turns
        // sign-up into a profile edit, and mUserId tells the presenter which user to update.
        if(mRegisterComponent.sessionManager().isLoggedIn()) {

            //cambiamos el titulo
            getActivity().setTitle(getString(R.string.title_activity_sign_up_isLoggedIn));

            HashMap<String, String> user = mRegisterComponent.sessionManager().getLoggedUser();

            mUserId = user.get(SessionManager.KEY_ID);
            mTxtUsername.setText(user.get(SessionManager.KEY_USER_NAME));
            mTxtName.setText(user.get(SessionManager.KEY_NAME));
            mTxtLastName.setText(user.get(SessionManager.KEY_LAST_NAME));
            mTxtEmail.setText(user.get(SessionManager.KEY_EMAIL));
            mTxtBirthday.setText(user.get(SessionManager.KEY_BIRTHDAY));
            mBtnSignUp.setText(getString(R.string.action_save));

            //validar el genero
            if(user.get(SessionManager.KEY_GENDER_ID).equals("2")) {
                // A stored gender id of "2" checks the female button and any other id checks the
                // male one, the same 1/2 coding that getSelectedGender sends back.
                RadioButton radioGenderSelected = (RadioButton) mRadioGender.findViewById(R.id.gender_f_radio);
                radioGenderSelected.setChecked(true);
            } else {
                RadioButton radioGenderSelected = (RadioButton) mRadioGender.findViewById(R.id.gender_m_radio);
                radioGenderSelected.setChecked(true);
            }

            //si hay un IdFacebook
            mFbId = (user.get(SessionManager.KEY_FB_ID) == null) ? "" : user.get(SessionManager.KEY_FB_ID);
            // A non-empty id locks the identity fields and hides the login fields, as
            // tryFillFormWithFacebook does, and onSignUpClicked then skips their checks.
            if(!TextUtils.isEmpty(mFbId)) {
                mTxtName.setEnabled(false);
                mTxtLastName.setEnabled(false);
                mTxtEmail.setEnabled(false);

                mTxtUsername.setVisibility(View.GONE);
                mTxtPassword.setVisibility(View.GONE);
                mTxtConfirmPassword.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed with the view; if loading was the last recorded state,
        // RegisterViewState.apply opens a fresh dialog on the new view.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    public ViewState createViewState() {
        return new RegisterViewState();
    }

    /**
     * Called when no earlier view state is restored, so the state list is fetched for a new screen
     * rather than on each rebuild.
     */
    @Override
    public void onNewViewStateInstance() {
        showRegisterForm();
        presenter.loadStates();
    }

    @Override
    public RegisterPresenterImpl createPresenter() {
        return mRegisterComponent.presenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK ends registration because requestCode is not checked; the only activity
        // started for a result here is PreferencesActivity with code 1.
        if(resultCode == Activity.RESULT_OK) {
            navigateToMain();
        }
    }

    /**
     * Every check runs, so all bad fields are marked at once. Where two checks hit one field the
     * later setError wins: an empty email shows "required", not "invalid"; a 3-character password
     * shows the length error, while an empty one shows "required".
     */
    @OnClick(R.id.btn_register)
    public void onSignUpClicked() {
        String name = mTxtName.getText().toString().trim();
        String lastName = mTxtLastName.getText().toString().trim();
        String email = mTxtEmail.getText().toString().trim();
        String username = mTxtUsername.getText().toString().trim();
        String password = mTxtPassword.getText().toString().trim();
        String confirmPassword = mTxtConfirmPassword.getText().toString().trim();
        String birthday = mTxtBirthday.getText().toString().trim();

        boolean error = false;

        if(TextUtils.isEmpty(name)) {
            mTxtName.setError(getString(R.string.error_field_required));
            error = true;
        }

        if(TextUtils.isEmpty(lastName)) {
            mTxtLastName.setError(getString(R.string.error_field_required));
            error = true;
        }

        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mTxtEmail.setError(getString(R.string.error_invalid_email));
            error = true;
        }

        if(TextUtils.isEmpty(email)) {
            mTxtEmail.setError(getString(R.string.error_field_required));
            error = true;
        }

        // Username and both password checks apply only while mFbId is empty, matching the fields
        // hidden when an mFbId is present.
        if(TextUtils.isEmpty(username) && TextUtils.isEmpty(mFbId)) {
            mTxtUsername.setError(getString(R.string.error_field_required));
            error = true;
        }

        if(password.length() < 6 && TextUtils.isEmpty(mFbId)) {
            mTxtPassword.setError(getString(R.string.error_password_min_length));
            error = true;
        }

        if(TextUtils.isEmpty(password) && TextUtils.isEmpty(mFbId)) {
            mTxtPassword.setError(getString(R.string.error_field_required));
            error = true;
        }

        if(!password.equals(confirmPassword) && TextUtils.isEmpty(mFbId)) {
            mTxtConfirmPassword.setError(getString(R.string.error_confirm_password));
            error = true;
        }

        if(TextUtils.isEmpty(confirmPassword) && TextUtils.isEmpty(mFbId)) {
            mTxtConfirmPassword.setError(getString(R.string.error_field_required));
            error = true;
        }

        if(TextUtils.isEmpty(birthday)) {
            mTxtBirthday.setError(getString(R.string.error_field_required));
            error = true;
        }

        // The city is the only spinner checked; setCities resets mCityId to -1, so changing the
        // state forces a fresh city pick.
        if(mCityId == -1) {
            mSpinnerCities.setError(getString(R.string.error_field_required));
            error = true;
        }

        // The raw text is parsed as yyyy/MM/dd, giving midnight of that day, and compared with now
        // minus ten years with the time included. A birthday on today's date ten years back passes
        // unless the clock reads exactly midnight; tomorrow's date ten years back fails.
        try {
            Date inputBirthday = new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(mTxtBirthday.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 10);
            if(!calendar.getTime().after(inputBirthday)) {
                mTxtBirthday.setError(getString(R.string.error_above_10_birthday));
                error = true;
            }
        } catch (ParseException e) {
            error = true;
        }

        // One snackbar sums up the failure while the field errors set above point to each cause.
        if(error) {
            Snackbar.make(getView(), getString(R.string.error_invalid_sign_up), Snackbar.LENGTH_LONG).show();
        } else {
            // mUserId stays null until a user is logged in, and mFbId is "" without Facebook.
            presenter.submitRegister(
                    mUserId, name, lastName, email, username, password, getSelectedGender(), birthday, mFbId, mCityId);
        }
    }

    @OnClick(R.id.txt_birthday)
    public void onBirthdayFieldClicked() {
        // Asks the presenter for the birthday flow only when no picker is open; showDatePicker
        // sets the flag and setBirthdayField clears it.
        if(!mIsDatePickerOpen) presenter.setBirthday();
    }

    @Override
    public void showRegisterForm() {
        // Recording the form state means a rebuilt view gets the form back rather than the loading
        // dialog; any dialog still open from showLoading is closed.
        RegisterViewState vs = (RegisterViewState) viewState;
        vs.setShowView();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // Loading is recorded first so a rebuilt view reopens the dialog through
        // RegisterViewState.apply; each call replaces mProgressDialog, so only the newest dialog
        // is tracked.
        RegisterViewState vs = (RegisterViewState) viewState;
        vs.setShowLoading();

        mProgressDialog = ProgressDialog.show(getActivity(),
                getString(R.string.loading),  getString(R.string.wait_a_moment));
    }

    @Override
    public void showError(String reason) {
        mProgressDialog.dismiss();

        Snackbar.make(getView(), reason, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void navigateToPreferences() {
        // The account exists now: a second submit edits it.
        mUserId = mRegisterComponent.sessionManager().getLoggedUser().get(SessionManager.KEY_ID);
        // Request code 1 is the one onActivityResult answers, where a RESULT_OK leads on to
        // MainActivity.
        Intent intent = new Intent(getActivity(), PreferencesActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so Back from the main screen does
        // not return to this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showDatePicker() {
        // The picker is added to the host activity's fragment manager with no tag; setting the
        // flag afterwards makes onBirthdayFieldClicked ignore taps until setBirthdayField runs.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(new DatePickerFragment(), null)
                .commit();

        mIsDatePickerOpen = true;
    }

    @Override
    public void showReloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_dialog_try_again);
        builder.setMessage(R.string.message_dialog_try_again);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Retry repeats loadStates, the same call onNewViewStateInstance makes.
                presenter.loadStates();
            }
        });
        builder.setNegativeButton (R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Closing leaves the screen by finishing the host activity.
                getActivity().finish();
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void setBirthdayField(String birthday) {
        // A null birthday leaves the field as it is, but the flag clears either way, so a picker
        // closed without a date still lets the next tap open another.
        if (birthday != null) {
            mTxtBirthday.setText(birthday);
            mTxtBirthday.setError(null);
        }
        mIsDatePickerOpen = false;
    }

    @Override
    public void setStates(List<State> states) {
        mProgressDialog.dismiss();

        // The adapter contents are replaced whole, and the spinner reads them through the adapter
        // attached in setupSpinners.
        mStatesAdapter.clear();
        mStatesAdapter.addAll(states);
        mStatesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCities(List<City> cities) {
        mProgressDialog.dismiss();

        // A new city list invalidates the old choice, so mCityId and the shown text are reset and
        // submit needs a new pick.
        mCityId = -1;

        mCitiesAdapter.clear();
        mCitiesAdapter.addAll(cities);
        mCitiesAdapter.notifyDataSetChanged();

        mSpinnerCities.setText(null);
        mSpinnerCities.setHint(getString(R.string.city));
    }

    @Override
    protected void injectDependencies() {
        // This component supplies the presenter and SessionManager, so it must exist before
        // createPresenter and onViewCreated use it.
        mRegisterComponent = DaggerRegisterComponent
                .builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }

    private void tryFillFormWithFacebook () {
        // Reads the extras "id", "first_name", "last_name", "email" and "gender". A missing text
        // extra leaves its field empty, and a missing id becomes "", so mFbId is never null.
        Intent intent = getActivity().getIntent();
        mFbId = (intent.getStringExtra("id") == null)
                ? "" : intent.getStringExtra("id");

        mTxtName.setText(intent.getStringExtra("first_name"));
        mTxtLastName.setText(intent.getStringExtra("last_name"));
        mTxtEmail.setText(intent.getStringExtra("email"));
        setSelectedGender(intent.getStringExtra("gender"));

        // With an id, the prefilled identity fields are locked and the login fields are hidden, so
        // validation skips them.
        if(!TextUtils.isEmpty(mFbId)) {
            mTxtName.setEnabled(false);
            mTxtLastName.setEnabled(false);
            mTxtEmail.setEnabled(false);

            mTxtUsername.setVisibility(View.GONE);
            mTxtPassword.setVisibility(View.GONE);
            mTxtConfirmPassword.setVisibility(View.GONE);
        }
    }

    private void setupSpinners () {
        mSpinnerStates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                State state = (State) parent.getItemAtPosition(position);
                // Cities load only when the state changes, so picking the same state again keeps
                // the current city list and mCityId.
                if(mStateId != state.getId()) {
                    presenter.loadCities(state.getId());
                }
                mStateId = state.getId();
            }
        });

        mSpinnerCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) parent.getItemAtPosition(position);
                // Only the id is kept for submit; the spinner itself shows the chosen city's text.
                mCityId = city.getId();
            }
        });

        mSpinnerStates.setAdapter(mStatesAdapter);
        mSpinnerCities.setAdapter(mCitiesAdapter);
    }

    // 1 = male; 2 = female
    private void setSelectedGender(String gender) {
        // Only the exact strings "male" and "female" lock every radio button. "female" also checks
        // the female button, while "male" checks nothing here.
        if(gender != null) {
            //no se puede cambiar el genero si se logeo con fb
            if(gender.equals("male") || gender.equals("female")) {
                for(int i = 0; i < mRadioGender.getChildCount(); i++) {
                    mRadioGender.getChildAt(i).setEnabled(false);
                }
            }

            if(gender.equals("female")) {
                ((RadioButton) mRadioGender.findViewById(R.id.gender_f_radio)).setChecked(true);
            }
        }
    }

    private int getSelectedGender () {
        // The gender comes from the checked button's label: 2 when its text equals
        // R.string.gender_f, otherwise 1.
        int selectedGender = mRadioGender.getCheckedRadioButtonId();
        RadioButton radioGenderSelected = (RadioButton) mRadioGender.findViewById(selectedGender);
        int gender = 1;
        if(radioGenderSelected.getText().toString().equals(getString(R.string.gender_f))) {
            gender = 2;
        }

        return gender;
    }
}
