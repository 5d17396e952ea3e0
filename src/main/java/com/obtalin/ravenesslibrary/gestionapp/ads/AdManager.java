/*
 * Coordinates banner, interstitial and native ads for one Activity across six named providers. The
 * constructor stores settings, may switch the native provider to AUTOPROMO, and may hand an
 * update-app entry to the listener at once. execute then shows the configured banner, interstitial
 * and native, and addAction counts user actions to time further interstitials. Providers are built
 * lazily by the getter methods, and their callbacks route back through requestInterstitial,
 * requestBanner or requestNative. Those ask getNextRegie for the next name in regieOrder, so
 * repeated requests walk a fixed chain of providers. Native results reach the caller as
 * ObjRecyclerView objects through AdManagerListener.onNativeReady.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.obtalin.ravenesslibrary.util.AppParameters;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.AutoPromoManager;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    /**
     * The constructor sets this to params only when UPDATE_APP_NATIVE is set; otherwise it stays
     * null, and getUpdateAppParam returns that null.
     */
    public ParamGestionApp updateAppParam = null;
    public AdInCubeProvider adInCube = null;
    private Activity activity;

    /**
     * Set to true once a FACEBOOK, FACEBOOK2, ADINCUBE or AUTOPROMO native arrives. requestNative
     * reads it to decide whether an exhausted native chain may fall back to a banner.
     */
    boolean nativeShown = false;
    //ETAT
    private AutoPromoManager autoPromoAd=null;
    private FacebookAdProvider facebookAd=null;
    private FacebookAdProvider facebookAd2=null;
    private AdMobProvider admobAd=null;
    private OguryAdProvider oguryAd=null;
    /**
     * Number of addAction calls since construction, compared with INTER_FIRST and INTER_RECURRENT.
     * Some providers' resetActionCount callbacks move it forward.
     */
    private int actionCount = 0;
    private AppParameters bddParam;
    private ParamGestionApp params;
    private String userId;
    private boolean ratingIsDisplayed;
    private boolean onlyBanner;

    private int bannerTopViewId;
    private int bannerMiddleViewId;
    private int bannerBottomViewId;
    /**
     * Interface de callback.
     */
    public interface AdManagerListener {
        /**
         * Méthode appelée lorsque la pub est fermée.
         */
        void onInterClosed();

        /**
         * Receives one ad wrapped in ObjRecyclerView, with only the field for its source filled:
         * adFb1, adFb2, adAdInCube, adAutoPromo or adUpdateApp. It can be called from inside the
         * AdManager constructor, before the caller holds a reference to the manager.
         */
        void onNativeReady(ObjRecyclerView pubObject);
    }
    protected AdManagerListener listener;

    /**
     * Optional. When non-null, every execute call that gets past the hasAdsRemoved check starts an
     * ADINCUBE interstitial through it.
     */
    AdInCubeProvider.InterstitialEventListener providerListener;
    boolean hasAdsRemoved;
    /**
     * Only stores its arguments and prepares state; no ad is requested until execute is called.
     * params and bddParam must be non-null because they are read here, and listener must be
     * non-null when UPDATE_APP_NATIVE is set, since it is called here.
     */
    public AdManager(Activity activity, ParamGestionApp params, int bannerBottomViewId, int bannerMiddleViewId, int bannerTopViewId, boolean ratingIsDisplayed, String userId, boolean onlyBanner, boolean hasAdsRemoved, String apiUrl, AppParameters bddParam
                     , AdManagerListener listener, AdInCubeProvider.InterstitialEventListener providerListener) {
        Log.i("MY_DEBUG", "GestionPub.hasAdsRemoved="+hasAdsRemoved);
        this.listener=listener;
        this.providerListener=providerListener;
        this.hasAdsRemoved=hasAdsRemoved;
        this.activity=activity;
        this.apiUrl=apiUrl;
        this.bddParam = bddParam;
        this.userId = userId;
        this.ratingIsDisplayed = ratingIsDisplayed;
        this.onlyBanner = onlyBanner;
        this.params = params;
        this.bannerBottomViewId = bannerBottomViewId;
        this.bannerMiddleViewId = bannerMiddleViewId;
        this.bannerTopViewId = bannerTopViewId;
        // getNextRegie walks this order, so moving an entry changes which provider is tried after
        // another.
        regieOrder.add("ADINCUBE");
        regieOrder.add("FACEBOOK");
        regieOrder.add("ADMOB");
        regieOrder.add("FACEBOOK2");
        regieOrder.add("OGURY");
        regieOrder.add("AUTOPROMO");
        Log.i("MY_DEBUG", "bddParam.getNbLaunchWithoutClick="+ bddParam.getNbLaunchWithoutClick());
        Log.i("MY_DEBUG", "param.NB_LAUNCH_WITHOUT_CLICK_PUB="+ params.NB_LAUNCH_WITHOUT_CLICK_PUB);
        // With NB_LAUNCH_WITHOUT_CLICK_PUB 5 and a stored count of 5 or more launches without a
        // click, the native provider becomes AUTOPROMO. A threshold of 0 turns the rule off.
        if(params.NB_LAUNCH_WITHOUT_CLICK_PUB>0 && bddParam.getNbLaunchWithoutClick()>=params.NB_LAUNCH_WITHOUT_CLICK_PUB) {
            params.setRegieNative(AUTOPROMO);
        }
        // onNativeReady fires synchronously here, before the constructor returns.
        if(params.UPDATE_APP_NATIVE) {
            updateAppParam = params;
            ObjRecyclerView pubObject = new ObjRecyclerView();
            pubObject.adUpdateApp=updateAppParam;
            listener.onNativeReady(pubObject);
        }
    }

    /**
     * "TOP" picks the top view and "MIDDLE" the middle one. Any other value, including an
     * unexpected spelling, falls back to the bottom view.
     */
    private int getBannerViewId() {
        return params.BANNIERE_POSITION.equals("TOP") ? bannerTopViewId : params.BANNIERE_POSITION.equals("MIDDLE") ? bannerMiddleViewId : bannerBottomViewId;
    }
    /**
     * Returns at once when ads were removed. Each ad format runs in its own try block, so a banner
     * failure does not stop the interstitial or native steps; examples are a view that is not a
     * LinearLayout, or an unknown provider name that yields null. With onlyBanner set, only the
     * banner step and the providerListener step run.
     */
    public void execute() {
        if(hasAdsRemoved)return;
        Log.i("MY_DEBUG", "GestionPub:execute");

        Log.i("MY_DEBUG", "GestionPub:BANNER_ACTIVATE:"+params.BANNER_ACTIVATE+":"+params.getRegieBanner());
        if(params.BANNER_ACTIVATE) {
            try {
                int bannerViewId = getBannerViewId();
                getAdProvider(params.getRegieBanner()).show((LinearLayout) activity.findViewById(bannerViewId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("MY_DEBUG", "GestionPub:onlyBanner:"+onlyBanner);
        if(!onlyBanner) {

            try {
                Log.i("MY_DEBUG", "GestionPub:INTER_ACTIVATE:"+params.INTER_ACTIVATE+":"+params.getRegieInter()+" ratingIsDisplayed:"+ratingIsDisplayed);
                // Skipped while ratingIsDisplayed is true, so the interstitial and the rating
                // display never start together here.
                if (params.INTER_ACTIVATE && !ratingIsDisplayed) {
                    getAdProvider(params.getRegieInter()).showInterstitial();
                }
            } catch (Exception e) {
                Log.e("MY_DEBUG", "checkLaunchIntersticiel:" + e.getMessage());
            }
            try {
                Log.i("MY_DEBUG", "checkNative="+ params.NATIVE_ACTIVATE+"="+params.getRegieNative()+" multipleNative="+params.MULTIPLE_NATIVE+" first="+params.POSITION_FIRST_NATIVE+" next="+params.getPositionNextNative());
                if (params.NATIVE_ACTIVATE) {
                    getAdProvider(params.getRegieNative()).loadNative();
                }
            } catch (Exception e) {
                Log.e("MY_DEBUG", "checkNative:" + e.getMessage());
            }
        }

        // Runs even when onlyBanner is set or INTER_ACTIVATE is false, and creates the ADINCUBE
        // provider if needed.
        if(providerListener != null) {
            getAdInCubeAd().launchInterstitial(providerListener);
        }
    }

    /**
     * Tries only providers that were already created, in a fixed order that ignores getRegieInter:
     * FACEBOOK, FACEBOOK2, ADMOB, OGURY, ADINCUBE. The first whose showInter returns true ends the
     * chain. AUTOPROMO's popup is the last resort, and its outcome is not checked. If no provider
     * exists yet, nothing is shown.
     */
    public void showInterstitial() {
        if(hasAdsRemoved)return;

        try {
            if(facebookAd != null && facebookAd.showInter()) {
            } else if(facebookAd2 != null && facebookAd2.showInter()) {
            } else if(admobAd != null && admobAd.showInter()) {
            } else if(oguryAd != null && oguryAd.showInter()) {
            } else if(adInCube != null && adInCube.showInter()) {
            } else if(autoPromoAd != null) {autoPromoAd.showPopup();}
        } catch (Exception e) {
            Log.e("MY_DEBUG", "showInterViaAddAction");
            e.printStackTrace();
        }
    }

    /**
     * The counter grows even while INTER_ACTIVATE is false. Interstitials triggered here go
     * through showInterstitial, so they can only use providers already created.
     */
    public void addAction() {
        if(hasAdsRemoved)return;

        actionCount++;
        Log.i("MY_DEBUG","addAction: nbActionEnCours=" + actionCount + " nbFirstAction=" + params.INTER_FIRST + " nbAutreAction=" + params.INTER_RECURRENT);
        try {
            if (params.INTER_ACTIVATE) {
                // With INTER_FIRST 3 and INTER_RECURRENT 5, interstitials show at actions 3, 8, 13
                // and so on. With INTER_FIRST 0 the first branch never fires, and shows fall on
                // multiples of INTER_RECURRENT. INTER_RECURRENT 0 turns both branches off, and the
                // guard keeps the modulo from dividing by zero. No action before INTER_FIRST shows
                // one, even when INTER_FIRST is above INTER_RECURRENT.
                if (params.INTER_FIRST > 0 && params.INTER_RECURRENT > 0 && actionCount == params.INTER_FIRST) {
                    Log.i("MY_DEBUG","addAction: showInter first");
                    showInterstitial();
                } else if (params.INTER_RECURRENT > 0 && actionCount > params.INTER_FIRST && ((actionCount - params.INTER_FIRST) % params.INTER_RECURRENT == 0)) {
                    Log.i("MY_DEBUG","addAction: showInter autre");
                    showInterstitial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * These names must match both the entries in regieOrder and the values params returns from
     * getRegieBanner, getRegieInter and getRegieNative.
     */
    private static final String FACEBOOK="FACEBOOK";
    private static final String FACEBOOK2="FACEBOOK2";
    private static final String ADMOB="ADMOB";
    private static final String OGURY="OGURY";
    private static final String ADINCUBE="ADINCUBE";
    private static final String AUTOPROMO="AUTOPROMO";
    /**
     * Maps a name to its lazily built provider. An unrecognised name returns null and a null name
     * throws; callers rely on their own try blocks to absorb the resulting exception.
     */
    private AdProvider getAdProvider(String from) {
        if(from.equals(FACEBOOK)) {
            return getFacebookAd();
        }
        else if(from.equals(FACEBOOK2)) {
            return getFacebookAd2();
        }
        else if(from.equals(ADMOB)) {
            return getAdmobAd();
        }
        else if(from.equals(OGURY)) {
            return getOguryAd();
        }
        else if(from.equals(ADINCUBE)) {
            return getAdInCubeAd();
        }
        else if(from.equals(AUTOPROMO)) {
            return getAutoPromoAd();
        }
        return null;
    }

    /**
     * Field initializers run before the constructor body, so the list exists by the time the
     * constructor adds the six names.
     */
    private List<String> regieOrder = new ArrayList<>();
    /**
     * Picks the provider to try after from, where to is the configured provider for that format;
     * an empty result means the chain is over. The indexes are ADINCUBE 0, FACEBOOK 1, ADMOB 2,
     * FACEBOOK2 3, OGURY 4 and AUTOPROMO 5. With to set to FACEBOOK, from FACEBOOK gives ADINCUBE.
     * From ADINCUBE it skips to ADMOB, then FACEBOOK2, OGURY and AUTOPROMO, and from AUTOPROMO the
     * result is empty.
     */
    private String getNextRegie(String from, String to) {
        int indexTo;
        int indexFrom;
        String nextValue="";
        indexTo = regieOrder.indexOf(to);
        indexFrom = regieOrder.indexOf(from);
        // An empty from starts the chain at the head of the order.
        if(from.equals("")) {
            nextValue=regieOrder.get(0);
        }
        else {
            // When from is the configured provider itself, the chain restarts at ADINCUBE, or at
            // FACEBOOK when ADINCUBE is the configured one. Two names missing from the list both
            // give index -1, land here, and return empty.
            if(indexTo==indexFrom) {
                if(indexTo > 0) {
                    nextValue=regieOrder.get(0);
                } else if(indexTo==0) {
                    nextValue=regieOrder.get(1);
                }
            }
            else if(indexFrom > indexTo) {
                if(indexFrom+1 < regieOrder.size()) {
                    nextValue=regieOrder.get(indexFrom+1);
                }
            }

            else if(indexFrom < indexTo){
                if(indexFrom+1==indexTo) {
                    if(indexFrom+1+1 < regieOrder.size()-1) {
                        nextValue=regieOrder.get(indexFrom+1+1);
                    }
                }
                else
                    nextValue=regieOrder.get(indexFrom+1);
            }
        }
        Log.i("MY_DEBUG", "getNextRegie"+" => fromRegie="+from+" fromParam="+to+" nextRegie="+nextValue);
        return nextValue;
    }

    /**
     * When the chain is exhausted, nothing is requested and no further callback follows from here.
     */
    private void requestInterstitial(String from) {
        String where="requestInter";
        String to="";
        try {
            Log.i("MY_DEBUG", "GestionPub "+where+" getNextRegie");
            to = getNextRegie(from, params.getRegieInter());
            if(!to.equals("")) {
                getAdProvider(to).showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a banner from the next provider in the same view that execute uses. When the chain is
     * exhausted, the banner view's height is set to 0 so the slot collapses.
     */
    private void requestBanner(String from) {
        String where="requestBanner";
        String to="";
        try {
            Log.i("MY_DEBUG", "GestionPub "+where+" getNextRegie");
            to = getNextRegie(from, params.getRegieBanner());
            if(!to.equals("")) {
                Log.i("MY_DEBUG", "GestionPub "+where+"="+to);
                getAdProvider(to).show((LinearLayout) activity.findViewById(getBannerViewId()));
            }
            else{
                View view=activity.findViewById(getBannerViewId());
                // Only the height changes; the view stays in the layout.
                ViewGroup.LayoutParams lp=view.getLayoutParams();
                lp.height=0;
                view.setLayoutParams(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the native chain is exhausted and no native was ever delivered, a banner chain starts
     * instead. This needs BANNER_IF_NO_NATIVE_ACTIVATE set while regular banners are off.
     */
    private void requestNative(String from) {
        String where="requestNative";
        String to="";
        try {
            Log.i("MY_DEBUG", "GestionPub "+where+" getNextRegie");
            to = getNextRegie(from, params.getRegieNative());
            if(!to.equals("")) {
                getAdProvider(to).loadNative();
            }
            else if(!nativeShown && params.BANNER_IF_NO_NATIVE_ACTIVATE && !params.BANNER_ACTIVATE){
                // Passing the configured banner name as from, and getting it again as to, sends
                // getNextRegie into its restart case. The banner chain therefore begins at
                // ADINCUBE, or at FACEBOOK when ADINCUBE is the configured banner.
                requestBanner(params.getRegieBanner());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and reused. The params values passed at creation are not read again by this code,
     * and later calls return the same instance with the same callbacks.
     */
    public FacebookAdProvider getFacebookAd() {
        if(facebookAd==null) {
            facebookAd = new FacebookAdProvider("1",activity, params.FACEBOOK_BANNER, params.FACEBOOK_INTER, params.FACEBOOK_NATIVE, params.FACEBOOK_INTER_AT_LAUNCH);
            facebookAd.setListener(new AdProvider.Listener() {

                @Override
                public void onInterRequested() {
                    // Continues the interstitial chain after FACEBOOK.
                    requestInterstitial(FACEBOOK);
                }
                @Override
                public void onInterClosed() {
                    listener.onInterClosed();
                }
                @Override
                public void onBannerRequested() {
                    requestBanner(FACEBOOK);
                }
                // The click, close and open callbacks all reset the stored launches-without-click
                // count. The constructor compares that count with NB_LAUNCH_WITHOUT_CLICK_PUB.
                @Override
                public void onAdClicked() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdClosed() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdOpened() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                // Any error, whatever the ad format, continues the native chain after this
                // provider, not the banner or interstitial chain.
                @Override
                public void onError(String error) {
                    Log.e("MY_DEBUG", "onNativeError:"+error);
                    requestNative(FACEBOOK);
                }
                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // With INTER_FIRST 3 and INTER_RECURRENT 5 the count becomes 8. The next action
                // makes 9, and (9 - 3) % 5 is 1, so the next interstitial comes at action 13,
                // whatever the count was before.
                @Override
                public void resetActionCount() {
                    actionCount = params.INTER_FIRST+ params.INTER_RECURRENT;
                }

            });

            // Natives from this provider are wrapped with adFb1 set and sent to the caller. With
            // MULTIPLE_NATIVE set, the chain immediately continues after FACEBOOK to request
            // another.
            facebookAd.setListener(new FacebookAdProvider.NativeAdListener() {
                @Override
                public void onNativeLoaded(NativeAd ad) {
                    nativeShown=true;
                    ObjRecyclerView pubObject = new ObjRecyclerView();
                    pubObject.adFb1=ad;
                    listener.onNativeReady(pubObject);
                    if(params.MULTIPLE_NATIVE) {
                        requestNative(FACEBOOK);
                    }
                }
            });
        }

        return facebookAd;
    }

    /**
     * Mirrors getFacebookAd with the _2 unit parameters but shares FACEBOOK_INTER_AT_LAUNCH. Its
     * natives arrive in adFb2.
     */
    public FacebookAdProvider getFacebookAd2() {
        if(facebookAd2==null) {
            facebookAd2 = new FacebookAdProvider("2",activity, params.FACEBOOK_BANNER_2, params.FACEBOOK_INTER_2, params.FACEBOOK_NATIVE_2, params.FACEBOOK_INTER_AT_LAUNCH);
            facebookAd2.setListener(new AdProvider.Listener() {

                @Override
                public void onInterRequested() {
                    requestInterstitial(FACEBOOK2);
                }
                @Override
                public void onInterClosed() {
                    listener.onInterClosed();
                }
                @Override
                public void onBannerRequested() {
                    requestBanner(FACEBOOK2);
                }
                @Override
                public void onAdClicked() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdClosed() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdOpened() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onError(String error) {
                    Log.e("MY_DEBUG", "onNativeError:"+error);
                    requestNative(FACEBOOK2);
                }
                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void resetActionCount() {
                    // Same jump as for FACEBOOK: the next interstitial falls a full
                    // INTER_RECURRENT later.
                    actionCount = params.INTER_FIRST+ params.INTER_RECURRENT;
                }

            });

            facebookAd2.setListener(new FacebookAdProvider.NativeAdListener() {
                @Override
                public void onNativeLoaded(NativeAd ad) {
                    nativeShown=true;
                    ObjRecyclerView pubObject = new ObjRecyclerView();
                    pubObject.adFb2=ad;
                    listener.onNativeReady(pubObject);
                    if(params.MULTIPLE_NATIVE) {
                        requestNative(FACEBOOK2);
                    }
                }
            });

        }

        return facebookAd2;
    }


    /**
     * resetActionCount does nothing here, so interstitials from this provider leave the action
     * count alone. onError continues the native chain without logging.
     */
    public AdMobProvider getAdmobAd() {
        if(admobAd==null) {
            admobAd = new AdMobProvider(activity, params.ADMOB_BANNER, params.ADMOB_INTER, params.ADMOB_NATIVE);
            admobAd.setListener(new AdProvider.Listener() {

                @Override
                public void onInterRequested() {
                    requestInterstitial(ADMOB);
                }
                @Override
                public void onInterClosed() {
                    listener.onInterClosed();
                }
                @Override
                public void onBannerRequested() {
                    requestBanner(ADMOB);
                }
                @Override
                public void onAdClicked() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdClosed() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdOpened() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onError(String error) {
                    requestNative(ADMOB);
                }
                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void resetActionCount() {
                }

            });

            admobAd.setListener(new AdMobProvider.NativeAdListener() {

            });
        }

        return admobAd;
    }

    /**
     * Only the general callbacks are registered here. resetActionCount leaves the count alone, and
     * this provider never sets nativeShown.
     */
    public OguryAdProvider getOguryAd() {
        if(oguryAd==null) {
            oguryAd = new OguryAdProvider(activity, params.OGURY_BANNER, params.OGURY_INTER, params.OGURY_NATIVE);
            oguryAd.setListener(new AdProvider.Listener() {

                @Override
                public void onInterRequested() {
                    requestInterstitial(OGURY);
                }
                @Override
                public void onInterClosed() {
                    listener.onInterClosed();
                }
                @Override
                public void onBannerRequested() {
                    requestBanner(OGURY);
                }
                @Override
                public void onAdClicked() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdClosed() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdOpened() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onError(String error) {
                    requestNative(OGURY);
                }
                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void resetActionCount() {
                }

            });
        }
        return oguryAd;
    }

    /**
     * Receives the whole params object and bddParam rather than single unit values. execute
     * creates it through providerListener even when ADINCUBE is not a configured provider.
     */
    public AdInCubeProvider getAdInCubeAd() {
        if(adInCube==null) {
            adInCube = new AdInCubeProvider(activity, params, bddParam);
            adInCube.setListener(new AdProvider.Listener() {

                @Override
                public void onInterRequested() {
                    requestInterstitial(ADINCUBE);
                }
                @Override
                public void onInterClosed() {
                    listener.onInterClosed();
                }
                @Override
                public void onBannerRequested() {
                    requestBanner(ADINCUBE);
                }
                @Override
                public void onAdClicked() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdClosed() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdOpened() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onError(String error) {
                    requestNative(ADINCUBE);
                }
                @Override
                public void hideKeyboard() {
                    try {
                        // Java assertions are off unless enabled at runtime, so this check
                        // normally does nothing; a null service still ends in the catch below.
                        assert activity.getSystemService(Activity.INPUT_METHOD_SERVICE) != null;
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void resetActionCount() {
                    actionCount = params.INTER_FIRST+ params.INTER_RECURRENT;
                }

            });

            // ADINCUBE natives arrive in adAdInCube, and the MULTIPLE_NATIVE follow-up works as
            // for FACEBOOK.
            adInCube.setListener(new AdInCubeProvider.NativeAdListener() {
                @Override
                public void onNativeLoaded(com.adincube.sdk.NativeAd ad) {
                    nativeShown=true;
                    ObjRecyclerView pubObject = new ObjRecyclerView();
                    pubObject.adAdInCube=ad;
                    listener.onNativeReady(pubObject);
                    if(params.MULTIPLE_NATIVE) {
                        requestNative(ADINCUBE);
                    }
                }
            });

        }
        return adInCube;
    }

    /**
     * The constructor body runs after this initializer, so the apiUrl passed to the constructor
     * replaces this default.
     */
    private String apiUrl="";
    /**
     * Built with userId, apiUrl and AUTO_PROMO_ACTIVATE. The constructor switches natives to this
     * provider after too many launches without a click.
     */
    public AutoPromoManager getAutoPromoAd() {
        if(autoPromoAd==null) {
            autoPromoAd = new AutoPromoManager(activity, userId, apiUrl, params.AUTO_PROMO_ACTIVATE);
            autoPromoAd.setListener(new AdProvider.Listener() {

                @Override
                public void onInterRequested() {
                    requestInterstitial(AUTOPROMO);
                }
                @Override
                public void onInterClosed() {
                    listener.onInterClosed();
                }
                @Override
                public void onBannerRequested() {
                    requestBanner(AUTOPROMO);
                }
                @Override
                public void onAdClicked() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdClosed() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onAdOpened() {
                    bddParam.resetNbLaunchWithoutClick();
                }
                @Override
                public void onError(String error) {
                    requestNative(AUTOPROMO);
                }
                @Override
                public void hideKeyboard() {
                    try {
                        assert activity.getSystemService(Activity.INPUT_METHOD_SERVICE) != null;
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void resetActionCount() {
                }

            });

            // Promotions arrive as ConsentSettings in adAutoPromo and count as a delivered native
            // for requestNative.
            autoPromoAd.setListener(new AutoPromoManager.PromoListener() {
                @Override
                public void onPromo(ConsentSettings adPromo) {
                    nativeShown=true;
                    ObjRecyclerView pubObject = new ObjRecyclerView();
                    pubObject.adAutoPromo=adPromo;
                    listener.onNativeReady(pubObject);
                    if(params.MULTIPLE_NATIVE) {
                        requestNative(AUTOPROMO);
                    }
                }
            });
        }

        return autoPromoAd;
    }

    /**
     * Returns null until the FACEBOOK provider exists and holds a native ad. Reading does not
     * create the provider.
     */
    public NativeAd getFacebookNativeAd() {
        if(facebookAd!=null && facebookAd.nativeAd!=null)
            return facebookAd.nativeAd;
        else
            return null;
    }

    /**
     * Same as above for the FACEBOOK2 provider.
     */
    public NativeAd getFacebookNativeAd2() {
        if(facebookAd2!=null && facebookAd2.nativeAd!=null)
            return facebookAd2.nativeAd;
        else
            return null;
    }

    /**
     * Returns the provider's own list reference, not a copy, or null when the provider was never
     * created.
     */
    public List<com.adincube.sdk.NativeAd> getAdInCubeNativeAds() {
        if(adInCube!=null && adInCube.nativeAds!=null)
            return adInCube.nativeAds;
        else
            return null;
    }

    /**
     * Null until the AUTOPROMO provider exists and holds a promotion.
     */
    public ConsentSettings getAutoPromoNativeAd() {
        if(autoPromoAd!=null && autoPromoAd.promo!=null)
            return autoPromoAd.promo;
        else
            return null;
    }

    /**
     * Non-null only when UPDATE_APP_NATIVE was set at construction.
     */
    public ParamGestionApp getUpdateAppParam() {
        if(updateAppParam !=null)
            return updateAppParam;
        else
            return null;
    }
}
