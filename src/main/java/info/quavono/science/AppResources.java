/*
 * Gives R.styleable.ComposantOnOffComplet a second name. The same array is shared, not copied.
 */
package info.quavono.science;

/**
 * Resource tables the custom views read.
 */
public final class AppResources {

    public static final class Styleable {
        // index 0: label text, index 1: text size
        public static final int[] ComposantOnOffComplet = R.styleable.ComposantOnOffComplet;
    }
}
