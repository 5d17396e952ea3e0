// Stand-in for the Android support library's activity base (obfuscated c_2; no registry here
// serves it): a framework Activity that hands fragment work to the framework FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.n;

public class c_2 extends Activity {

    public n getSupportFragmentManager() {
        return new n(getFragmentManager());
    }

    // As the support library's activity does, back pops the fragment back stack first.
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
