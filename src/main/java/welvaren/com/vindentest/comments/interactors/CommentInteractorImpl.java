/*
 * Fetches one page of comments from the server and reports the outcome as a bus event instead of a
 * return value. loadComments builds a request from the caller's type, object id and page plus the
 * city id held by the session, hands it to the service with a callback, and returns at once. The
 * callback later posts either the loaded comment list or a fixed error message.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.comments.events.OnCommentsLoadError;
import welvaren.com.vindentest.comments.events.OnCommentsLoaded;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.CommentSyncRequest;
import welvaren.com.vindentest.sync.CommentsResponse;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentInteractorImpl implements CommentInteractor {
    Context mContext;
    Bus mBus;
    private VindenService mVindenApiService;
    private SessionManager mSessionManager;

    @Inject
    public CommentInteractorImpl(Bus mBus, Context mContext, VindenService vindenApiService, SessionManager sessionManager){
        this.mBus = mBus;
        this.mContext = mContext;
        mVindenApiService = vindenApiService;
        mSessionManager = sessionManager;
    }

    @Override
    public void loadComments(int type, long objectId, int page) {
        // The city id is read from the session at call time, so a city change there affects the
        // next request.
        CommentSyncRequest commentSyncRequest = new CommentSyncRequest(type, objectId, mSessionManager.getCityId(), page);
        mVindenApiService.getComments(commentSyncRequest, new Callback<CommentsResponse>() {
            @Override
            public void success(CommentsResponse commentsResponse, Response response) {
                mBus.post(new OnCommentsLoaded(commentsResponse.getComments()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Every failure gets the same fixed text; the RetrofitError details are dropped
                // and not logged.
                mBus.post(new OnCommentsLoadError("Ocurrio un error al intentar cargar los comentarios."));
            }
        });
    }
}
