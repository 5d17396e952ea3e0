/*
 * Maps a list item to its ad view type and routes binding to the matching NativeAdViewHolder
 * method for PubRecyclerAdapter. getViewType's codes are the values that bindViewHolder and the
 * adapter's onCreateViewHolder switch on.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public abstract class ViewTypeHelper
{
    // 110: AdInCube, 100: Facebook 1, 101: Facebook 2, 102: auto-promo, 103: update app
    public static int getViewType(ObjRecyclerView item)
    {
        // Checked in this order, so an item with several ad fields set takes the first match; an
        // item with none gets 0, which marks a content row.
        if (item.adAdInCube != null) return 110;
        else if (item.adFb1 != null) return 100;
        else if (item.adFb2 != null) return 101;
        else if (item.adAutoPromo != null) return 102;
        else if (item.adUpdateApp != null) return 103;
        else return 0;
    }

    /**
     * Both Facebook types go to bindFacebookAd with the type passed through. Each call is wrapped
     * so a binding exception is only printed, and a type with no case, such as 0, binds nothing.
     */
    public static void bindViewHolder(NativeAdViewHolder adHolder, int viewType, ObjRecyclerView unifiedAdListItem)
    {
        switch (viewType) {
            case 110: {
                try {
                    adHolder.bindAdInCube(unifiedAdListItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 100: {
                try
                {
                    adHolder.bindFacebookAd(unifiedAdListItem, 100);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case 101: {
                try
                {
                    adHolder.bindFacebookAd(unifiedAdListItem, 101);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case 102:
                try{
                    adHolder.bindAutoPromo(unifiedAdListItem);
                }
                catch(Exception e) {e.printStackTrace();}
                break;
            case 103:
                try{
                    adHolder.bindUpdateApp(unifiedAdListItem);
                }
                catch(Exception e) {e.printStackTrace();}
                break;
        }
    }
}
