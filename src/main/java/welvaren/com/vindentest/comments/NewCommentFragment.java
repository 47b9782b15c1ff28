/*
 * Presents a form for writing a comment about either a topic or a route, as the view of a
 * presenter with a saved view state. createPresenter reads the component that injectDependencies
 * builds, and onNewViewStateInstance asks the presenter to load routes and topics. The presenter
 * then fills the adapters through setRoutes and setTopics and switches between the form and a
 * progress bar through showForm and showLoading. The radio buttons pick which spinner is shown, a
 * spinner pick stores one selection in the presenter and clears the other, and the submit menu
 * item hands the typed text to the presenter.
 */
package welvaren.com.vindentest.comments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.components.DaggerNewCommentComponent;
import welvaren.com.vindentest.comments.components.NewCommentComponent;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.comments.presenters.NewCommentPresenter;
import welvaren.com.vindentest.comments.views.NewCommentView;
import welvaren.com.vindentest.comments.views.NewCommentViewState;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.shared.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCommentFragment extends MvpViewStateFragment<NewCommentView, NewCommentPresenter> implements NewCommentView, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private static final String TAG = NewCommentFragment.class.getSimpleName();
    /**
     * Set by injectDependencies and read by createPresenter and setUserName, so both need it to
     * have run first.
     */
    private NewCommentComponent mComponent;

    @Bind(R.id.form_view)
    View mFormView;

    @Bind(R.id.loading_view)
    ProgressBar mLoadingView;

    @Bind(R.id.comment_type_radio_group)
    RadioGroup mCommentTypeRadioGroupView;

    @Bind(R.id.topic_comment_radio)
    RadioButton mTopicCommentRadioView;

    @Bind(R.id.route_comment_radio)
    RadioButton mRouteCommentRadioView;

    @Bind(R.id.topic_spinner)
    MaterialBetterSpinner mTopicSpinnerView;

    @Bind(R.id.route_spinner)
    MaterialBetterSpinner mRouteSpinnerView;

    @Bind(R.id.comment_edit_text)
    EditText mCommentEditTextView;

    @Bind(R.id.author_edit_text)
    EditText mAuthorEditTextView;

    /**
     * Created once in onCreate; because the instance is retained, they outlive view recreation and
     * are rebound to the new spinners in onViewCreated.
     */
    private ArrayAdapter<Topic> mTopicAdapter;
    private ArrayAdapter<Route> mRouteAdapter;

    @Override
    protected void injectDependencies() {
        mComponent = DaggerNewCommentComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }

    @Override
    public NewCommentPresenter createPresenter() {
        return mComponent.presenter();
    }

    @Override
    public ViewState createViewState() {
        return new NewCommentViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Called for a fresh view state only; a restored one skips this load, and the retained
        // adapters still hold the earlier items.
        presenter.loadRoutesAndTopics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The adapters must exist before onViewCreated binds them to the spinners and before the
        // presenter calls setRoutes or setTopics.
        setupAdapters();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_comment, menu);
        // isShown is true while the progress bar is visible, so the submit item is hidden during
        // loading; showForm and showLoading invalidate the menu so this check runs again.
        if (mLoadingView.isShown()) {
            menu.findItem(R.id.menu_item_submit_comment).setVisible(false);
        } else {
            menu.findItem(R.id.menu_item_submit_comment).setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_item_submit_comment) {
            // Sends the text of both fields as typed, possibly empty; onItemClick has already
            // handed the chosen topic or route to the presenter.
            presenter.submitComment(mCommentEditTextView.getText().toString(), mAuthorEditTextView.getText().toString());
            handled = true;
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_comment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRadioButtons();
        setupSpinners();
        // Refills the author field each time a view is created.
        setUserName();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Acts only on a button becoming checked, so the unchecked event from setChecked(false) on
        // the other button is ignored. Example: tapping the route button unchecks topic, shows the
        // route spinner and hides the topic spinner.
        if (isChecked) {
            switch (view.getId()) {
                case R.id.topic_comment_radio:
                    mRouteCommentRadioView.setChecked(false);
                    mRouteSpinnerView.setVisibility(View.GONE);
                    mTopicSpinnerView.setVisibility(View.VISIBLE);
                    break;
                case R.id.route_comment_radio:
                    mTopicCommentRadioView.setChecked(false);
                    mRouteSpinnerView.setVisibility(View.VISIBLE);
                    mTopicSpinnerView.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void resetForm() {

        // Clears both selections, so a submit right after the reset carries neither a topic nor a
        // route.
        presenter.setRoute(null);
        presenter.setTopic(null);

        // Listeners are detached so the forced setChecked calls below do not run onCheckedChanged;
        // it runs once after them, so the topic spinner is the one shown.
        mTopicCommentRadioView.setOnCheckedChangeListener(null);
        mRouteCommentRadioView.setOnCheckedChangeListener(null);

        mTopicCommentRadioView.setChecked(true);
        mRouteCommentRadioView.setChecked(false);

        mTopicCommentRadioView.setOnCheckedChangeListener(this);
        mRouteCommentRadioView.setOnCheckedChangeListener(this);
        onCheckedChanged(mTopicCommentRadioView, true);

        // Empties only the text shown in the spinners; the adapters keep their items.
        mTopicSpinnerView.setText(null);
        mRouteSpinnerView.setText(null);

        mCommentEditTextView.setText(null);

        // Overwrites any edited author with the logged user's name again.
        setUserName();
    }

    /*
    BEGIN
    VIEW STATE METHODS
    */

    @Override
    public void showForm() {
        // Records the state before changing views, so a recreated view returns to the form; the
        // cast holds because createViewState makes a NewCommentViewState. invalidateOptionsMenu
        // reruns onCreateOptionsMenu, which shows the submit item again.
        NewCommentViewState vs = (NewCommentViewState) viewState;
        vs.setShowForm();
        mFormView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showLoading() {

        NewCommentViewState vs = (NewCommentViewState) viewState;
        // Follows the same order as showForm; the rebuilt menu now hides the submit item.
        vs.setShowLoading();
        mLoadingView.setVisibility(View.VISIBLE);
        mFormView.setVisibility(View.GONE);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showMessage(String message) {
        // Anchors the Snackbar to getView(), so it needs the fragment's view to exist.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }


    @Override
    public void setRoutes(List<Route> routes) {
        // Clearing first replaces the list instead of appending to it, so a second load does not
        // duplicate entries.
        mRouteAdapter.clear();
        mRouteAdapter.addAll(routes);
    }

    @Override
    public void setTopics(List<Topic> topics) {
        mTopicAdapter.clear();
        mTopicAdapter.addAll(topics);
    }


    /*
    * PRIVATE METHODS
    * */

    private void setupAdapters() {
        // Backed by new mutable lists so setRoutes and setTopics can append to them. They outlive
        // the activity in the retained instance, so they hold the application's context.
        mTopicAdapter = new ArrayAdapter<Topic>(getActivity().getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<Topic>());
        mRouteAdapter = new ArrayAdapter<Route>(getActivity().getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList<Route>());
    }

    private void setupSpinners() {

        // One listener serves both spinners; onItemClick tells them apart by the type of the
        // picked item, not by which spinner fired.
        mTopicSpinnerView.setOnItemClickListener(this);
        mRouteSpinnerView.setOnItemClickListener(this);

        mTopicSpinnerView.setAdapter(mTopicAdapter);
        mRouteSpinnerView.setAdapter(mRouteAdapter);
    }

    private void setupRadioButtons() {
        mTopicCommentRadioView.setOnCheckedChangeListener(this);
        mRouteCommentRadioView.setOnCheckedChangeListener(this);
    }

    private void setUserName() {
        HashMap<String, String> user = mComponent.sessionManager().getLoggedUser();
        // The author field defaults to the logged user's name. A missing key gives null, which
        // leaves the field empty.
        mAuthorEditTextView.setText(user.get(SessionManager.KEY_USER_NAME));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object obj = parent.getItemAtPosition(position);

        // Example: picking a Route sets it and nulls the topic, and picking a Topic does the
        // reverse, so after each pick only one of the two is set in the presenter.
        if (obj instanceof Topic) {
            Topic topic = (Topic) obj;
            presenter.setTopic(topic);
            presenter.setRoute(null);
        }

        if (obj instanceof Route) {
            Route route = (Route) obj;
            presenter.setRoute(route);
            presenter.setTopic(null);
        }

    }
}
