/*
 * Stand-in for Google Analytics' HitBuilders (not served by any registry): a screen view hit is
 * an empty map, as the Tracker stand-in sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }
}
