// Stand-in for the Android support library's fragment transaction (obfuscated o; no registry here
// serves it): hands replace, back stack and commit on to the framework android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class o {

    private final FragmentTransaction transaction;

    public o(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // Replaces the container's fragments with this one, under this tag.
    public o b(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    // Adds the transaction to the back stack under this name (may be null).
    public o a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    // Commits; returns the back stack entry id, or a negative number when not added to it.
    public int c() {
        return transaction.commit();
    }
}
