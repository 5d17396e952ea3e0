/*
 * The count is kept as a string and starts at "0".
 */
package info.quavono.objet;

/**
 * Server answer to a save: the number of articles this device has saved.
 */
public class Divers {

    public String NB_SAVED = "0";
}
