/*
 * Holds title, body and button texts, each starting as an empty string rather than null.
 */
package com.obtalin.ravenesslibrary.gestionapp.settings.model;

public class LabelTriple {

    public String title = "";
    public String body = "";
    public String button = "";
}
