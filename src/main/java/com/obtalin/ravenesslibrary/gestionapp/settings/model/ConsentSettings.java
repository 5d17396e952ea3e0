package com.obtalin.ravenesslibrary.gestionapp.settings.model;

/**
 * Starts disabled, with empty texts and non-null nested label objects.
 */
public class ConsentSettings {

    public boolean enabled = false;

    public String firstText = "";
    public String secondText = "";
    public String thirdText = "";

    public LabelPair pair = new LabelPair();
    public LabelTriple triple = new LabelTriple();
}
