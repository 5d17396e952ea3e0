// Stand-in for the Glide image loader (Maven Central's Glide jar needs the support library's
// classes, which no registry here serves as a jar): hands the load on to Picasso. with(), load()
// and into() chain on this one class.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Glide {

    private final Context context;
    private String url;

    private Glide(Context context) {
        this.context = context;
    }

    /**
     * In the real Glide, with() and load() return other request types; this stub returns the same
     * object from both.
     */
    public static Glide with(Context context) {
        return new Glide(context);
    }

    // Sets the image address.
    public Glide load(String url) {
        this.url = url;
        return this;
    }

    // Loads the image into the view.
    public void into(ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
