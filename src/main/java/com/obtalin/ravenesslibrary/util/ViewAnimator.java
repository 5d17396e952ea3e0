/*
 * Collapses a view to zero height, either at once or through an Animation that shrinks its layout
 * height frame by frame and ends by setting it to GONE. The animated path works only on a view
 * that has already been measured. zeroViewSize zeroes both dimensions without animating.
 */
package com.obtalin.ravenesslibrary.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Contains methods to hide views
 */
public class ViewAnimator {

    /**
     * Duration factor for collapsing view
     */
    public static int durationFactor = 2;

    /**
     * Hide view with collapsing animation if animated is set to true
     */
    public static void collapseView(final View v, final boolean animated) {
        // The animated branch needs a measured view; before layout the measured height is 0 and
        // nothing happens.
        if (animated) {
            // Get view measured height
            final int height = v.getMeasuredHeight();

            Log.i("MY_DEBUG", "hideHeight getMeasuredHeight=" + String.valueOf(height));
            Log.i("MY_DEBUG", "hideHeight v.getLayoutParams().height=" + String.valueOf(v.getLayoutParams().height));

            // Skips views that are unmeasured or already collapsed. The duration is the height in
            // dp times durationFactor, so 300 px at density 2 gives 150 dp and 300 ms.
            if (height > 0 && v.getLayoutParams().height != 0) {
                // Set animation
                Animation animation = new Animation()
                {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Set final size for hiding
                        if (interpolatedTime == 1) {
                            // At the final frame the view goes GONE with height 0, so it stays
                            // collapsed after the animation ends.
                            v.setVisibility(View.GONE);
                            v.getLayoutParams().height = 0;
                            v.setLayoutParams(v.getLayoutParams());
                        } else {
                            // Change view height
                            v.getLayoutParams().height = height - (int)(height * interpolatedTime);
                            // The height shrinks linearly with the interpolated time, e.g. 200 px
                            // at 0.25 gives 150 px; requestLayout makes the new height take
                            // effect.
                            v.requestLayout();
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        // Tells the framework that this animation changes layout bounds, not just
                        // how the view is drawn.
                        return true;
                    }
                };

                // Set animation duration
                animation.setDuration(((int)(height / v.getContext().getResources().getDisplayMetrics().density) * durationFactor));

                // Launch animation
                v.startAnimation(animation);
            }
        }
        else
        {
            // Not animated hiding
            if (v.getLayoutParams() == null) {
                // A view without layout params gets new ones with full width and zero height, so
                // the lines below do not hit a null.
                v.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)));
            }

            v.getLayoutParams().height = 0;
            v.setLayoutParams(v.getLayoutParams());
            v.invalidate();
        }
    }

    /**
     * Hide view attributing zero as width and height
     */
    public static void zeroViewSize(final View v, final boolean animated) {
        // The animated flag is not read; the size is zeroed at once, and the view must already
        // have layout params.
        v.getLayoutParams().height = 0;
        v.getLayoutParams().width = 0;
        v.setLayoutParams(v.getLayoutParams());
        v.invalidate();
    }
}
