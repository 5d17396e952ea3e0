// Stand-in for the Android support library's AppCompatActivity (no registry here serves it as a
// jar): a framework Activity that hands fragment work to the framework FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call, where AppCompatActivity returns the same manager.
        return new FragmentManager(getFragmentManager());
    }

    // As the support library's activity does, back pops the fragment back stack first.
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
