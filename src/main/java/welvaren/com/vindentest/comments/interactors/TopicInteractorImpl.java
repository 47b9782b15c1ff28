/*
 * Refreshes the stored topic list from the server in the background and announces the result on
 * the bus. Each loadTopics call starts a download task that fetches the topics, replaces the local
 * table with them and then, on the main thread, posts the topics read back from the database or an
 * error message.
 */
package welvaren.com.vindentest.comments.interactors;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Bus;

import welvaren.com.vindentest.api.VindenService;
import welvaren.com.vindentest.comments.events.OnTopicsLoadError;
import welvaren.com.vindentest.comments.events.OnTopicsLoaded;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.sync.TopicSyncResponse;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class TopicInteractorImpl implements TopicInteractor {
    private static final String TAG = TopicInteractorImpl.class.getSimpleName();
    private Context mContext;
    private Bus mBus;
    private VindenService mVindenApiService;

    @Inject
    public TopicInteractorImpl(Context mContext, Bus mBus, VindenService vindenApiService) {
        this.mContext = mContext;
        this.mBus = mBus;
        mVindenApiService = vindenApiService;
    }

    @Override
    public void loadTopics() {
        // Each call starts its own task; nothing here checks whether one is already running.
        new DownloadTopicsTask().execute();
    }

    private class DownloadTopicsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean wasSynced = false;
            try {
                TopicSyncResponse topicSyncResponse = mVindenApiService.getTopics();
                // The delete comes only after the fetch returned, so a failed request throws
                // before it and the previously stored topics stay in place.
                VindenDatabase.deleteTopics(mContext);
                for (Topic topic : topicSyncResponse.getD()) {
                    VindenDatabase.insertTopic(mContext, topic);
                }
                wasSynced = true;
            } catch (RetrofitError e) {
                Log.e(TAG, e.getMessage());
                // Only RetrofitError is caught; false sends onPostExecute to the error branch.
                return false;
            }
            return wasSynced;
        }

        @Override
        protected void onPostExecute(Boolean wasSynced) {
            if (wasSynced){
                // Topics are read back from the database rather than taken from the response, so
                // subscribers see what was actually stored.
                List<Topic> topics = VindenDatabase.getTopics(mContext);
                mBus.post(new OnTopicsLoaded(topics));
            } else {
                mBus.post(new OnTopicsLoadError("Ocurrio un error al consultar los temas. Intenta de nuevo"));
            }
        }
    }
}
