// Stand-in for hollowsoft slidingdrawer (not served): the platform's SlidingDrawer does the work.
package hollowsoft.slidingdrawer;

public interface OnDrawerOpenListener {

    void onDrawerOpened();
}
