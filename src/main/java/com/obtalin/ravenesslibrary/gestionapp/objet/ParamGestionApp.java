/*
 * Besides the public fields, the REGIE_* strings and POSITION_NEXT_NATIVE are private. Gson sets
 * private fields by reflection, so they still come from the server answer, but code reads them
 * only through the getters. REGIE_NATIVE is the only one with a setter, so the native network can
 * be changed after loading. NativeAdViewHolder.bindUpdateApp shows the UPDATE_APP_* texts and
 * opens UPDATE_APP_NEW_LINK.
 */
package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * Ad management parameters, filled by Gson from param/get and stored by AppParameters. The
 * defaults are what the library runs on when nothing was ever loaded: every network and page off,
 * rating when the launch counter is 3 or a multiple of 10 (the counter reads 1 before the first
 * launch and each launch raises it, so 3 is the second launch), interstitials after 2 actions then
 * every 5.
 */
public class ParamGestionApp {

    /**
     * Never null by default, so the consent texts can be read before any load.
     */
    public Grpd NOTRE_GRPD = new Grpd();

    public boolean UPDATE_APP_SPLASH = false;
    public boolean UPDATE_APP_SPLASH_BLOCK = false;
    public boolean UPDATE_APP_NATIVE = false;
    public String UPDATE_APP_TITRE = "";
    public String UPDATE_APP_MESSAGE = "";
    public String UPDATE_APP_BUTTON = "";
    public String UPDATE_APP_CLOSE = "";
    public String UPDATE_APP_NEW_LINK = "";

    public int RATING_FIRST = 3;
    public int RATING_RECURRENT = 10;

    public boolean BANNER_ACTIVATE = false;
    public boolean BANNER_IF_NO_NATIVE_ACTIVATE = false;
    /**
     * Held as a string with "BOTTOM" as its default.
     */
    public String BANNIERE_POSITION = "BOTTOM";
    private String REGIE_BANNER = "";

    public boolean INTER_ACTIVATE = false;
    public int INTER_FIRST = 2;
    public int INTER_RECURRENT = 5;
    private String REGIE_INTER = "";

    public boolean NATIVE_ACTIVATE = false;
    public boolean MULTIPLE_NATIVE = false;
    public int POSITION_FIRST_NATIVE = 2;
    private int POSITION_NEXT_NATIVE = 5;
    private String REGIE_NATIVE = "";
    public int NB_LAUNCH_WITHOUT_CLICK_PUB = 0;
    public boolean AUTO_PROMO_ACTIVATE = false;

    public String FACEBOOK_BANNER = "";
    public String FACEBOOK_INTER = "";
    public String FACEBOOK_NATIVE = "";
    public String FACEBOOK_BANNER_2 = "";
    public String FACEBOOK_INTER_2 = "";
    public String FACEBOOK_NATIVE_2 = "";
    public boolean FACEBOOK_INTER_AT_LAUNCH = false;

    public String ADMOB_BANNER = "";
    public String ADMOB_INTER = "";
    public String ADMOB_NATIVE = "";

    public String OGURY_BANNER = "";
    public String OGURY_INTER = "";
    public String OGURY_NATIVE = "";

    public String ADINCUBE_APP_KEY = "";
    public boolean ADINCUBE_BANNER_ENABLED = false;
    public boolean ADINCUBE_INTER_ENABLED = false;
    public boolean ADINCUBE_NATIVE_ENABLED = false;
    public boolean ADINCUBE_INTER_AT_LAUNCH = false;
    public boolean ADINCUBE_GRPD = false;
    /**
     * A plain count with a default of 2.
     */
    public int ADINCUBE_MAX_NATIVE = 2;

    public String getRegieBanner() {
        return REGIE_BANNER;
    }

    public String getRegieInter() {
        return REGIE_INTER;
    }

    public String getRegieNative() {
        return REGIE_NATIVE;
    }

    /**
     * Changes only this object; nothing here saves it.
     */
    public void setRegieNative(String regie) {
        REGIE_NATIVE = regie;
    }

    public int getPositionNextNative() {
        return POSITION_NEXT_NATIVE;
    }
}
