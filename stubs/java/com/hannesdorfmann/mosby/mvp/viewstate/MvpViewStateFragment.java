// Stand-in for Mosby 1.x (not served): an MvpFragment whose view state is created once and
// applied again when the view of a retained fragment is recreated.
package com.hannesdorfmann.mosby.mvp.viewstate;

import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class MvpViewStateFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    protected ViewState<V> viewState;

    public abstract ViewState createViewState();

    public abstract void onNewViewStateInstance();

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewState != null) {
            viewState.apply((V) this, true);
        } else {
            viewState = createViewState();
            onNewViewStateInstance();
        }
    }
}
