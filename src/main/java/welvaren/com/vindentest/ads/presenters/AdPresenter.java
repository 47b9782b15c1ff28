package welvaren.com.vindentest.ads.presenters;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import welvaren.com.vindentest.ads.views.AdView;

/**
 * Contrato para clase Presentador de Publicidad
 *
 *
 */
public interface AdPresenter extends MvpPresenter<AdView> {
    void submitClick(int type);

    void loadAd();
}
