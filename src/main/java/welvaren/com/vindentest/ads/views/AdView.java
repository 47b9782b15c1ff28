/*
 * Actions the ad presenter can ask of its view: loading, error, message, close, the ad image and
 * opening its link.
 */
package welvaren.com.vindentest.ads.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Contrato para clase Vista de Publicidad
 *
 *
 */
public interface AdView extends MvpView {
    void showAd();
    void showLoading();
    void showClose();
    void showMessage(String message);
    void showError();
    void setAd(String imageUrl);
    void navigateToAdWebsite(String url);
}
