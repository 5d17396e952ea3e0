/*
 * Plain holder for a consent dialog's enabled flag and texts; every field starts non-null, as
 * empty strings or empty label objects.
 */
package com.obtalin.ravenesslibrary.gestionapp.settings.model;

public class ConsentSettings {

    public boolean enabled = false;

    public String title = "";
    public String message = "";
    public String appName = "";

    public LabelPair pair = new LabelPair();
    public LabelTriple triple = new LabelTriple();
}
