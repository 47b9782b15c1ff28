/*
 * Creates one VindenModule and the VindenAppComponent built from it when the application starts,
 * and keeps both in static fields that activities and fragments read to build their own
 * components.
 */
package welvaren.com.vindentest.app;

import android.support.multidex.MultiDexApplication;

public class VindenApp extends MultiDexApplication {

    private static VindenModule sVindenModule;
    private static VindenAppComponent sVindenComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        sVindenModule = new VindenModule(this);
        sVindenComponent = DaggerVindenAppComponent.builder().vindenModule(sVindenModule).build();

    }

    /**
     * Returns null until onCreate has run.
     */
    public static VindenModule getVindenModule() {
        return sVindenModule;
    }

    public static VindenAppComponent getVindenComponents() {
        return sVindenComponent;
    }


}
