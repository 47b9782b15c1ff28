// Stand-in for Mosby 1.x (not served): a presenter that a view attaches to and detaches from.
package com.hannesdorfmann.mosby.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView(boolean retainInstance);
}
