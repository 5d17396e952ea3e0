// Stand-in for the Android support library's SwipeRefreshLayout (no registry here serves it):
// a FrameLayout that starts a refresh on a downward drag while its content is at the top.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    // How far, in pixels, a drag must go down before it counts as a pull.
    private static final float PULL_DISTANCE = 100f;

    private final ProgressBar progress;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean startedAtTop;
    private boolean pulled;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        // Drawn above the content whatever its index among the children.
        progress.setTranslationZ(100f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachProgress();
    }

    // Added after the inflated children, so those keep their indexes.
    private void attachProgress() {
        if (progress.getParent() == null) {
            addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            attachProgress();
        }
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View content = content();
                downY = event.getY();
                startedAtTop = content == null || !content.canScrollVertically(-1);
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A fixed 100 pixels, with no spinner following the finger, where
                // SwipeRefreshLayout measures its trigger in dp and shows the spinner during the
                // drag.
                if (event.getY() - downY > PULL_DISTANCE) {
                    pulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getY() - downY > PULL_DISTANCE) {
                    pulled = true;
                }
                if (pulled && startedAtTop && !refreshing) {
                    pulled = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulled = false;
                break;
            default:
                break;
        }
        // The children get every event, the pull included; SwipeRefreshLayout instead intercepts a
        // pull so its content does not see it.
        super.dispatchTouchEvent(event);
        // Keeps receiving the gesture even when no child takes it.
        return true;
    }
}
