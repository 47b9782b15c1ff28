// Stand-in for hollowsoft slidingdrawer (not served): the platform's SlidingDrawer does the work.
package hollowsoft.slidingdrawer;

public interface OnDrawerCloseListener {

    void onDrawerClosed();
}
