// Stand-in for the Android support library's FragmentTransaction (no registry here serves it as
// a jar): hands replace, back stack and commit on to the framework android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // Replaces the container's fragments with this one, under this tag.
    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        // Takes a framework Fragment, where the support library's replace takes its own Fragment
        // class.
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    // Adds the transaction to the back stack under this name (may be null).
    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    // Commits; returns the back stack entry id, or a negative number when not added to it.
    public int commit() {
        return transaction.commit();
    }
}
