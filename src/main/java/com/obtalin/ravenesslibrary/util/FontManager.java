package com.obtalin.ravenesslibrary.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Font manager to change font of every component contained in a given View
 */
public class FontManager {

    /**
     * Loaded lazily and cached for the life of this instance.
     */
    Typeface regularTypeface;
    Typeface boldTypeface;
    AssetManager assets;

    public FontManager(AssetManager manager)
    {
        assets = manager;
    }

    /**
     * Return application regular typeface
     * @return TypeFace
     */
    public Typeface getRegularTypeface()
    {
        if (regularTypeface == null) {
            try {
                // The .ttf asset is tried first, with .otf as fallback. If both are missing, the
                // exception from the second call propagates.
                regularTypeface = Typeface.createFromAsset(assets, "fonts/DefautRegular.ttf");
            } catch (Exception e) {
                regularTypeface = Typeface.createFromAsset(assets, "fonts/DefautRegular.otf");
            }
        }
        return regularTypeface;
    }

    /**
     * Return application bold typeface
     * @return TypeFace
     */
    public Typeface getBoldTypeface() {
        if (boldTypeface == null) {
            try {
                // Same .ttf then .otf fallback as the regular typeface.
                boldTypeface = Typeface.createFromAsset(assets, "fonts/DefautBold.ttf");
            } catch (Exception e) {
                boldTypeface = Typeface.createFromAsset(assets, "fonts/DefautBold.otf");
            }
        }
        return boldTypeface;
    }

    /**
     * Apply typeface to every TextView contained in view v
     * @param v : top-level view
     * @param font : font to apply
     */
    public static void applyTypeface(View v, Typeface font) {
        // Recurses into every child. A ViewGroup with no children falls through to the type checks
        // below.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if (vg.getChildCount() != 0)
            {
                for (int i=0; i<vg.getChildCount(); i++) {
                    applyTypeface(vg.getChildAt(i), font);
                }
                return;
            }
        }

        // CheckBox, Button and EditText all extend TextView, so this first branch catches every
        // one of them.
        if (v instanceof TextView)
            ((TextView) v).setTypeface(font);
        else if (v instanceof CheckBox)
            ((CheckBox) v).setTypeface(font);
        else if (v instanceof Button)
            ((Button) v).setTypeface(font);
        else if (v instanceof EditText)
            ((EditText) v).setTypeface(font);

    }
}
