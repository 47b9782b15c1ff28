/*
 * Mosby view-state fragment that shows preferences as rows with switches and passes each toggle to
 * the presenter. The Dagger component built in injectDependencies supplies the presenter and the
 * session manager. The presenter calls back through the show methods, and each one records its
 * mode in PreferencesViewState before changing visibility, so the mode can be reapplied when the
 * view is recreated. Data is loaded only for a new view-state instance. The save menu action goes
 * to the presenter, and a successful save ends the activity with RESULT_OK.
 */
package welvaren.com.vindentest.settings.settings.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.settings.settings.components.DaggerPreferencesComponent;
import welvaren.com.vindentest.settings.settings.components.PreferencesComponent;
import welvaren.com.vindentest.settings.settings.models.Preference;
import welvaren.com.vindentest.settings.settings.presenters.PreferencesPresenter;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class PreferencesFragment extends MvpViewStateFragment<PreferencesView, PreferencesPresenter>
        implements PreferencesView {

    private static final String TAG = PreferencesFragment.class.getSimpleName();

    @Bind(R.id.loading_view)
    ProgressBar mLoadingView;
    @Bind(R.id.preferences_recycler_view)
    RecyclerView mPreferencesRecyclerView;
    @Bind(R.id.error_view)
    ErrorView mErrorView;

    private PreferencesAdapter mPreferencesAdapter;

    private PreferencesComponent mComponent;

    @Override
    protected void injectDependencies() {
        // createPresenter and onViewCreated both read mComponent, so they depend on this having
        // run first.
        mComponent = DaggerPreferencesComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }

    @Override
    public PreferencesPresenter createPresenter() {
        return mComponent.presenter();
    }

    @Override
    public ViewState createViewState() {
        return new PreferencesViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Called only when no earlier view state exists, so a retained fragment whose view is
        // recreated reapplies its saved mode instead of fetching again.
        presenter.loadPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the presenter, its selection list and this adapter across
        // configuration changes; setHasOptionsMenu is what makes onCreateOptionsMenu get called.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Created here rather than in onViewCreated, so every recreated view of a retained
        // fragment reuses the same adapter and list.
        mPreferencesAdapter = new PreferencesAdapter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_preferences;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPreferencesRecyclerView.setHasFixedSize(true);
        mPreferencesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPreferencesRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        mPreferencesRecyclerView.setAdapter(mPreferencesAdapter);

        // Only the logged-in case changes the title; otherwise the activity's own title stays.
        if(mComponent.sessionManager().isLoggedIn())
            getActivity().setTitle(getString(R.string.title_activity_preferences_isLoggedIn));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_preferences, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled;
        if (id == android.R.id.home) {
            getActivity().finish();
            handled = true;
        } else if (id == R.id.action_save) {
            presenter.savePreferences();
            // The return value still comes from the superclass; validation feedback or the save
            // result arrives later through showMessage or setSuccessResult.
            handled = super.onOptionsItemSelected(item);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void showPreferences() {
        // The cast relies on viewState having come from createViewState; recording the mode before
        // touching views lets apply() restore it later.
        PreferencesViewState vs = (PreferencesViewState) viewState;
        vs.setShowPreferences();

        mPreferencesRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        PreferencesViewState vs = (PreferencesViewState) viewState;
        vs.setShowLoading();

        mLoadingView.setVisibility(View.VISIBLE);
        mPreferencesRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }
    @Override
    public void showError() {
        PreferencesViewState vs = (PreferencesViewState) viewState;
        vs.setShowError();

        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mPreferencesRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        PreferencesViewState vs = (PreferencesViewState) viewState;
        // A message always brings the list back into view and records that mode, whether it
        // reports a load error, a short selection or a submit result.
        vs.setShowPreferences();

        mPreferencesRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void setPreferences(List<Preference> preferences) {
        mPreferencesAdapter.setPreferences(preferences);
    }

    @Override
    public void setSuccessResult() {
        // RESULT_OK tells the starting activity the save succeeded, and finish then closes this
        // screen.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private class PreferencesAdapter extends RecyclerView.Adapter<PreferencesAdapter.ViewHolder> {

        private List<Preference> mPreferenceList;

        /**
         * The list is created once; setPreferences only clears and refills it and never replaces
         * it.
         */
        public PreferencesAdapter() {
            if (mPreferenceList == null) {
                mPreferenceList = new ArrayList<>();
            }
        }

        public void setPreferences(List<Preference> preferences) {
            mPreferenceList.clear();
            // Copies references, so rows share Preference objects with the presenter's list and
            // reflect the active flags it sets.
            mPreferenceList.addAll(preferences);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_preference_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Preference preference = mPreferenceList.get(position);
            Log.d(TAG, "Binding " + preference);
            holder.bindPreference(preference);
        }

        @Override
        public int getItemCount() {
            return mPreferenceList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

            TextView mPreferenceTitleView;
            SwitchCompat mPreferenceSwitchView;

            public ViewHolder(View view) {
                super(view);

                mPreferenceTitleView = (TextView) view.findViewById(R.id.preference_title_text_view);
                mPreferenceSwitchView = (SwitchCompat) view.findViewById(R.id.preference_switch_view);
                // One listener per holder; it reads the holder's position at toggle time, so it
                // stays correct after the holder is recycled for another row.
                mPreferenceSwitchView.setOnCheckedChangeListener(this);
            }

            public void bindPreference(Preference preference) {
                mPreferenceTitleView.setText(preference.getName());
                // Detach the listener so that recycling a holder doesn't toggle the presenter's list
                mPreferenceSwitchView.setOnCheckedChangeListener(null);
                mPreferenceSwitchView.setChecked(preference.isActive());
                mPreferenceSwitchView.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: switching the third row on passes mPreferenceList.get(2) to
                // setPreference, which flags it active and adds it to the presenter's selection.
                Preference preference = mPreferenceList.get(getAdapterPosition());
                if (isChecked) {
                    presenter.setPreference(preference);
                } else {
                    presenter.removePreference(preference);
                }
            }
        }
    }
}
