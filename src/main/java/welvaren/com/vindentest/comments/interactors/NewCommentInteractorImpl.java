/*
 * Supplies the choices for writing a new comment and sends the finished comment to the server,
 * reporting results as bus events. loadRoutesAndTopics posts the stored routes and topics right
 * away; if no topics are stored it also starts a background download that posts a second, fuller
 * event or a topic error. Both submit methods build a request stamped with the current time and
 * the session's city id and post a thanks or an error message from the service callback.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.comments.events.OnCommentSubmitError;
import welvaren.com.vindentest.comments.events.OnCommentSubmitted;
import welvaren.com.vindentest.comments.events.OnRoutesAndTopicsLoaded;
import welvaren.com.vindentest.comments.events.OnTopicsLoadError;
import welvaren.com.vindentest.comments.models.CommentRegisterRequest;
import welvaren.com.vindentest.comments.models.CommentType;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.map.models.Route;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.shared.SessionManager;
import welvaren.com.vindentest.sync.TopicSyncResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewCommentInteractorImpl implements NewCommentInteractor {
    private static final String TAG = NewCommentInteractorImpl.class.getSimpleName();

    Context mContext;
    Bus mBus;
    private VindenService mVindenApiService;
    private SessionManager mSessionManager;

    @Inject
    public NewCommentInteractorImpl(Context mContext, Bus bus, VindenService vindenApiService, SessionManager sessionManager) {
        this.mContext = mContext;
        this.mBus = bus;
        mVindenApiService = vindenApiService;
        mSessionManager = sessionManager;
    }

    @Override
    public void loadRoutesAndTopics() {
        List<Topic> topics = VindenDatabase.getTopics(mContext);
        // The download runs in the background, and the event below is posted without waiting for
        // it, carrying the empty topic list; subscribers may therefore receive two
        // OnRoutesAndTopicsLoaded events.
        if (topics.isEmpty())
            new DownloadTopicsTask().execute();
        List<Route> routes = VindenDatabase.getAllRoutes(mContext);
        mBus.post(new OnRoutesAndTopicsLoaded(routes, topics));
    }

    @Override
    public void submitComment(Topic topic, String commentText, String userName) {
        // Locale.US keeps digits and separators independent of the device locale; the pattern
        // gives a year-first, zero-padded, 24-hour stamp in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        CommentRegisterRequest commentRegisterRequest = new CommentRegisterRequest(userName, sdf.format(new Date()),
                commentText, CommentType.TOPIC, topic.getTopicId(), mSessionManager.getCityId());
        // Asynchronous: this method returns before the server answers, and the result is only seen
        // in the callback, whose success text ignores the server reply.
        mVindenApiService.registerComments(commentRegisterRequest, new Callback<Response>() {
            @Override
            public void success(Response vindenResponse, Response response) {
                mBus.post(new OnCommentSubmitted("Gracias por tu comentario."));
            }

            @Override
            public void failure(RetrofitError error) {
                // Every failure, network or HTTP, maps to the same message; the error details are
                // discarded.
                mBus.post(new OnCommentSubmitError("Ocurrio un error al registrar el comentario."));
            }
        });
    }

    @Override
    public void submitComment(Route route, String commentText, String userName) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        CommentRegisterRequest commentRegisterRequest = new CommentRegisterRequest(userName, sdf.format(new Date()),
                commentText, CommentType.ROUTE, route.getRouteId(), mSessionManager.getCityId());
        mVindenApiService.registerComments(commentRegisterRequest, new Callback<Response>() {
            @Override
            public void success(Response vindenResponse, Response response) {
                mBus.post(new OnCommentSubmitted("Gracias por tu comentario."));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new OnCommentSubmitError("Ocurrio un error al registrar el comentario."));
            }
        });
    }

    /**
     * Started only when the local topic table is empty; it runs the blocking service call off the
     * main thread and reports back in onPostExecute.
     */
    private class DownloadTopicsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean wasSynced = false;
            try {
                TopicSyncResponse topicSyncResponse = mVindenApiService.getTopics();
                // Topics are added without clearing the table first, unlike the refresh in
                // TopicInteractorImpl; an empty list from the server still counts as synced.
                for (Topic topic : topicSyncResponse.getD()) {
                    VindenDatabase.insertTopic(mContext, topic);
                }
                wasSynced = true;
            } catch (RetrofitError e) {
                // Only RetrofitError is caught; returning false makes onPostExecute post
                // OnTopicsLoadError.
                Log.e(TAG, e.getMessage());
                return false;
            }
            return wasSynced;
        }

        @Override
        protected void onPostExecute(Boolean wasSynced) {
            // Posts what is stored now without downloading again, so an empty topic list from
            // the server does not start another download.
            if (wasSynced)
                mBus.post(new OnRoutesAndTopicsLoaded(VindenDatabase.getAllRoutes(mContext), VindenDatabase.getTopics(mContext)));
            else
                mBus.post(new OnTopicsLoadError("Ocurrio un error al consultar los temas. Intenta de nuevo"));
        }
    }
}
