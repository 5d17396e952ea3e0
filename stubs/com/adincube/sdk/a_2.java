// Stand-in for the AdInCube SDK's entry class a_2 (ad SDKs are not rebuilt here): keeps the app key
// and serves test ads naming it, answering later on the main looper; a shown interstitial (b_2)
// reports its close after it was shown.
package com.adincube.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    /** App key given to a(String); requests are filled only when it is non-empty. */
    public static String appKey = "";

    private a_2() {
    }

    /** Initialises the SDK with the app key. */
    public static void a(String key) {
        appKey = key == null ? "" : key;
    }

    static boolean hasAppKey() {
        return appKey != null && !appKey.isEmpty();
    }

    /** Clears the recorded state: app key, interstitial state and consent. */
    public static void reset() {
        appKey = "";
        b_2.listener = null;
        b_2.loaded = false;
        d_2.listener = null;
        e_2.consent = null;
        e_2.asked = false;
    }

    /** Banners. */
    public static final class a_3 {

        public enum a_4 {
            BANNER_AUTO
        }

        private a_3() {
        }

        /** Creates a banner view. */
        public static g_2 a(Context context, a_4 size) {
            return new g_2(context);
        }

        /** Sets the banner's listener. */
        public static void a(g_2 banner, com.adincube.sdk.b_2 listener) {
            banner.listener = listener;
        }

        /** Loads the banner: loaded with "Test ad <appKey>", or a load error without an app key. */
        public static void a(final g_2 banner) {
            new Handler(Looper.getMainLooper()).post(() -> {
                com.adincube.sdk.b_2 listener = banner.listener;
                if (hasAppKey()) {
                    banner.setText("Test ad " + appKey);
                    if (listener != null) listener.a(banner);
                } else if (listener != null) {
                    listener.a(banner, "No app key");
                }
            });
        }
    }

    /** Interstitials. */
    public static final class b_2 {

        static com.adincube.sdk.c_2 listener;
        static boolean loaded;

        private b_2() {
        }

        /** Sets the interstitial listener. */
        public static void a(com.adincube.sdk.c_2 l) {
            listener = l;
        }

        /** Loads an interstitial: a() when loaded, a(String) without an app key. */
        public static void a(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = hasAppKey();
                if (listener == null) return;
                if (loaded) listener.a();
                else listener.a("No app key");
            });
        }

        /** Whether an interstitial is loaded and not yet shown. */
        public static boolean c(Activity activity) {
            return loaded;
        }

        /**
         * Shows the loaded interstitial: b() (shown) comes later, then d() (closed), as a user
         * closing it does. Does nothing when none is loaded.
         */
        public static void b(Activity activity) {
            if (!loaded) return;
            loaded = false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (listener != null) listener.b();
                handler.post(() -> {
                    if (listener != null) listener.d();
                });
            });
        }
    }

    /** Native ads. */
    public static final class c_2 {

        private c_2() {
        }

        /**
         * Loads the number of native ads the request asks for, each titled "Test ad <appKey> #<n>"
         * (n from 1), or a(String) without an app key.
         */
        public static void a(Context context, final i_2 request, final com.adincube.sdk.d_2 listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!hasAppKey()) {
                    listener.a("No app key");
                    return;
                }
                List<h_2> ads = new ArrayList<>();
                for (int n = 1; n <= request.max; n++) {
                    String name = appKey + " #" + n;
                    h_2 ad = new h_2("Test ad " + name, "Install", "Test ad body " + name, "");
                    ad.listener = listener;
                    ads.add(ad);
                }
                listener.a(ads);
            });
        }

        /** Makes the container clickable: a click reports a(ad) to the listener the ad came from. */
        public static void a(ViewGroup container, final h_2 ad) {
            container.setOnClickListener(v -> {
                if (ad.listener != null) ad.listener.a(ad);
            });
        }
    }

    /** Interstitial shown at launch. */
    public static final class d_2 {

        static com.adincube.sdk.e_2 listener;

        private d_2() {
        }

        /** Sets the launch interstitial's listener. */
        public static void a(com.adincube.sdk.e_2 l) {
            listener = l;
        }

        /** Shows a launch interstitial: a() (displayed) comes later when there is an app key. */
        public static void a(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (hasAppKey() && listener != null) listener.a();
            });
        }
    }

    /** GDPR consent. */
    public static final class e_2 {

        /** Recorded answer: TRUE accepted, FALSE refused, null not answered. */
        public static Boolean consent;
        /** Whether a(Activity) asked the user. */
        public static boolean asked;

        private e_2() {
        }

        /** Listener for the user's answer in the SDK's own dialog, which is not rebuilt: never called. */
        public static void a(f_2 listener) {
        }

        /** Asks the user: recorded in asked; no answer comes. */
        public static void a(Activity activity) {
            asked = true;
        }

        /** Records that consent was given. */
        public static void a(Context context) {
            consent = Boolean.TRUE;
        }

        /** Records that consent was refused. */
        public static void b(Context context) {
            consent = Boolean.FALSE;
        }
    }
}
