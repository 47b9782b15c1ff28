// Stand-in for tr.xip errorview (not served): a message with a retry button that calls the
// RetryListener.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    /**
     * Fixed title and button text, unlike the library's ErrorView, which reads its title and
     * button text from XML attributes.
     */
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("Ocurrió un error");
        addView(title);
        Button retry = new Button(context);
        retry.setText("Reintentar");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(retry);
    }

    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }
}
