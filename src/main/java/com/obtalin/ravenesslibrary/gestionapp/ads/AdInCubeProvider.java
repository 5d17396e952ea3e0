/*
 * Wraps the AdinCube SDK behind the AdProvider calls for banners, interstitials and native ads,
 * driven by the key and flags in ParamGestionApp. The constructor sets the app key and settles the
 * GRPD consent before anything loads. It either asks the user through the SDK and saves the answer
 * in the shared AppParameters, or replays the answer already saved there. Each request method
 * checks the key and its enabled flag and throws when one fails. It turns any exception into the
 * matching listener callback, so callers see configuration errors and SDK errors the same way. SDK
 * results arrive later through anonymous listeners that read the bannerLayout,
 * launchInterAtLaunch, nativeListener and nativeAds fields.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adincube.sdk.BannerView;
import com.adincube.sdk.NativeAd;
import com.adincube.sdk.NativeAdOptions;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class AdInCubeProvider extends AdProvider{
    private BannerView banner=null;
    LinearLayout bannerLayout;
    /**
     * Set from ADINCUBE_INTER_AT_LAUNCH. When true, the first interstitial cached after
     * showInterstitial is displayed at once, and then the flag stays false for the rest of this
     * object's life.
     */
    boolean launchInterAtLaunch=false;
    /**
     * Shared consent store, read in the constructor and written by applyGrpdConsent. When
     * isGrpdAccepted is already true, the constructor replays that answer instead of asking again.
     */
    com.obtalin.ravenesslibrary.util.AppParameters consent;

    public AdInCubeProvider(final Activity activity, ParamGestionApp param,com.obtalin.ravenesslibrary.util.AppParameters consent) {
        super(activity,param);
        launchInterAtLaunch=param.ADINCUBE_INTER_AT_LAUNCH;
        this.consent=consent;
        Log.i("MY_DEBUG","MyAdInCube: appKey="+param.ADINCUBE_APP_KEY);
        // With an empty key the SDK is never configured. The request methods then throw on their
        // own empty-key checks and report failure.
        if (!param.ADINCUBE_APP_KEY.equals("")){
            try {
                com.adincube.sdk.AdinCube.setAppKey(param.ADINCUBE_APP_KEY);
                // The SDK prompt appears only when ADINCUBE_GRPD is set and consent is not yet
                // accepted. The user's answer comes back later through this listener and goes to
                // applyGrpdConsent. A prompt error is ignored and leaves the stored consent
                // unchanged.
                if (param.ADINCUBE_GRPD && !consent.isGrpdAccepted()){
                    com.adincube.sdk.AdinCube.UserConsent.setEventListener(new com.adincube.sdk.AdinCubeUserConsentEventListener() {
                        @Override
                        public void onAccepted() {
                            applyGrpdConsent(true);
                        }

                        @Override
                        public void onDeclined() {
                            applyGrpdConsent(false);
                        }

                        @Override
                        public void onError(String s) {
                        }

                    });
                    com.adincube.sdk.AdinCube.UserConsent.ask(activity);

                } else {
                    // Without a prompt, the stored answer is forwarded to the SDK. For example,
                    // ADINCUBE_GRPD false with nothing accepted gives applyGrpdConsent(false),
                    // which calls setDeclined.
                    applyGrpdConsent(consent.isGrpdAccepted());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Saves the answer in the shared AppParameters before telling the SDK, so the stored value is
     * already updated if the SDK call then throws. Exceptions are only printed.
     */
    public void applyGrpdConsent(boolean accept){
        Log.i("MY_DEBUG","MyAdInCube.setGrpdAccepted="+accept);
        try{
            consent.setGrpdAccepted(accept);
            if (accept){
                com.adincube.sdk.AdinCube.UserConsent.setAccepted(activity);
            } else {
                com.adincube.sdk.AdinCube.UserConsent.setDeclined(activity);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show(final LinearLayout layout) {
        Log.i("MY_DEBUG","MyAdInCube.launchBanner");
        // Kept in a field so the load callback can place the banner. A later show call changes the
        // layout that any pending onAdLoaded writes into.
        bannerLayout=layout;
        try{
            // Configuration checks throw, so the catch below reports them through onBannerRequested
            // like any SDK error.
            if (param.ADINCUBE_APP_KEY.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("MyAdInCube pas d'bannerId adincube");
            if (!param.ADINCUBE_BANNER_ENABLED) throw new com.obtalin.ravenesslibrary.util.ApiException("MyAdInCube banner disabled");

            // Each call builds a new BANNER_AUTO view. The old banner stays in the layout until
            // the new one loads and onAdLoaded replaces the layout's children.
            banner = com.adincube.sdk.AdinCube.Banner.createView(activity, com.adincube.sdk.AdinCube.Banner.Size.BANNER_AUTO);
            com.adincube.sdk.AdinCube.Banner.setEventListener(banner, new com.adincube.sdk.AdinCubeBannerEventListener() {
                @Override
                public void onAdLoaded(BannerView banner) {
                    Log.i("MY_DEBUG","MyAdInCube.onAdLoaded");
                    // Clearing first keeps a single banner in the layout when show is called
                    // repeatedly.
                    bannerLayout.removeAllViews();
                    bannerLayout.addView(banner);
                    // The banner has been loaded
                }

                @Override
                public void onAdShown(BannerView banner) {
                }

                // Load errors and later banner errors both end in onBannerRequested.
                @Override
                public void onLoadError(BannerView banner, String error) {
                    Log.i("MY_DEBUG","MyAdInCube.onLoadError:"+error);
                    // An error has occurred while trying to load the banner
                    if (listener!=null) listener.onBannerRequested();
                }

                @Override
                public void onError(BannerView banner, String error) {
                    Log.i("MY_DEBUG","MyAdInCube.onError:"+error);
                    // An error has occurred on the banner
                    if (listener!=null) listener.onBannerRequested();
                }

                @Override
                public void onAdClicked(BannerView banner) {
                    // Callback invoked when the banner is clicked
                    if (listener!=null) listener.onAdClicked();
                }
            });
            // Loading is asynchronous, so show returns before the banner appears and results come
            // back through the listener above.
            com.adincube.sdk.AdinCube.Banner.load(banner);
        }catch (Exception e){
            Log.e("MY_DEBUG","MyAdInCube.launchBanner.error="+e.getMessage());
            if (listener!=null) listener.onBannerRequested();
        }
    }
    /**
     * Displays the cached interstitial only if a key is set, interstitials are enabled and the SDK
     * reports one ready. Returns whether it was shown, and false on any exception. onAdCached uses
     * this result to decide whether to call resetActionCount.
     */
    public boolean showInter() {
        try {
            if (!param.ADINCUBE_APP_KEY.equals("") && param.ADINCUBE_INTER_ENABLED && com.adincube.sdk.AdinCube.Interstitial.isReady(activity)) {
                com.adincube.sdk.AdinCube.Interstitial.show(activity);
                Log.i("MY_DEBUG", "MyAdInCube.showInter.true");
                return true;
            } else {
                Log.i("MY_DEBUG", "MyAdInCube.showInter.false");
                return false;
            }
        }catch (Exception e){
            Log.e("MY_DEBUG", "MyAdInCube.showInter.error="+e.getMessage());
            return false;
        }
    }
    @Override
    public void showInterstitial() {
        Log.i("MY_DEBUG","MyAdInCube.requestInter");
        try{
            // Both checks throw so the catch reports onInterRequested, the same callback used for
            // SDK load errors.
            if (param.ADINCUBE_APP_KEY.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("MyAdInCube pas d'interEnabled adincube");
            if (!param.ADINCUBE_INTER_ENABLED) throw new com.obtalin.ravenesslibrary.util.ApiException("MyAdInCube inter disabled");
            // The listener is registered on the SDK's Interstitial before init so callbacks from
            // the request started below reach it. Calling this method again replaces the listener.
            com.adincube.sdk.AdinCube.Interstitial.setEventListener(new com.adincube.sdk.AdinCubeInterstitialEventListener() {
                @Override
                public void onAdCached() {
                    Log.i("MY_DEBUG", "MyAdInCube.interstitial.onAdLoaded");
                    if (listener!=null) listener.hideKeyboard();
                    // The flag is cleared even when showInter returns false, so a failed first
                    // display is not retried. resetActionCount fires only when
                    // showInter returned true.
                    if (launchInterAtLaunch){
                        Log.i("MY_DEBUG", "MyAdInCube.launchInterAtLaunch showInter");
                        if (showInter() && listener!=null) listener.resetActionCount();
                        launchInterAtLaunch=false;
                    }
                }

                @Override
                public void onAdShown() {
                    if (listener!=null) listener.onAdOpened();
                }

                @Override
                public void onError(String error) {
                    Log.e("MY_DEBUG", "MyAdInCube.interstitial.onAdFailedToLoad:"+error);
                    if (listener!=null) listener.onInterRequested();
                }

                @Override
                public void onAdClicked() {
                    if (listener!=null) listener.onAdClicked();
                }

                @Override
                public void onAdHidden() {
                    // Closing an interstitial starts caching the next one, so showInter can
                    // succeed again without another showInterstitial call.
                    com.adincube.sdk.AdinCube.Interstitial.init(activity);
                }
            });

            // Request an interstitial from the SDK
            com.adincube.sdk.AdinCube.Interstitial.init(activity);
        }catch (Exception e){
            Log.e("MY_DEBUG","MyAdInCube.requestInter.error="+e.getMessage());
            if (listener!=null) listener.onInterRequested();
        }
    }

    /**
     * Callbacks for launchInterstitial, fired when the SDK's rewarded ad is shown and when it is
     * hidden.
     */
    public interface InterstitialEventListener{
        void onDisplayed();
        void onDismissed();
    }
    /**
     * Drives the SDK's Rewarded ad type. The listener is set before show so this display's shown
     * and hidden events reach eventListener, which is called without a null check.
     */
    public void launchInterstitial(final InterstitialEventListener eventListener){
        com.adincube.sdk.AdinCube.Rewarded.setEventListener(new com.adincube.sdk.AdinCubeRewardedEventListener() {
            @Override
            public void onAdShown() {
                eventListener.onDisplayed();
            }

            @Override
            public void onAdHidden() {
                eventListener.onDismissed();

                // Load the next ad for later use
                com.adincube.sdk.AdinCube.Rewarded.show(activity);
            }
        });
        com.adincube.sdk.AdinCube.Rewarded.show(activity);
    }

    /**
     * Receives each native ad as loadNative delivers it, and is set through setListener.
     */
    protected NativeAdListener nativeListener=null;

    public interface NativeAdListener{
        void onNativeLoaded(NativeAd nativeAd);
    }

    /**
     * Must be set before loadNative delivers ads, because each ad is passed to nativeListener without a
     * null check.
     */
    void setListener(NativeAdListener listener){
        nativeListener=listener;
    }
    /**
     * Ads accumulate across loadNative calls, and nothing in this class removes them.
     */
    public List<NativeAd> nativeAds=new ArrayList<NativeAd>();
    @Override
    public void loadNative() {
        Log.i("MY_DEBUG", "MyAdInCube getNative");
        try{
            // A missing key or disabled native ads throw here, and the catch reports onError with
            // the exception message.
            if (param.ADINCUBE_APP_KEY.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("pas appkey adincube native");
            if (!param.ADINCUBE_NATIVE_ENABLED) throw new com.obtalin.ravenesslibrary.util.ApiException("MyAdInCube native disabled");
            // Asks for up to ADINCUBE_MAX_NATIVE ads in one request, rendered through the SDK's
            // native media view.
            NativeAdOptions request = new NativeAdOptions.Builder()
                    .setMaxAds(param.ADINCUBE_MAX_NATIVE)
                    .usesNativeAdMediaView()
                    .build();
            com.adincube.sdk.AdinCube.Native.load(activity, request, new com.adincube.sdk.AdinCubeNativeEventListener() {
                @Override
                public void onAdLoaded(List<NativeAd> nativeAds) {
                    Log.i("MY_DEBUG", "MyAdInCube  getNative onAdLoaded");
                    // An empty batch counts as a failure with an empty message. listener is used
                    // without null checks in these callbacks, so it must be set before loading.
                    if (nativeAds.isEmpty()) listener.onError("");
                    else {
                        // Each ad is stored in nativeAds and handed on individually, so a batch of
                        // three ads gives three onNativeLoaded calls in the order the SDK returned
                        // them.
                        for(NativeAd nativeAd : nativeAds){
                            // Handle the received ad
                            AdInCubeProvider.this.nativeAds.add(nativeAd);
                            nativeListener.onNativeLoaded(nativeAd);
                        }
                    }
                }

                @Override
                public void onLoadError(String error) {
                    Log.e("MY_DEBUG", "MyAdInCube getNative onError=" + error);
                    listener.onError(error);
                }

                @Override
                public void onAdClicked(NativeAd nativeAd) {
                    // Callback invoked when the ad has been clicked.
                    listener.onAdClicked();
                }
            });

            // Logged right after the asynchronous load starts, while the ads themselves arrive
            // later in onAdLoaded.
            Log.i("MY_DEBUG", "MyAdInCube getNative loadAd");
        }catch (Exception e){
            Log.e("MY_DEBUG","MyAdInCube Native Exception:"+e.getMessage());
            if (listener!=null) listener.onError(e.getMessage());
        }
    }

}
