/*
 * Wraps the Presage SDK's interstitials behind AdProvider, while banners and native ads are not
 * served and report their failure callbacks at once. The constructor starts the SDK only when at
 * least one id is non-empty, passing interId. showInterstitial builds a PresageInterstitial whose
 * callback sets adReady on load and reports errors and unavailability through onInterRequested.
 * Its callback also requests a new interstitial whenever one is closed.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import io.presage.Presage;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

public class OguryAdProvider extends AdProvider {
    String bannerId;
    String interId;
    String nativeId;
    /**
     * Set true in onAdLoaded and back to false when showInter displays the ad.
     */
    boolean adReady=false;
    public OguryAdProvider(Activity activity, String bannerId,String interId,String nativeId) {
        super(activity,null);
        this.bannerId=bannerId;
        this.interId=interId;
        this.nativeId=nativeId;
        Log.i("MY_DEBUG","MyOgury: bannerId="+bannerId+" interId="+this.interId+" native_id="+nativeId);
        // Any one non-empty id is enough to start the SDK; with all three empty it is never
        // started.
        if (!bannerId.equals("") || !this.interId.equals("") || !nativeId.equals("")){
            Presage.getInstance().start(interId, activity);
        }
    }

    @Override
    public void show(LinearLayout bannerLayout) {
        // Always reports onBannerRequested immediately. listener must already be set, since it is
        // called without a null check.
        listener.onBannerRequested();
    }
    private PresageInterstitial interstitial;
    /**
     * Returns true only when the current interstitial has loaded, and clears adReady once it is
     * shown.
     */
    public boolean showInter(){
        if (interstitial!=null && interstitial.isLoaded()) {
            interstitial.show();
            adReady=false;
            Log.i("MY_DEBUG", "MyOgury.showInter.true");
            return true;
        } else {
            Log.i("MY_DEBUG","MyOgury.showInter.false");
            return false;
        }
    }
    @Override
    public void showInterstitial() {
        Log.i("MY_DEBUG", "MyOgury.requestInter");
        try{
            if (interId.equals("")) throw new com.obtalin.ravenesslibrary.util.ApiException("pas d'interEnabled ogury");
            // Each call replaces the interstitial, so showInter checks only the latest one.
            interstitial = new PresageInterstitial(activity);
            interstitial.setInterstitialCallback(new PresageInterstitialCallback() {
                @Override
                public void onAdAvailable() {
                    Log.i("MY_DEBUG", "MyOgury.interstitial.onAdAvailable");
                }
                @Override
                public void onAdError(int apiErrorCode) {
                    Log.e("MY_DEBUG", "MyOgury.interstitial.onAdFailedToLoad");
                    if (listener!=null) listener.onInterRequested();
                }
                @Override
                public void onAdLoaded() {
                    adReady=true;
                    Log.i("MY_DEBUG", "MyOgury.interstitial.onAdLoaded");
                    if (listener!=null) listener.hideKeyboard();
                }
                @Override
                public void onAdClosed() {
                    Log.i("MY_DEBUG", "MyOgury.interstitial.onAdClosed");
                    // Closing starts the next load first, then calls onAdClicked on listener
                    // without a null check.
                    showInterstitial();
                    listener.onAdClicked();
                }
                @Override
                public void onAdNotAvailable() {
                    Log.e("MY_DEBUG", "MyOgury.interstitial.onAdNotAvailable");
                    if (listener!=null) listener.onInterRequested();
                }
                @Override
                public void onAdDisplayed() {
                    Log.e("MY_DEBUG", "MyOgury.interstitial.onAdDisplayed");
                    if (listener!=null) listener.onAdOpened();
                }

                @Override
                public void onAdNotLoaded() {
                }
            });
            interstitial.load();

        }catch (com.obtalin.ravenesslibrary.util.ApiException e){
            if (listener!=null) listener.onInterRequested();
        }catch (Exception e){
            e.printStackTrace();
            if (listener!=null) listener.onInterRequested();
        }
    }


    @Override
    public void loadNative() {
        // Always reports onError with a fixed message, and listener must be set because there is
        // no null check.
        listener.onError("Not implemented");
    }
}
