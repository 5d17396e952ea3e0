/*
 * Base RecyclerView adapter that mixes up to five kinds of native ad rows (AdInCube, two Facebook
 * slots, auto-promo and update-app) into a subclass's item list at fixed positions.
 * initListPositions derives the slot indexes from the parameters. The insert methods place each ad
 * at the first slot that is the list end or holds a non-ad row, or replace an ad of the same kind
 * already there. The latest item of each kind is kept in a field, so rebuildItems can clear every
 * ad row and reinsert them in a priority order set by getRegieNative and putAutoPromoFirst.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public abstract class PubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Latest item for each single-ad source; kept when rows are cleared with false, so
	 * rebuildItems can put them back.
	 */
	protected ObjRecyclerView fbItem1 = null, fbItem2 = null, autoPromoItem = null, updateAppItem = null;
	/**
	 * Stored AdInCube items in ordinal order, reinserted by rebuildItems.
	 */
	protected List<ObjRecyclerView> adInCubeItems = new ArrayList<>();
	protected ParamGestionApp params = null;
	/**
	 * Static, so one value is shared by every adapter instance; the clear methods only scan
	 * indexes below it.
	 */
	public static int lastAdPosition;
	List<Integer> adPositions = new ArrayList<>();
	/**
	 * Holds content rows and ad rows together; getItemViewType and onBindViewHolder index straight
	 * into it.
	 */
	protected List<ObjRecyclerView> items;
	private boolean putAutoPromoFirst = false;

	public PubRecyclerAdapter(ParamGestionApp params, int nbLaunchAppWithoutClick)
	{
		// Created before updateParams, because that call clears and inserts into this list.
		items = new ArrayList<>(0);

		this.updateParams(params);
		this.initListPositions();

		putAutoPromoFirst = false;
		// A threshold of 0 or less disables the auto-promo-first order. Example: threshold 3 with
		// 4 launches without an ad click gives true, and with 2 launches gives false.
		if(params.NB_LAUNCH_WITHOUT_CLICK_PUB > 0)
		{
			putAutoPromoFirst = (nbLaunchAppWithoutClick >= params.NB_LAUNCH_WITHOUT_CLICK_PUB);
		}

		Log.i("DEBUG", "MyRecyclerView.putAutoPromoFirst="+ putAutoPromoFirst +
				" nbLaunchAppWithoutClick="+ nbLaunchAppWithoutClick +
				" paramGestionApp.NB_LAUNCH_WITHOUT_CLICK_PUB="+params.NB_LAUNCH_WITHOUT_CLICK_PUB);
	}

	public void updateParams(ParamGestionApp p)
	{
		// Rows are removed before the positions are recomputed, so the scan uses the old
		// lastAdPosition that matched where ads were placed; stored items stay for the rebuild.
		this.clearFbItems1(false);
		this.clearFbItems2(false);
		this.clearAdInCubeItems(false);
		this.clearAutoPromoItems(false);
		this.clearUpdateAppItems(false);

		this.params = p;
		this.initListPositions();

		this.rebuildItems();

		notifyDataSetChanged();
	}

	private void initListPositions()
	{
		adPositions.clear();
		// Builds ADINCUBE_MAX_NATIVE + 4 evenly spaced slots. Example: first position 2, step 5
		// and max 3 give 7 slots (2, 7, 12, 17, 22, 27, 32), so lastAdPosition is 32.
		for(int i=0;i < params.ADINCUBE_MAX_NATIVE + 4;i++)
		{
			adPositions.add(params.POSITION_FIRST_NATIVE + params.getPositionNextNative()*i );
		}
		lastAdPosition = adPositions.get(adPositions.size()-1);
		Log.i("MY_DEBUG", "initListPositions="+adPositions);
	}

	/**
	 * Removes ad rows only; the stored items stay for rebuildItems.
	 */
	public void clearAll() {
		clearAdInCubeItems(false);
		clearFbItems1(false);
		clearFbItems2(false);
		clearAutoPromoItems(false);
		clearUpdateAppItems(false);

		notifyDataSetChanged();
	}

	/**
	 * Each setter stores and places one source; rebuildItems at the end clears and reinserts
	 * everything in its own order. getAdInCubeAds never returns null, so setAdInCubeAds can
	 * iterate it directly.
	 */
	public void loadFromGestionPub(GestionPub gestionPub)
	{
		setUpdateAppItem(gestionPub.getUpdateAppParam());
		if(putAutoPromoFirst)
			setAutoPromoItem(gestionPub.getAutoPromoAd());

		setAdInCubeAds(gestionPub.getAdInCubeAds());
		setFbAd1(gestionPub.getNativeAd1());
		setFbAd2(gestionPub.getNativeAd2());
		if(!putAutoPromoFirst)
			setAutoPromoItem(gestionPub.getAutoPromoAd());

		rebuildItems();
	}

	/**
	 * Order decides which ad takes which slot: update app first, then the source named by
	 * getRegieNative (and auto-promo when putAutoPromoFirst), then the AdInCube items, then the
	 * remaining sources. Example: regie FACEBOOK2 with putAutoPromoFirst false gives update app,
	 * Facebook 2, the AdInCube ads, Facebook 1, then auto-promo. Each source is inserted in
	 * exactly one of the two branches.
	 */
	public void rebuildItems()
	{
		clearAll();
		insertUpdateAppItem(updateAppItem);

		if(params.getRegieNative().equals("FACEBOOK")) insertFbItem1(fbItem1);
		if(params.getRegieNative().equals("FACEBOOK2")) insertFbItem2(fbItem2);
		if(putAutoPromoFirst || params.getRegieNative().equals("AUTOPROMO")) insertAutoPromoItem(autoPromoItem);

		setAdInCubeList(adInCubeItems);

		if(!params.getRegieNative().equals("FACEBOOK")) insertFbItem1(fbItem1);
		if(!params.getRegieNative().equals("FACEBOOK2")) insertFbItem2(fbItem2);
		if(!putAutoPromoFirst && !params.getRegieNative().equals("AUTOPROMO")) insertAutoPromoItem(autoPromoItem);
	}

	public void setNativeItem(ObjRecyclerView item)
	{
		Log.i("MY_DEBUG", "RecyclerView setNative");

		// Dispatches on the first non-null ad field, in the same precedence as
		// ViewTypeHelper.getViewType.
		if(item.adAdInCube != null) setAdInCubeItem(item.adAdInCube);
		else if(item.adFb1 != null) setFbAd1(item.adFb1);
		else if(item.adFb2 != null) setFbAd2(item.adFb2);
		else if(item.adAutoPromo != null) setAutoPromoItem(item.adAutoPromo);
		else if(item.adUpdateApp != null) setUpdateAppItem(item.adUpdateApp);
	}

	public void setFbAd1(NativeAd ad)
	{
		if(ad == null) return;
		ObjRecyclerView item = new ObjRecyclerView();
		item.adFb1 = ad;
		insertFbItem1(item);
	}

	protected void insertFbItem1(ObjRecyclerView item)
	{
		if(item == null) return;
		fbItem1 = item;

		// Look for available empty places for the new Facebook Native Ads
		for(int i : getAdPositions())
		{
			// A slot is used when it equals the list size (append) or holds a content row (insert,
			// pushing content down); a slot past the end, or one holding another kind of ad, moves
			// the search on, and a Facebook 1 ad already there is replaced. Example: slots 2 and 7
			// with 5 content rows put the ad at 2, and the list grows to 6.
			if(items.size() == i || (items.size() > i && items.get(i).isAd() == false) )
			{
				items.add(i, fbItem1);
				notifyDataSetChanged();
				break;
			}
			else if(items.size() > i && items.get(i).adFb1 != null)
			{
				items.set(i, fbItem1);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Same slot search as insertFbItem1, for the second Facebook ad.
	 */
	protected void insertFbItem2(ObjRecyclerView item)
	{
		if(item == null) return;
		fbItem2 = item;

		// Look for available empty places for the new Facebook Native Ads
		for(int i : getAdPositions())
		{
			if(items.size() == i || (items.size() > i && items.get(i).isAd() == false) )
			{
				items.add(i, fbItem2);
				notifyDataSetChanged();
				break;
			}
			else if(items.size() > i && items.get(i).adFb2 != null)
			{
				items.set(i, fbItem2);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void setFbAd2(NativeAd ad)
	{
		if(ad == null) return;
		ObjRecyclerView item = new ObjRecyclerView();
		item.adFb2 = ad;
		insertFbItem2(item);
	}

	public abstract NativeAdViewHolder createViewHolder(View v, int type);

	public abstract View createAdView(ViewGroup parent);

	/**
	 * With clearStored false the row goes but fbItem1 stays for a later rebuild; true also drops
	 * it. The other clear methods follow the same rule.
	 */
	protected void clearFbItems1(boolean clearStored)
	{
		for(int i=0;i<lastAdPosition;i++)
		{
			if(items.size() > i && items.get(i).adFb1 != null)
			{
				items.remove(i);
			}
		}

		if(clearStored)
			fbItem1 = null;
	}

	protected void clearFbItems2(boolean clearStored)
	{
		for(int i=0;i<lastAdPosition;i++)
		{
			if(items.size() > i && items.get(i).adFb2 != null)
			{
				items.remove(i);
			}
		}

		if(clearStored)
			fbItem2 = null;
	}

	private List<Integer> getAdPositions()
	{
		return adPositions;
	}

	protected void setAdInCubeAds(List<com.adincube.sdk.NativeAd> list)
	{
		Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube List<ObjRecyclerView> a");

		// indexNativeMultiple is the 1-based ordinal within the list; three ads get 1, 2 and 3.
		// setAdInCubeList uses it to replace the AdInCube row with the same ordinal already
		// placed.
		List<ObjRecyclerView> newItems = new ArrayList<>();

		for(com.adincube.sdk.NativeAd nativeAd : list)
		{
			ObjRecyclerView item = new ObjRecyclerView();
			item.adAdInCube = nativeAd;
			item.indexNativeMultiple = newItems.size() + 1;
			newItems.add(item);
		}

		setAdInCubeList(newItems);
	}

	protected void setAdInCubeList(List<ObjRecyclerView> list)
	{
		Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube List<ObjRecyclerView> a");

		// A null list leaves the stored items and rows unchanged.
		if(list == null) return;

		// Becomes the stored list that rebuildItems reinserts; each item then runs the same slot
		// search as the other sources.
		adInCubeItems = list;
		for(ObjRecyclerView item : adInCubeItems)
		{
			// Look for available empty places for the new AdInCube Native Ad
			for(int i : getAdPositions())
			{
				if(items.size() == i || (items.size() > i && items.get(i).isAd() == false) )
				{
					items.add(i, item);
					notifyDataSetChanged();
					break;
				}
				else if(items.size() > i && items.get(i).adAdInCube != null && items.get(i).indexNativeMultiple == item.indexNativeMultiple)
				{
					items.set(i, item);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	protected void insertAdInCubeItem(ObjRecyclerView item)
	{
		Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube ObjRecyclerView a");

		if(item == null) return;

		// Look for available empty places for the new AdInCube Native Ad
		for(int i : getAdPositions())
		{
			if(items.size() == i || (items.size() > i && items.get(i).isAd() == false) )
			{
				items.add(i, item);
				notifyDataSetChanged();
				break;
			}
			else if(items.size() > i && items.get(i).adAdInCube != null && items.get(i).indexNativeMultiple == item.indexNativeMultiple)
			{
				items.set(i, item);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Appends one ad to the stored list with the next ordinal; with two stored ads this one gets
	 * 3.
	 */
	public void setAdInCubeItem(com.adincube.sdk.NativeAd ad)
	{
		Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube com.adincube.sdk.NativeAd ad");

		if(ad == null) return;

		ObjRecyclerView item = new ObjRecyclerView();
		item.adAdInCube = ad;
		item.indexNativeMultiple = adInCubeItems.size() + 1;
		adInCubeItems.add(item);
		insertAdInCubeItem(item);
	}

	protected void clearAdInCubeItems(boolean clearStored)
	{
		for(int i=0;i<lastAdPosition;i++)
		{
			if(items.size() > i && items.get(i).adAdInCube != null)
			{
				items.remove(i);
			}
		}
		if(clearStored)
			adInCubeItems = new ArrayList<>();
	}

	protected void insertAutoPromoItem(ObjRecyclerView item)
	{
		if(item == null) return;
		autoPromoItem = item;

		// Look for available empty places for the new AutoPromo Native Ad
		for(int i : getAdPositions())
		{
			if(items.size() == i || (items.size() > i && items.get(i).isAd() == false) )
			{
				items.add(i, autoPromoItem);
				notifyDataSetChanged();
				break;
			}
			else if(items.size() > i && items.get(i).adAutoPromo != null)
			{
				items.set(i, autoPromoItem);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void setAutoPromoItem(ConsentSettings ad)
	{
		Log.i("MY_DEBUG", "RecyclerView setNativeAutoPromo");
		// A null ad is ignored, leaving the stored auto-promo item as it was.
		if(ad == null) return;

		ObjRecyclerView item = new ObjRecyclerView();
		item.adAutoPromo = ad;
		insertAutoPromoItem(item);
	}

	protected void clearAutoPromoItems(boolean clearStored)
	{
		for(int i=0;i<lastAdPosition;i++)
		{
			if(items.size() > i && items.get(i).adAutoPromo != null)
			{
				items.remove(i);
			}
		}

		if(clearStored)
			autoPromoItem = null;
	}

	protected void insertUpdateAppItem(ObjRecyclerView item)
	{
		if(item == null) return;
		updateAppItem = item;

		// Look for available empty places for the new UpdateApp Native Ad
		for(int i : getAdPositions())
		{
			if(items.size() == i || (items.size() > i && items.get(i).isAd() == false) )
			{
				items.add(i, updateAppItem);
				notifyDataSetChanged();
				break;
			}
			else if(items.size() > i && items.get(i).adUpdateApp != null)
			{
				items.set(i, updateAppItem);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void setUpdateAppItem(ParamGestionApp param)
	{
		Log.i("MY_DEBUG", "RecyclerView setNativeUpdateApp");
		// A null parameter set is ignored, leaving the stored update-app item as it was.
		if(param == null) return;

		ObjRecyclerView item = new ObjRecyclerView();
		item.adUpdateApp = param;
		insertUpdateAppItem(item);
	}

	protected void clearUpdateAppItems(boolean clearStored)
	{
		for(int i=0;i<lastAdPosition;i++)
		{
			if(items.size() > i && items.get(i).adUpdateApp != null)
			{
				items.remove(i);
			}
		}

		if(clearStored)
			updateAppItem = null;
	}

	@Override
	public int getItemViewType(int position) {
		// Content rows have no ad field set, so ViewTypeHelper gives them 0.
		return ViewTypeHelper.getViewType(items.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types are the ones returned by ViewTypeHelper.getViewType
		switch (viewType) {
			// All five ad types share one view from createAdView; the type passed on lets the
			// subclass holder tell them apart.
			case 110: {
				View adView = createAdView(parent);
				return createViewHolder(adView, 110);
			}
			case 100: {
				View adView = createAdView(parent);
				return createViewHolder(adView, 100);
			}
			case 101: {
				View adView = createAdView(parent);
				return createViewHolder(adView, 101);
			}
			case 102: {
				View adView = createAdView(parent);
				return createViewHolder(adView, 102);
			}
			case 103: {
				View adView = createAdView(parent);
				return createViewHolder(adView, 103);
			}
			default: {
				return null;
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only NativeAdViewHolder holders are bound here. Any exception is printed and swallowed,
		// so a failing row does not escape onBindViewHolder.
		try{

			ObjRecyclerView unifiedAdListItem = items.get(position);
			if (holder instanceof NativeAdViewHolder)
			{
				NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
				ViewTypeHelper.bindViewHolder(adHolder, holder.getItemViewType(), unifiedAdListItem);
			}
		}
		catch(Exception e) {e.printStackTrace();}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onDataReady() {}
}
