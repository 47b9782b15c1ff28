/*
 * Settings screen: a seek bar for the notification radius, plus rows that open other activities or
 * log out. A Dagger component built in onCreate supplies the Otto bus. When the user releases the
 * seek bar, its value is posted as an OnRadioChange event for any subscriber. Views are bound with
 * ButterKnife in onCreateView, and the seek bar starts at the radius stored in the host's session
 * manager, so the fragment must live inside a MainActivity.
 */
package welvaren.com.vindentest.settings.settings.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.Activities.TutorialActivity;
import welvaren.com.vindentest.Info.InfoActivity;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.app.VindenModule;
import welvaren.com.vindentest.register.views.RegisterActivity;
import welvaren.com.vindentest.settings.settings.components.DaggerSettingsComponent;
import welvaren.com.vindentest.settings.settings.components.SettingsComponent;
import welvaren.com.vindentest.settings.settings.events.OnRadioChange;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingsFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    private SettingsComponent mSettingsComponent;

    private Bus mBus;

    @Bind(R.id.seekbar_notifications) DiscreteSeekBar mNotificationsView;
    @Bind(R.id.profile_configuration_text_view) TextView mProfileConfigurationView;
    @Bind(R.id.info_textview) TextView mProfileInfo_textview;
    @Bind(R.id.CerrarSesion_textview)TextView mProfileCerrarSesion_textview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module is built here from the application object. Because onCreate precedes
        // onCreateView, mBus exists before the seek-bar listener is attached.
        mSettingsComponent = DaggerSettingsComponent.builder()
                .vindenModule(new VindenModule((VindenApp) getActivity().getApplication()))
                .vindenAppComponent(VindenApp.getVindenComponents()).build();
        mBus = mSettingsComponent.bus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        // Both this cast and the one in logout fail with ClassCastException under any other host;
        // attaching the listener after setProgress keeps the initial value from reaching
        // onProgressChanged.
        mNotificationsView.setProgress(((MainActivity) getActivity()).getSessionManager().getRadioInMeters());
        mNotificationsView.setOnProgressChangeListener(this);

        return view;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {
        // Logs only; the radius is published once in onStopTrackingTouch rather than on every step
        // of a drag.
        Log.d(TAG, "onProgressChanged: " + progress);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        Log.d(TAG, "onStartTrackingTouch: " + discreteSeekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        // Posts one event per gesture, with the value where the thumb was released; for example,
        // dragging from 500 to 1200 posts a single OnRadioChange carrying 1200.
        mBus.post(new OnRadioChange(discreteSeekBar.getProgress()));
    }

    @OnClick(R.id.profile_configuration_text_view)
    public void onProfileConfigurationClicked() {
        startActivity(new Intent(getActivity(), RegisterActivity.class));
    }

    @OnClick(R.id.preference_configuration_text_view)
    public void onPreferenceConfigurationClicked() {
        startActivity(new Intent(getActivity(), PreferencesActivity.class));
    }

    @OnClick(R.id.info_textview)
    public void onPreferenceInfoClicked() {
        startActivity(new Intent(getActivity(), InfoActivity.class));
    }

    @OnClick(R.id.tutorial)
    public void onTutorialClicked() {
        Intent intent = new Intent(getActivity(), TutorialActivity.class);
        // Adds the boolean extra isSettings, set to true, for TutorialActivity to read.
        intent.putExtra("isSettings",true);
        startActivity(intent);
    }

    @OnClick(R.id.CerrarSesion_textview)
    public void onPreferenceCerrarSesionClicked() {

        // Logout is delegated entirely to the host activity, which is cast to MainActivity here as
        // well.
        MainActivity parentActivity = (MainActivity) getActivity();
        parentActivity.logout();
    }


}
