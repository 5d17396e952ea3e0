/*
 * Holds a title and a body text, each starting as an empty string rather than null.
 */
package com.obtalin.ravenesslibrary.gestionapp.settings.model;

public class LabelPair {
    public String title = "";
    public String body = "";
}
