/*
 * Creates the SyncAdapter once, in a static field under a lock, so every bind, in any instance of
 * the service, gets the binder of that same adapter.
 */
package welvaren.com.vindentest.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the one SyncAdapter of the process.
 */
public class SyncService extends Service {

    private static final Object sLock = new Object();
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        synchronized (sLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
