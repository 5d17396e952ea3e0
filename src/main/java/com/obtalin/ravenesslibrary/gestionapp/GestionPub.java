/*
 * Sets up an app's ads and its consent page around a parameter set loaded through ParamLoader. The
 * constructor wires the loader's listener so that both a successful load and a load error end in
 * applyParams. applyParams stores the parameters and, in non-silent mode, schedules the consent
 * page, shows the update splash and decides on a rating prompt. It then builds and runs an
 * AdManager. The ad getters and refreshAds delegate to that AdManager and return null, or an empty
 * list, until applyParams has created it. setDisplayOptions supplies the view ids the consent and
 * update pages need; an id left at 0 keeps that page hidden.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.obtalin.ravenesslibrary.util.AppParameters;
import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdInCubeProvider;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdManager;
import com.obtalin.ravenesslibrary.gestionapp.download.DownloadAppPage;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage1View;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage2View;
import com.obtalin.ravenesslibrary.gestionapp.data.GrpdStore;
import com.obtalin.ravenesslibrary.gestionapp.data.ParamLoader;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class GestionPub
{
	/**
	 * GrpdStore receives each consent answer through saveConsent; ParamLoader fetches the
	 * parameters and reports them to the listener set in the constructor.
	 */
	private GrpdStore grpdStore;
	private ParamLoader paramLoader;

	/**
	 * Null until applyParams builds it; every delegating getter and the consent callbacks check it
	 * before use.
	 */
	public AdManager adDisplay = null;
	DownloadAppPage updateAppBanner = null;
	/**
	 * Both consent view ids must be non-zero for showNotreGrpd to show anything; 0 means
	 * setDisplayOptions has not provided them.
	 */
	private int notreGrpdViewId = 0;
	private int notreGrpdPopupViewId = 0;
	private int updateAppViewId = 0;
	private int logoRes = 0;
	private String appName = "";

	private FontManager fontManager;

	private int bannerBottomViewId, bannerMiddleViewId, bannerTopViewId;
	private AppParameters appParameters;
	private String userId;
	private boolean silentMode;

	private Activity activity;
	protected AdCallback adCallback;

	/**
	 * Null until applyParams runs; showNotreGrpd, showUpdateAppSplash and shouldShowRating read it
	 * without a null check, so they need a prior apply.
	 */
	private ParamGestionApp params;

	/**
	 * When true, showUpdateAppSplash shows nothing; the flag is also passed on to AdManager.
	 */
	boolean noSplash;

	public GestionPub(Activity activity, int bannerBottomViewId, int bannerMiddleViewId, int bannerTopViewId, String userId, boolean silent,
					  String apiUrl, AppParameters app, FontManager fontManager, AdCallback callback,
					  boolean noSplash, AdInCubeProvider.InterstitialEventListener adEventListener)
	{
		Log.i("MY_DEBUG", "GestionPub");

		// Assigned here although the field is declared lower in the class; applyParams hands it to
		// AdManager.
		this.adEventListener = adEventListener;

		this.activity = activity;
		this.userId = userId;
		appParameters = app;

		this.noSplash = noSplash;
		this.silentMode = silent;
		this.bannerBottomViewId = bannerBottomViewId;
		this.bannerMiddleViewId = bannerMiddleViewId;
		this.bannerTopViewId = bannerTopViewId;
		this.fontManager = fontManager;
		this.adCallback = callback;

		grpdStore = new GrpdStore(activity, userId, apiUrl);
		paramLoader = new ParamLoader(activity, userId, apiUrl);

		paramLoader.setListener(new ParamLoader.ParamLoadListener() {
			@Override
			public void onParamsLoaded(ParamGestionApp paramGestionApp) {
				applyParams(paramGestionApp);
			}

			@Override
			public void onLoadError(String errorMessage) {
				// Fall back to the locally stored parameters
				applyParams(app.getAppParams());
			}
		});

		// Counts one more launch each time a GestionPub is built; shouldShowRating compares this
		// counter with the rating thresholds.
		app.incrementCounter();
	}

	public void setDisplayOptions(int updateAppViewId, int logoRes, String appName, int notreGrpdViewId, int notreGrpdPopupViewId)
	{
		this.logoRes = logoRes;
		this.updateAppViewId = updateAppViewId;
		this.appName = appName;
		this.notreGrpdViewId = notreGrpdViewId;
		this.notreGrpdPopupViewId = notreGrpdPopupViewId;
	}

	public ParamGestionApp getParams() {
		return params;
	}

	/**
	 * Results reach applyParams only through the listener registered in the constructor.
	 */
	public void loadParams()
	{
		paramLoader.load();
	}

	private void applyParams(ParamGestionApp paramGestionApp)
	{
		// Stored first because showNotreGrpd, showUpdateAppSplash and shouldShowRating all read
		// this.params.
		this.params = paramGestionApp;

		boolean checkRating = false;
		if( !silentMode )
		{
			// The timer fires on a background thread, so the consent page is posted back to the UI
			// thread before any view is touched. Its one task ends the timer's thread.
			final java.util.Timer timer = new java.util.Timer();
			timer.schedule( new java.util.TimerTask()
				{
					@Override
					public void run() {
						timer.cancel();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showNotreGrpd(false);
							}
						});
					}
				}, 1000);

			showUpdateAppSplash();

			checkRating = shouldShowRating();
		}

		// Handed to AppParameters, the same object whose getAppParams supplies the fallback in the
		// constructor's onLoadError.
		appParameters.setAppParams( this.params );

		// checkRating stays false in silent mode, because the rating check only runs in the
		// non-silent branch.
		adDisplay = new AdManager(this.activity, this.params, this.bannerBottomViewId, this.bannerMiddleViewId, bannerTopViewId, checkRating, userId, silentMode, noSplash,
				paramLoader.config.apiUrl, appParameters, new AdManager.AdManagerListener() {
			@Override
			public void onInterClosed() {

			}

			@Override
			public void onNativeReady(ObjRecyclerView obj) {
				// Native ads reach the caller's AdCallback only while isFlag10008 is false.
				if (!appParameters.isFlag10008())
					adCallback.onAdLoaded(obj);
			}
		}, adEventListener);
		adDisplay.execute();
	}

	public void showNotreGrpd(boolean force)
	{
		Log.i("MY_DEBUG", "param.NOTRE_GRPD.ENABLED="+params.NOTRE_GRPD.ENABLED);
		// Shown only when enabled in the parameters, both view ids are set and the user has not
		// answered yet; force skips the last check. Example: force true re-opens the page after an
		// answer.
		if(params.NOTRE_GRPD.ENABLED && this.notreGrpdViewId!=0 && this.notreGrpdPopupViewId!=0 && ( !appParameters.isGrpdAnswered() || force ) )
		{
			final GrpdPage1View page1 = new GrpdPage1View(this.activity.findViewById(notreGrpdViewId), fontManager.getRegularTypeface(),
					fontManager.getBoldTypeface(), activity, logoRes, appName, appParameters);

			// Page 1 either records a decision directly or, on read-more, opens page 2 in the
			// popup view and hides itself. Both paths save "1" for agree or "0" for refuse, and
			// pass the answer to the AdInCube provider when AdManager has one.
			page1.setListener(new GrpdPage1View.GrpdPage1Listener() {
				@Override
				public void onReadMore() {
					GrpdPage2View page2 = new GrpdPage2View(activity.findViewById(notreGrpdPopupViewId), fontManager.getRegularTypeface(), fontManager.getBoldTypeface(), activity, logoRes, appName, appParameters);

					page2.setListener(new GrpdPage2View.GrpdPage2Listener() {
						@Override
						public void onConfirm(boolean agree) {
							grpdStore.saveConsent(agree?"1":"0");

							if(adDisplay != null && adDisplay.adInCube != null)
								adDisplay.getAdInCubeAd().applyGrpdConsent(agree);
						}
					});

					page2.show(params.NOTRE_GRPD);
					page1.hide();
				}

				@Override
				public void onDecision(boolean agree) {
					grpdStore.saveConsent(agree?"1":"0");

					if(adDisplay != null && adDisplay.adInCube != null)
						adDisplay.getAdInCubeAd().applyGrpdConsent(agree);
				}
			});

			page1.show(params.NOTRE_GRPD);
		}
	}

	private void showUpdateAppSplash()
	{
		Log.i("MY_DEBUG", "param.UPDATE_APP_SPLASH="+params.UPDATE_APP_SPLASH);

		// Needs the splash not disabled, a configured view id and UPDATE_APP_SPLASH on; the page
		// object is created on the first call and reused on later ones.
		if( !noSplash && updateAppViewId!=0 && params.UPDATE_APP_SPLASH==true )
		{
			if(updateAppBanner==null) updateAppBanner = new DownloadAppPage(activity.findViewById(updateAppViewId), fontManager.getRegularTypeface(), fontManager.getBoldTypeface(), activity, logoRes, appName);

			updateAppBanner.show(params.UPDATE_APP_TITRE, params.UPDATE_APP_MESSAGE, params.UPDATE_APP_BUTTON, params.UPDATE_APP_CLOSE, params.UPDATE_APP_NEW_LINK, params.UPDATE_APP_SPLASH_BLOCK);
		}
	}

	/**
	 * Implemented by the caller: onAdLoaded receives native ads from AdManager, and onNoAd is
	 * called by shouldShowRating when a rating is due.
	 */
	public interface AdCallback
	{
		void onAdLoaded(ObjRecyclerView recyc);
		void onNoAd();
	}

	/**
	 * Returns null until AdManager exists, as does getNativeAd2.
	 */
	public NativeAd getNativeAd1() {
		if(adDisplay != null)
			return adDisplay.getFacebookNativeAd();
		return null;
	}

	public NativeAd getNativeAd2() {
		if(adDisplay != null)
			return adDisplay.getFacebookNativeAd2();
		return null;
	}

	public List<com.adincube.sdk.NativeAd> getAdInCubeAds() {
		if(adDisplay != null && adDisplay.getAdInCubeNativeAds() != null)
			return adDisplay.getAdInCubeNativeAds();
		// An empty list rather than null, also before AdInCube is used, so callers can iterate
		// without a check.
		return new ArrayList<>();
	}

	public ConsentSettings getAutoPromoAd() {
		if(adDisplay != null)
			return adDisplay.getAutoPromoNativeAd();
		return null;
	}

	public ParamGestionApp getUpdateAppParam() {
		if(adDisplay != null && adDisplay.updateAppParam != null)
			return adDisplay.getUpdateAppParam();
		return null;
	}

	AdInCubeProvider.InterstitialEventListener adEventListener;

	private boolean shouldShowRating()
	{
		// A rating is due when it is not done yet and the launch counter equals RATING_FIRST or is
		// a multiple of RATING_RECURRENT. Example: RATING_FIRST 3 and RATING_RECURRENT 5 give true
		// at launches 3, 5 and 10, and false at 4.
		if (!appParameters.isRatingDone() && (appParameters.getCounter() == params.RATING_FIRST || appParameters.getCounter() % params.RATING_RECURRENT == 0))
		{
			// Called before returning true, so the caller's onNoAd fires on each launch where a
			// rating is due.
			adCallback.onNoAd();
			return true;
		}
		return false;
	}

	/**
	 * Does nothing before applyParams has built the AdManager.
	 */
	public void refreshAds()
	{
		if(adDisplay != null)
			adDisplay.addAction();
	}
}
