// Stand-in for the Android support library's fragment manager (obfuscated n; no registry here
// serves it): hands lookups and transactions on to the framework android.app.FragmentManager.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;

public class n {

    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    // Finds the fragment added under this tag, or null.
    public Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    // Begins a transaction.
    public o a() {
        return new o(manager.beginTransaction());
    }
}
