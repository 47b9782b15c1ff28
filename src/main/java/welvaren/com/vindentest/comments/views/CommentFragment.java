/*
 * Shows a paged list of comments and switches between a progress bar, the list and an error text.
 * The presenter comes from a Dagger component built in injectDependencies. On a fresh view state,
 * the activity's intent extras go to the presenter and page one is requested. Each page the
 * presenter delivers through setComments is appended and advances mCurrentPage, and the endless
 * adapter's load-more callback asks for that next page. Every show method records its choice in
 * CommentViewState, so the same screen can be replayed after recreation.
 */
package welvaren.com.vindentest.comments.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.components.CommentComponent;
import welvaren.com.vindentest.comments.components.DaggerCommentComponent;
import welvaren.com.vindentest.comments.models.Comment;
import welvaren.com.vindentest.comments.presenters.CommentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Since we have some state to show, we are implementing {@link com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment}
 *
 */
public class CommentFragment extends MvpViewStateFragment<CommentView, CommentPresenter>
        implements CommentView, EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    private static final String TAG = CommentFragment.class.getSimpleName();

    /* UI STUFF */
    /** Adapters **/
    private CommentAdapter mCommentAdapter;
    private EndlessRecyclerViewAdapter mEndlessRecyclerViewAdapter;

    /** Views **/
    @Bind(R.id.loading_progress_view) ProgressBar mLoadingView;
    /**
     * Bound by CommentFragment$$ViewBinder, which writes these fields directly from the same
     * package, so they must stay non-private; the binder sets them to null again on unbind.
     */
    @Bind(R.id.comment_recycler_view) RecyclerView mCommentRecyclerView;
    @Bind(R.id.error_text_view) TextView mErrorView;

    /* DEPENDENCY INJECTION STUFF */
    private CommentComponent mComponent;

    /**
     * Number of the next page to request: it starts at 1 and goes up by one for each list passed
     * to setComments, empty ones included.
     */
    private int mCurrentPage = 1;

    /**
     * Init the Daggers
     */
    @Override
    protected void injectDependencies() {
        // Built from the application-wide module and component; createPresenter reads mComponent,
        // so a presenter cannot be made before this has run.
        mComponent = DaggerCommentComponent.builder()
                .vindenModule(VindenApp.getVindenModule())
                .vindenAppComponent(VindenApp.getVindenComponents())
                .build();
    }

    /**
     * Return our Presenter instance.
     */
    @Override
    public CommentPresenter createPresenter() {
        return mComponent.presenter();
    }

    /**
     * Return our ViewState instance.
     */
    @Override
    public ViewState createViewState() {
        return new CommentViewState();
    }

    /**
     * If a new ViewState has been created, a new instance of the fragment
     * has been created as well. Therefore, we can load data into it.
     * Otherwise, we restore the ViewState from a previous configuration.
     */
    @Override
    public void onNewViewStateInstance() {
        Bundle args = getActivity().getIntent().getExtras();
        // A missing extras Bundle is rejected at once with IllegalArgumentException rather than
        // handed to the presenter.
        if(args == null)
            throw new IllegalArgumentException();
        presenter.setArgs(args);
        // On a new fragment mCurrentPage is 1, so this requests the first page; later pages come
        // through onLoadMoreRequested.
        presenter.loadComments(mCurrentPage);
    }

    /**
     * Called when the fragment is initially created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /* Retain this fragment across configuration changes. */
        setRetainInstance(true);


        // With the instance retained, these adapters survive configuration changes, and so do the
        // loaded comments and mCurrentPage; so they hold the application's context.
        mCommentAdapter = new CommentAdapter();
        mEndlessRecyclerViewAdapter
                = new EndlessRecyclerViewAdapter(getActivity().getApplicationContext(), mCommentAdapter, this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comment;
    }

    /**
     * Locates UI-views and set listeners, if needed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /** Handles Comment RecyclerView **/
        mCommentRecyclerView.setHasFixedSize(true);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCommentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        // The RecyclerView gets the endless wrapper, not mCommentAdapter itself; the wrapper shows
        // mCommentAdapter's rows and calls onLoadMoreRequested on this fragment when more are
        // wanted.
        mCommentRecyclerView.setAdapter(mEndlessRecyclerViewAdapter);
    }


    /*** GENERAL FRAGMENT STATE ***/
    @Override
    public void showLoading() {
        // Records the state before touching the views, so CommentViewState.apply can replay
        // showLoading after the fragment is recreated; exactly one of the three views is left
        // visible, as in showComments and showError.
        CommentViewState vs = (CommentViewState) viewState;
        vs.setShowLoading();

        mLoadingView.setVisibility(View.VISIBLE);
        mCommentRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showComments() {
        CommentViewState vs = (CommentViewState) viewState;
        vs.setShowComments();

        mCommentRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        CommentViewState vs = (CommentViewState) viewState;
        vs.setShowError();

        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mCommentRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void setComments(List<Comment> comments) {
        mCommentAdapter.appendComments(comments);
        // Reports whether this page had any comments; an empty page tells the endless adapter that
        // no more data is expected, so it stops asking for further pages.
        mEndlessRecyclerViewAdapter.onDataReady(!comments.isEmpty());
        // Incremented even for an empty page: after page 1 arrives with ten comments, mCurrentPage
        // is 2, and the next onLoadMoreRequested asks for page 2.
        mCurrentPage++;
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page after the last one delivered; the result comes back through
        // setComments, which appends it.
        presenter.loadComments(mCurrentPage);
    }

    /**
     * Holds every comment loaded so far, in arrival order; it only grows, through appendComments.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        private List<Comment> mCommentList;

        public CommentAdapter() {
            if(mCommentList == null) {
                mCommentList = new ArrayList<Comment>();
            }
        }

        public void appendComments(List<Comment> comments) {
            // The old size is the first new position: with 10 rows and 5 new comments this
            // notifies an insertion at positions 10 to 14, so existing rows stay in place instead
            // of the whole list being redrawn.
            int count = getItemCount();
            mCommentList.addAll(comments);
            notifyItemRangeInserted(count, comments.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Comment comment = mCommentList.get(position);
            holder.bindComment(comment);
        }

        @Override
        public int getItemCount() {
            return mCommentList.size();
        }

        /**
         * Looks up its three text views once when created, so binding a recycled holder only sets
         * text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mAuthorView, mCommentView, mCreatedAtView;

            public ViewHolder(View itemView) {
                super(itemView);
                mAuthorView = (TextView) itemView.findViewById(R.id.author_text_view);
                mCommentView = (TextView) itemView.findViewById(R.id.comment_text_view);
                mCreatedAtView = (TextView) itemView.findViewById(R.id.created_at_text_view);
            }

            public void bindComment(Comment comment) {
                mAuthorView.setText(comment.getAuthor());
                mCommentView.setText(comment.getMessage());
                mCreatedAtView.setText(comment.getCreatedAt());
            }
        }
    }
}
