/*
 * Puts the base menu above a WebView and loads into it the address held by the url_nos_apps string
 * resource, with no other logic.
 */
package info.quavono.science;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import info.quavono.science.bars.MenuBase;

/**
 * The maker's other apps, shown from their store page.
 */
public class NosAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GestionActivity activity = (GestionActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_nos_apps, container, false);
        // The menu is built before the page loads, and both happen again each time the fragment's
        // view is recreated.
        new MenuBase(activity, (LinearLayout) view.findViewById(R.id.ll_menu), activity.settings, activity.fontHelper);
        ((WebView) view.findViewById(R.id.webview)).loadUrl(getString(R.string.url_nos_apps));
        return view;
    }
}
