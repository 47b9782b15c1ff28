/*
 * Drives the ad view: loadAd starts from the logged-in user's id, and submitClick builds the
 * tracking request for the ad held in mAd. An impression stores the current time in the session,
 * and a click on a coupon ad builds a coupon request from the ad id and the session email. The
 * presenter is on the event bus only between attachView and detachView.
 */
package welvaren.com.vindentest.ads.presenters;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;

import welvaren.com.vindentest.ads.models.AdType;
import welvaren.com.vindentest.ads.models.ClickType;
import welvaren.com.vindentest.ads.network.AdClickRequest;
import welvaren.com.vindentest.ads.network.AdResponse;
import welvaren.com.vindentest.ads.network.SendCouponRequest;
import welvaren.com.vindentest.ads.views.AdView;
import welvaren.com.vindentest.api.AdService;
import welvaren.com.vindentest.provider.VindenDatabase;
import welvaren.com.vindentest.shared.SessionManager;

import java.util.Map;

import javax.inject.Inject;

/**
 * Controlador para Vista de Publicidad
 *
 *
 */
public class AdPresenterImpl extends MvpBasePresenter<AdView> implements AdPresenter {

    private Context mContext;
    private Bus mBus;
    private AdService mAdService;
    private SessionManager mSessionManager;

    private AdResponse mAd;

    @Inject
    public AdPresenterImpl(Context context, Bus bus, AdService adService, SessionManager sessionManager) {
        this.mContext = context;
        this.mBus = bus;
        this.mAdService = adService;
        this.mSessionManager = sessionManager;
    }

    @Override
    public void loadAd() {
        // Needs a logged-in user; the map's KEY_ID entry is the id passed to the preference
        // lookup.
        Map<String, String> user = mSessionManager.getLoggedUser();

        // Obtenemos los ids de las categorías seleccionadas por el usuario
        VindenDatabase.getPreferencesIds(mContext, user.get(SessionManager.KEY_ID));

    }

    @Override
    public void submitClick(int type) {
        // Nothing loads an ad yet (AdService declares no call), and with no ad there is nothing
        // to report.
        if (mAd == null) return;

        // Built before any type check, so impressions and clicks alike carry the ad space id and
        // the raw type value.
        AdClickRequest adClickRequest = new AdClickRequest(mAd.getAdSpaceId(), type);

        if (ClickType.IMPRESSION == type) {
            // Obtenemos timestamp actual y lo guardamos
            long now = System.currentTimeMillis();
            // Stored in milliseconds since the epoch, the unit AdHelper.canShowAd takes for the
            // last-shown time.
            mSessionManager.setLastAdTimestamp(now);
        }

        if (mAd.getType() == AdType.COUPON && type == ClickType.CLICK) {
            // Creamos petición para usuario
            String email = mSessionManager.getEmail();
            SendCouponRequest request = new SendCouponRequest(mAd.getAdId(), email);
        }

        if (mAd.getType() == AdType.AD && type == ClickType.CLICK) {
        }
    }

    @Override
    public void attachView(AdView view) {
        super.attachView(view);
        // Paired with the unregister in detachView; each detach must follow an attach.
        mBus.register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mBus.unregister(this);
    }
}
