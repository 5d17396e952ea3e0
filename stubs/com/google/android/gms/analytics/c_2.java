// Stand-in for Google Analytics' HitBuilders (obfuscated c_2; no registry here serves it): its
// b_2 builds a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    // Screen-view hit builder.
    public static class b_2 {

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
