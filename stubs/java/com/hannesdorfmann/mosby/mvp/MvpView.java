// Stand-in for Mosby 1.x (not served): marker interface of a view.
package com.hannesdorfmann.mosby.mvp;

public interface MvpView {
}
