/*
 * Base for the ad sources the manager drives. It keeps the Activity and settings and holds one
 * Listener for callbacks to the manager. Subclasses supply the banner, interstitial and native
 * entry points.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public abstract class AdProvider {

    protected Activity activity;
    protected ParamGestionApp param;
    protected Listener listener=null;

    public AdProvider(final Activity activity, ParamGestionApp param) {
        this.activity = activity;
        this.param= param;
    }

    /**
     * Converts width from dp to pixels using the screen density and compares it with the screen
     * width. At density 2, a width of 320 gives 640 pixels, which fits a 1080-pixel screen.
     */
    protected boolean fitsScreenWidth(int width) {
        final int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, activity.getResources().getDisplayMetrics());
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels >= widthInPixels;
    }

    public void setListener(Listener listener) {
        this.listener=listener;
    }

    public interface Listener {

        void onInterRequested();

        void onInterClosed();

        void onBannerRequested();

        void onAdClicked();

        void onAdClosed();

        void onAdOpened();

        void onError(String error);

        void hideKeyboard();

        void resetActionCount();
    }

    public abstract void show(LinearLayout banner);

    public abstract void showInterstitial();

    public abstract void loadNative();

}
