// Stand-in for hollowsoft slidingdrawer (not served): the platform's SlidingDrawer does the work.
package hollowsoft.slidingdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingDrawer extends android.widget.SlidingDrawer {

    private boolean mDragLocked;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops dragging only: a tap on the handle still opens and closes the drawer. */
    @Override
    public void lock() {
        // Locking only stops onInterceptTouchEvent here, because lock() does not call super,
        // whereas android.widget.SlidingDrawer.lock() makes the drawer ignore touch events
        // altogether.
        mDragLocked = true;
    }

    @Override
    public void unlock() {
        mDragLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mDragLocked && super.onInterceptTouchEvent(event);
    }

    public void setOnDrawerOpenListener(final hollowsoft.slidingdrawer.OnDrawerOpenListener listener) {
        super.setOnDrawerOpenListener(new android.widget.SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                listener.onDrawerOpened();
            }
        });
    }

    public void setOnDrawerCloseListener(final hollowsoft.slidingdrawer.OnDrawerCloseListener listener) {
        super.setOnDrawerCloseListener(new android.widget.SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                listener.onDrawerClosed();
            }
        });
    }
}
