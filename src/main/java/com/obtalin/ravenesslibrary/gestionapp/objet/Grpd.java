/*
 * Held by ParamGestionApp as NOTRE_GRPD, so it is filled together with the parameters. Fields
 * ending in 1 belong to the first page and those ending in 2 to the second.
 */
package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * Texts and switches of the two consent pages. Starts disabled, with empty texts.
 */
public class Grpd {

    public boolean ENABLED = false;
    public boolean ENABLE_REFUSE = false;

    public String TITRE1 = "";
    public String DESCRIPTION1 = "";
    public String BT_ACCEPT = "";
    public String BT_REFUSE = "";
    public String READ_MORE = "";

    public String TITRE2 = "";
    public String DESCRIPTION2 = "";
    public String ADS_NETWORK_TRACKING = "";
    public String BT_CONFIRM = "";
}
