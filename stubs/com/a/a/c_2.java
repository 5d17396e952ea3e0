// Stand-in for the fallback image loader (obfuscated com.a.a.c_2; no registry here serves it):
// hands the load on to Picasso.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class c_2 {

    private final Context context;
    private String url;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    // Sets the image address.
    public c_2 a(String url) {
        this.url = url;
        return this;
    }

    // Loads the image into the view.
    public void a(ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
