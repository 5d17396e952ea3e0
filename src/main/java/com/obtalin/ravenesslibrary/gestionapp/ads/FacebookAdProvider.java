/*
 * Wraps Facebook Audience Network banners, interstitials and native ads behind AdProvider. Each
 * instance is configured by a label used in log lines, three placement ids, and a flag that shows
 * the first interstitial as soon as it loads. Each request method checks its id, destroys the
 * previous banner or interstitial if there is one, builds a new SDK object with an anonymous
 * listener and starts an asynchronous load. Failures of any kind end in the matching listener
 * callback. A dismissed interstitial calls showInterstitial again, and native loads go through
 * pendingNative so only the latest request becomes nativeAd.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

public class FacebookAdProvider extends AdProvider {
    /**
     * Cleared after the first interstitial load whether or not showInter succeeded, so later loads
     * are only cached.
     */
    boolean launchInterAtLaunch;
    String bannerId;
    String interId;
    String nativeId;
    String label;
    AdView bannerView;
    InterstitialAd interstitial;
    public FacebookAdProvider(String label, final Activity activity,String bannerId,String interId,String nativeId,boolean launchInterAtLaunch) {
        super(activity,null);
        this.launchInterAtLaunch=launchInterAtLaunch;
        this.bannerId=bannerId;
        this.interId=interId;
        this.nativeId=nativeId;
        this.label=label;
        Log.i("MY_DEBUG","MyFacebook "+label+": bannerId="+bannerId+" interId="+interId+" native_id="+nativeId+" launchInterAtLaunch="+launchInterAtLaunch);
        // AdSettings is static SDK state, so these test devices apply to every provider instance,
        // not just this one.
        AdSettings.addTestDevice("83760cec56102db8acbd2f7832dc6a13");
        AdSettings.addTestDevice("8048757d94b0855bc3fce1f7fd3a7e7f");


    }

    @Override
    public void show(final LinearLayout layout) {
        Log.i("MY_DEBUG","MyFacebook "+label+" launchBanner");
        try{
            if (bannerId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("MyFacebook  "+label+" pas d'bannerEnabled facebook");
            // The previous banner is destroyed before being replaced, so it does not keep loading
            // alongside the new one.
            if (bannerView != null) bannerView.destroy();
            // If fitsScreenWidth accepts 728 or 480 the 90-high size is used; otherwise the
            // 50-high size. Both wider cases end in the same size.
            if (fitsScreenWidth(728)){
                bannerView = new AdView(activity, bannerId, AdSize.BANNER_HEIGHT_90);
            } else if (fitsScreenWidth(480)){
                bannerView = new AdView(activity, bannerId, AdSize.BANNER_HEIGHT_90);
            } else {
                bannerView = new AdView(activity, bannerId, AdSize.BANNER_HEIGHT_50);
            }
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Auto refresh is turned off after an error so the failed banner does not keep
                    // retrying while onBannerRequested is reported.
                    bannerView.disableAutoRefresh();
                    Log.e("MY_DEBUG","launchBanner MyFacebook "+label+" onError:"+adError.getErrorMessage());
                    if (listener!=null) listener.onBannerRequested();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG","launchBanner MyFacebook "+label+" onAdLoaded");
                    // The layout comes from this show call's parameter, so each banner goes into
                    // the layout it was requested for.
                    layout.removeAllViews();
                    layout.addView(bannerView);
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.i("MY_DEBUG","launchBanner MyFacebook "+label+" onAdClicked");
                    if (listener!=null) listener.onAdClicked();
                }



            });
            bannerView.loadAd();
        }catch (com.obtalin.ravenesslibrary.util.ApiException e){
            // An empty id is reported without logging, while other exceptions are logged and
            // printed first.
            if (listener!=null) listener.onBannerRequested();
        }catch (Exception e){
            Log.e("MY_DEBUG","launchBanner MyFacebook "+label+" Exception:"+e.getMessage());
            e.printStackTrace();
            if (listener!=null) listener.onBannerRequested();
        }
    }

    /**
     * Returns true only once the current interstitial has loaded. Showing it does not start the
     * next request; that happens on dismissal.
     */
    public boolean showInter(){
        if (interstitial!=null && interstitial.isAdLoaded()) {
            interstitial.show();
            Log.i("MY_DEBUG","MyFacebook"+label+" .showInter.true");
            return true;
        } else {
            Log.i("MY_DEBUG","MyFacebook"+label+" .showInter.false");
            return false;
        }
    }
    @Override
    public void showInterstitial() {
        Log.i("MY_DEBUG","MyFacebook "+label+" launchInter");
        try{
            if (interId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("MyFacebook  "+label+"pas d'interEnabled facebook");
            // Destroying the previous interstitial before replacing it leaves only the newest
            // request able to call back.
            if (interstitial != null) interstitial.destroy();
            interstitial = new InterstitialAd(activity, interId);
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal starts the next request, so a new load is under way after each
                    // display.
                    showInterstitial();
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG","MyFacebook "+label+" launchInter onError="+adError.getErrorMessage());
                    if (listener!=null) listener.onInterRequested();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG","MyFacebook "+label+" launchInter onAdLoaded");
                    if (listener!=null) listener.hideKeyboard();
                    if (launchInterAtLaunch){
                        Log.i("MY_DEBUG","MyFacebook "+label+": launchInterAtLaunch showInter");
                        // resetActionCount runs only when the automatic display actually happened.
                        if (showInter() && listener!=null) listener.resetActionCount();
                        launchInterAtLaunch=false;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (listener!=null) listener.onAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (listener!=null) listener.onAdOpened();

                }
            });
            interstitial.loadAd();

        }catch (com.obtalin.ravenesslibrary.util.ApiException e){
            if (listener!=null) listener.onInterRequested();
        }catch (Exception e){
            Log.e("MY_DEBUG","MyFacebook "+label+" launchBanner Exception:"+e.getMessage());
            if (listener!=null) listener.onInterRequested();
        }
    }

    /**
     * pendingNative is the request in flight, and each loadNative replaces it. nativeAd is set only
     * after that request's load callback.
     */
    private NativeAd pendingNative=null;
    public NativeAd nativeAd=null;
    protected NativeAdListener nativeListener=null;


    public interface NativeAdListener{
        void onNativeLoaded(NativeAd nativeAd);
    }

    void setListener(NativeAdListener listener){
        nativeListener=listener;
    }

    @Override
    public void loadNative() {
        Log.i("MY_DEBUG", "MyFacebook "+label+" getNative");
        try{
            if (nativeId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("pas native_id facebook "+label);
            pendingNative = new NativeAd(activity, nativeId);
            pendingNative.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG", "MyFacebook "+label+" getNative onError="+adError.getErrorMessage());
                    // listener is used without a null check in these native callbacks, so it must
                    // be set before loadNative runs with a non-empty id.
                    listener.onError(adError.getErrorMessage());
                }
                @Override
                public void onAdLoaded(final Ad ad) {
                    Log.i("MY_DEBUG", "MyFacebook "+label+" getNative onAdLoaded");
                    // A callback for an ad other than the current pendingNative, such as one from
                    // a loadNative call since replaced, is reported as failure instead of overwriting
                    // nativeAd.
                    if (ad!=pendingNative) listener.onError("");
                    else {
                        nativeAd=pendingNative;
                        // nativeListener must be set through setListener before loading, since it is
                        // called without a null check.
                        nativeListener.onNativeLoaded(nativeAd);
                    }
                }
                @Override
                public void onAdClicked(Ad ad) {
                    listener.onAdClicked();
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // The load is asynchronous, so loadNative returns before either callback runs.
            pendingNative.loadAd();
            Log.i("MY_DEBUG", "MyFacebook "+label+" getNative loadAd");
        }catch (com.obtalin.ravenesslibrary.util.ApiException e){
            if (listener!=null) listener.onError(e.getMessage());
        }catch (Exception e){
            Log.e("MY_DEBUG", "MyFacebook "+label+" Native Exception:"+e.getMessage());
            if (listener!=null) listener.onError(e.getMessage());
        }
    }
}
