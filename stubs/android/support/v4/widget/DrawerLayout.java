// Stand-in for the Android support library's DrawerLayout (no registry here serves it):
// a FrameLayout whose left/right-gravity children are drawers, hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerSide(child) != 0) {
                // DrawerLayout keeps closed drawers laid out off screen; here they are GONE.
                child.setVisibility(View.GONE);
            }
        }
    }

    // No scrim is drawn over the content.
    public void setScrimColor(int color) {
    }

    // Opens the drawer on the given side.
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        // A gravity with no drawer does nothing here, whereas DrawerLayout throws
        // IllegalArgumentException; the drawer also appears at once, without the slide.
        if (drawer != null) {
            drawer.setVisibility(View.VISIBLE);
            drawer.bringToFront();
        }
    }

    // Closes the drawer on the given side.
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(View.GONE);
        }
    }

    private View findDrawer(int gravity) {
        int side = absoluteSide(gravity);
        if (side == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerSide(child) == side) {
                return child;
            }
        }
        return null;
    }

    // Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content.
    private int drawerSide(View child) {
        if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return absoluteSide(gravity);
    }

    private int absoluteSide(int gravity) {
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT) ? horizontal : 0;
    }
}
