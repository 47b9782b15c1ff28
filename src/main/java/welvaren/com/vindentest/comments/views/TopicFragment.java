/*
 * Shows a list of topics with loading, error and content states, and sends user actions to a
 * presenter that drives the screen through the `TopicView` methods. Each `show` method first
 * records its state in a `TopicViewState`, then switches view visibility, so Mosby can replay the
 * last state when the view is rebuilt. The presenter comes from a Dagger component that
 * `injectDependencies` builds. The fragment instance is retained, so its adapter and topics
 * survive configuration changes while the views are re-inflated and re-bound.
 */
package welvaren.com.vindentest.comments.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.NewCommentActivity;
import welvaren.com.vindentest.comments.components.DaggerTopicComponent;
import welvaren.com.vindentest.comments.components.TopicComponent;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.comments.presenters.TopicPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class TopicFragment extends MvpViewStateFragment<TopicView, TopicPresenterImpl >
        implements TopicView, ErrorView.RetryListener, View.OnClickListener {

    private static final String TAG = TopicFragment.class.getSimpleName();
    /**
     * `createPresenter` reads this field, so `injectDependencies` must build it before the
     * presenter is requested.
     */
    private TopicComponent mComponent;
    @Bind(R.id.loading_progress_view)
    ProgressBar mLoadingProgressView;
    @Bind(R.id.content_view)
    View mContentView;
    @Bind(R.id.route_item_text_view)
    TextView mRouteItemView;
    @Bind(R.id.topic_recycler_view)
    RecyclerView mTopicRecyclerView;
    @Bind(R.id.error_view)
    ErrorView mErrorView;
    @Bind(R.id.create_comment_button)
    FloatingActionButton mCreateCommentButton;

    private TopicAdapter mTopicAdapter;

    /**
     * Mosby asks for this only when no view state exists yet. Any other mode than `TopicViewState`
     * would break the casts in the `show` methods.
     */
    @Override
    public ViewState createViewState() {
        return new TopicViewState();
    }

    /**
     * Runs only on a fresh view state, so topics load once and are not reloaded on each rotation.
     */
    @Override
    public void onNewViewStateInstance() {
        presenter.loadTopics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it the adapter and its list, across configuration changes.
        // Only the views are recreated.
        setRetainInstance(true);

        // The adapter is built here and not in `onViewCreated`, so its topics persist while each
        // new RecyclerView is attached to it below.
        mTopicAdapter = new TopicAdapter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_topics;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list's own size does not depend on its content, so RecyclerView can skip
        // re-measuring when items change.
        mTopicRecyclerView.setHasFixedSize(true);
        mTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTopicRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).build());

        mTopicRecyclerView.setAdapter(mTopicAdapter);
        // Both listeners point back to this fragment, so a retry and a create-comment tap each
        // become a presenter call.
        mErrorView.setOnRetryListener(this);
        mCreateCommentButton.setOnClickListener(this);
    }




    /**
     * The state is recorded before the visibility change, so a later `apply` restores the error
     * screen. Exactly one of the three panels stays visible.
     */
    @Override
    public void showError() {
        TopicViewState vs = (TopicViewState) viewState;
        vs.setShowError();

        mErrorView.setVisibility(View.VISIBLE);
        mLoadingProgressView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
    }

    /**
     * Counts as the topics state, so the content panel is shown with the message on top of it.
     * `getView()` must be non-null here, which means it can only be called while the layout
     * exists.
     */
    @Override
    public void showMessage(String message) {
        TopicViewState vs = (TopicViewState) viewState;
        vs.setShowTopics();

        mContentView.setVisibility(View.VISIBLE);
        mLoadingProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showLoading() {
        TopicViewState vs = (TopicViewState) viewState;
        vs.setShowLoading();

        mLoadingProgressView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showTopics() {
        TopicViewState vs = (TopicViewState) viewState;
        vs.setShowTopics();

        mContentView.setVisibility(View.VISIBLE);
        mLoadingProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Replaces rather than appends, because the adapter's `setTopics` only adds. `topics` must not
     * be null, since it goes to `addAll`. For example, 3 shown topics plus a call with 2 gives 2
     * rows.
     */
    @Override
    public void setTopics(List<Topic> topics) {
        mTopicAdapter.clearTopics();
        mTopicAdapter.setTopics(topics);
        mTopicAdapter.notifyDataSetChanged();
    }

    /**
     * The receiving activity must read the same `"TYPE"` and `"ID"` extra keys.
     */
    @Override
    public void navigateToComments(int type, long topicId) {
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("ID", topicId);
        startActivity(intent);
    }

    @Override
    public void navigateToNewCommentForm() {
        Intent intent = new Intent(getActivity(), NewCommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToRouteList() {
        Intent intent = new Intent(getActivity(), RouteListActivity.class);
        startActivity(intent);
    }



    /**
     * Returns the presenter the component provides. It depends on `mComponent` already being set.
     */
    @Override
    public TopicPresenterImpl createPresenter() {
        return mComponent.presenter();
    }



    /**
     * Combines the app-wide module and app component into a topic component for this fragment.
     */
    @Override
    protected void injectDependencies() {
        mComponent = DaggerTopicComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }


    @Override
    public void onRetry() {
        presenter.loadTopics();
    }

    /**
     * Only the create-comment button is given this listener. Any view that also uses it would open
     * the new-comment form.
     */
    @Override
    public void onClick(View v) {
        presenter.createNewComment();
    }

    /**
     * Owns its own list. `setTopics` adds to it, so callers that want a replacement clear it
     * first.
     */
    private class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {

        private List<Topic> mTopics;

        public TopicAdapter() {
            if (mTopics == null) {
                // if no topics yet, new empty array
                mTopics = new ArrayList<>();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_simple_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Topic topic = mTopics.get(position);
            holder.bindTopic(topic);
        }

        @Override
        public int getItemCount() {
            return mTopics.size();
        }

        /**
         * Adds to the current rows instead of replacing them. The fragment's `setTopics` clears
         * the list just before calling this.
         */
        public void setTopics(List<Topic> topics) {
            mTopics.addAll(topics);
        }

        public void clearTopics() {
            mTopics.clear();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener{

            /**
             * Looked up once per holder from the `text` id in `view_simple_item` and reused on
             * every rebind.
             */
            private TextView mTopicTitleView;


            public ViewHolder(final View itemView) {
                super(itemView);

                mTopicTitleView = (TextView) itemView.findViewById(R.id.text);
                itemView.setOnClickListener(this);
            }

            public void bindTopic(Topic topic) {
                mTopicTitleView.setText(topic.getTopicTitle());
            }

            @Override
            public void onClick(View v) {
                // Uses the position at click time, not at bind time, so the click follows the item
                // after list changes. A row being replaced has no position and takes no tap.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Topic topic = mTopics.get(getAdapterPosition());
                // Only the topic id is handed to the presenter, which decides where to navigate.
                presenter.selectTopic(topic.getTopicId());
            }
        }
    }

    /**
     * The binder attaches its own debounced listener for this id and calls this method from it.
     */
    @OnClick(R.id.route_item_text_view)
    public void onRouteItemClicked(){
        presenter.selectRoute();
    }
}
