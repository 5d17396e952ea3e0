// Stand-in for the AdInCube SDK's entry class AdinCube (ad SDKs are not rebuilt here): keeps the app
// key and serves test ads naming it, answering later on the main looper; a shown interstitial
// (Interstitial.show) reports its close after it was shown.
package com.adincube.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class AdinCube {

    /** App key given to setAppKey(String); requests are filled only when it is non-empty. */
    public static String appKey = "";

    private AdinCube() {
    }

    /** Initialises the SDK with the app key. */
    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    static boolean hasAppKey() {
        return appKey != null && !appKey.isEmpty();
    }

    /** Clears the recorded state: app key, interstitial state and consent. */
    public static void reset() {
        appKey = "";
        Interstitial.listener = null;
        Interstitial.loaded = false;
        Rewarded.listener = null;
        UserConsent.consent = null;
        UserConsent.asked = false;
    }

    /** Banners. */
    public static final class Banner {

        public enum Size {
            BANNER_AUTO
        }

        private Banner() {
        }

        /** Creates a banner view. */
        public static BannerView createView(Context context, Size size) {
            return new BannerView(context);
        }

        /** Sets the banner's listener. */
        public static void setEventListener(BannerView banner, AdinCubeBannerEventListener listener) {
            banner.listener = listener;
        }

        /** Loads the banner: loaded with "Test ad <appKey>", or a load error without an app key. */
        public static void load(final BannerView banner) {
            new Handler(Looper.getMainLooper()).post(() -> {
                AdinCubeBannerEventListener listener = banner.listener;
                if (hasAppKey()) {
                    banner.setText("Test ad " + appKey);
                    if (listener != null) listener.onAdLoaded(banner);
                } else if (listener != null) {
                    listener.onLoadError(banner, "No app key");
                }
            });
        }
    }

    /** Interstitials. */
    public static final class Interstitial {

        static AdinCubeInterstitialEventListener listener;
        static boolean loaded;

        private Interstitial() {
        }

        /** Sets the interstitial listener. */
        public static void setEventListener(AdinCubeInterstitialEventListener l) {
            listener = l;
        }

        /** Loads an interstitial: onAdCached() when loaded, onError(String) without an app key. */
        public static void init(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = hasAppKey();
                if (listener == null) return;
                if (loaded) listener.onAdCached();
                else listener.onError("No app key");
            });
        }

        /** Whether an interstitial is loaded and not yet shown. */
        public static boolean isReady(Activity activity) {
            return loaded;
        }

        /**
         * Shows the loaded interstitial: onAdShown() comes later, then onAdHidden() (closed), as a
         * user closing it does. Does nothing when none is loaded.
         */
        public static void show(Activity activity) {
            if (!loaded) return;
            loaded = false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (listener != null) listener.onAdShown();
                handler.post(() -> {
                    if (listener != null) listener.onAdHidden();
                });
            });
        }
    }

    /** Native ads. */
    public static final class Native {

        private Native() {
        }

        /**
         * Loads the number of native ads the request asks for, each titled "Test ad <appKey> #<n>"
         * (n from 1), or onLoadError(String) without an app key.
         */
        public static void load(Context context, final NativeAdOptions request, final AdinCubeNativeEventListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!hasAppKey()) {
                    listener.onLoadError("No app key");
                    return;
                }
                List<NativeAd> ads = new ArrayList<>();
                for (int n = 1; n <= request.max; n++) {
                    String name = appKey + " #" + n;
                    NativeAd ad = new NativeAd("Test ad " + name, "Install", "Test ad body " + name, "");
                    ad.listener = listener;
                    ads.add(ad);
                }
                listener.onAdLoaded(ads);
            });
        }

        /** Makes the container clickable: a click reports onAdClicked(ad) to the listener the ad came from. */
        public static void link(ViewGroup container, final NativeAd ad) {
            container.setOnClickListener(v -> {
                if (ad.listener != null) ad.listener.onAdClicked(ad);
            });
        }
    }

    /** Interstitial shown at launch. */
    public static final class Rewarded {

        static AdinCubeRewardedEventListener listener;

        private Rewarded() {
        }

        /** Sets the launch interstitial's listener. */
        public static void setEventListener(AdinCubeRewardedEventListener l) {
            listener = l;
        }

        /** Shows a launch interstitial: onAdShown() (displayed) comes later when there is an app key. */
        public static void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (hasAppKey() && listener != null) listener.onAdShown();
            });
        }
    }

    /** GDPR consent. */
    public static final class UserConsent {

        /** Recorded answer: TRUE accepted, FALSE refused, null not answered. */
        public static Boolean consent;
        /** Whether ask(Activity) asked the user. */
        public static boolean asked;

        private UserConsent() {
        }

        /** Listener for the user's answer in the SDK's own dialog, which is not rebuilt: never called. */
        public static void setEventListener(AdinCubeUserConsentEventListener listener) {
        }

        /** Asks the user: recorded in asked; no answer comes. */
        public static void ask(Activity activity) {
            asked = true;
        }

        /** Records that consent was given. */
        public static void setAccepted(Context context) {
            consent = Boolean.TRUE;
        }

        /** Records that consent was refused. */
        public static void setDeclined(Context context) {
            consent = Boolean.FALSE;
        }
    }
}
