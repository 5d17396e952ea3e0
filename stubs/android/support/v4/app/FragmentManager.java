// Stand-in for the Android support library's FragmentManager (no registry here serves it as a
// jar): hands lookups and transactions on to the framework android.app.FragmentManager.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    // Finds the fragment added under this tag, or null.
    public Fragment findFragmentByTag(String tag) {
        // Gives a framework Fragment, unlike the support library's own Fragment type.
        return manager.findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
