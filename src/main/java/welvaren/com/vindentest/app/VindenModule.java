/*
 * Supplies the application context, a SessionManager built on it, and a Bus for components to
 * inject. The Bus lives in a static field, so every module instance returns the same bus, and
 * ThreadEnforcer.ANY lets it be used from any thread.
 */
package welvaren.com.vindentest.app;

import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Provides;

import welvaren.com.vindentest.shared.SessionManager;

import javax.inject.Singleton;

@dagger.Module
public class VindenModule {

    private final Context mContext;
    private static Bus bus = new Bus(ThreadEnforcer.ANY);

    public VindenModule(VindenApp app) {
        mContext = app.getApplicationContext();
    }

    @Provides
    public Context provideApplicationContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public SessionManager provideSessionManager() {
        return new SessionManager(mContext);
    }

    @Provides
    @Singleton
    public Bus provideBus() {
        return bus;
    }

}
