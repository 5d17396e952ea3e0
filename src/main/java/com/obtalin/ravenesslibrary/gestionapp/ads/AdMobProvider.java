/*
 * Wraps Google Mobile Ads banners and interstitials behind the AdProvider calls, using ad unit ids
 * from the constructor. Each call checks that its id is non-empty and starts an asynchronous
 * request tagged with a fixed test device id. Failures go to the shared listener's
 * onBannerRequested or onInterRequested. A closed interstitial immediately requests the next one,
 * so showInter can find a loaded ad again without the caller asking. Native loading always ends in
 * onError.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobProvider extends AdProvider {
    /**
     * Added to every AdRequest built here, so that device is served test ads.
     */
    String testDeviceId="1914614A4CF478D62E18C6E66D139F67";
    String bannerId;
    String interId;
    String nativeId;
    LinearLayout bannerLayout;
    AdView bannerView;
    private InterstitialAd interstitial;
    public AdMobProvider(Activity activity,String bannerId,String interId,String nativeId) {
        // No ParamGestionApp is given to the base; everything this class uses comes from the three
        // ids.
        super(activity,null);
        this.bannerId =bannerId;
        this.interId =interId;
        this.nativeId=nativeId;
        Log.i("MY_DEBUG","MyAdMob: bannerEnabled="+bannerId+" interEnabled="+interId+" native_id="+nativeId);
    }
    @Override
    public void show(LinearLayout bannerLayout) {
        Log.i("MY_DEBUG","MyAdMob"+" launchBanner");
        this.bannerLayout=bannerLayout;
        try{
            // An empty id throws so the catch reports onBannerRequested. A null id reaches the same
            // catch through a NullPointerException.
            if (bannerId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("pas d'bannerEnabled admob");
            // The previous banner is destroyed, so it no longer loads or comes back into the layout.
            if (bannerView != null) bannerView.destroy();
            // adView is captured by the listener, so onAdLoaded adds this request's own view even
            // after bannerView points to a newer one.
            final AdView adView =new AdView(activity);
            bannerView = adView;
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.i("MY_DEBUG","MyAdMob.onAdFailedToLoad");
                    if (listener!=null) listener.onBannerRequested();
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    Log.i("MY_DEBUG","MyAdMob.onAdLoaded");
                    // Replaces whatever the layout holds, so repeated loads keep one banner. The
                    // bannerLayout field is read here, so the banner goes into the layout from the
                    // most recent show call.
                    AdMobProvider.this.bannerLayout.removeAllViews();
                    AdMobProvider.this.bannerLayout.addView(adView);

                }

                @Override
                public void onAdClicked() {
                    if (listener!=null) listener.onAdClicked();
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(testDeviceId)
                    .build();
            adView.loadAd(adRequest);
        }catch (Exception e){
            // Any exception, including the empty-id ApiException, ends in onBannerRequested
            // without logging.
            if (listener!=null) listener.onBannerRequested();
        }
    }
    /**
     * Returns true only when the current request has finished loading. It returns false if
     * showInterstitial was never called, the load is still pending or it failed.
     */
    public boolean showInter(){
        if (interstitial!=null && interstitial.isLoaded()) {
            interstitial.show();
            Log.i("MY_DEBUG","MyAdMob.showInter.true");
            return true;
        } else {
            Log.i("MY_DEBUG","MyAdMob.showInter.false");
            return false;
        }
    }
    @Override
    public void showInterstitial() {
        Log.i("MY_DEBUG","MyAdMob.requestInter ");
        try{
            if (interId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("pas d'interEnabled admob");
            // A new InterstitialAd replaces the previous one on each call, so showInter only sees
            // the latest request.
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(interId);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(testDeviceId)
                    .build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("MY_DEBUG","MyAdMob.interstitial.onAdFailedToLoad");
                    if (listener!=null) listener.onInterRequested();
                }
                @Override
                public void onAdClicked() {
                    if (listener!=null) listener.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    // Closing an ad starts a new request, so another interstitial is loading after
                    // each display.
                    showInterstitial();
                }

                @Override
                public void onAdOpened() {
                    if (listener!=null) listener.onAdOpened();
                }
                @Override
                public void onAdLoaded() {
                    Log.i("MY_DEBUG", "MyAdMob.interstitial.onAdLoaded");
                    if (listener!=null) listener.hideKeyboard();
                }
            });
        }catch (com.obtalin.ravenesslibrary.util.ApiException e){
            // The empty-id case lands here and is reported silently, while other exceptions also
            // print a stack trace first.
            if (listener!=null) listener.onInterRequested();
        }catch (Exception e){
            e.printStackTrace();
            if (listener!=null) listener.onInterRequested();
        }
    }

    protected NativeAdListener nativeListener =null;

    public interface NativeAdListener {
    }

    void setListener(NativeAdListener listener) {
        this.nativeListener = listener;
    }

    /**
     * Always ends in onError when listener is set. Without an id the message names the
     * missing id, otherwise it is the "Plus géré" message.
     */
    @Override
    public void loadNative() {
        Log.i("MY_DEBUG", "Admob getNative");
        try{
            if (nativeId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("pas native_id Admob ");
            throw new com.obtalin.ravenesslibrary.util.ApiException("Plus géré ");
        }catch (com.obtalin.ravenesslibrary.util.ApiException e){
            if (listener!=null) listener.onError(e.getMessage());
        }catch (Exception e){
            Log.e("MY_DEBUG","Admob Native Exception:"+e.getMessage());
            if (listener!=null) listener.onError(e.getMessage());
        }
    }
}
