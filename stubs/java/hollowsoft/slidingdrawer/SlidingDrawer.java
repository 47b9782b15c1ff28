// Stand-in for hollowsoft slidingdrawer (not served): the platform's SlidingDrawer does the work.
package hollowsoft.slidingdrawer;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingDrawer extends android.widget.SlidingDrawer {

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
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
