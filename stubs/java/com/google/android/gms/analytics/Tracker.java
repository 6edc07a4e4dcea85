/*
 * Stand-in for Google Analytics' Tracker (not served by any registry): it takes the app's screen
 * views and sends no hit anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
