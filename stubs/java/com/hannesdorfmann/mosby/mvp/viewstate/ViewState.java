// Stand-in for Mosby 1.x (not served): what a view showed, applied again to a recreated view.
package com.hannesdorfmann.mosby.mvp.viewstate;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ViewState<V extends MvpView> {

    void apply(V view, boolean retained);
}
