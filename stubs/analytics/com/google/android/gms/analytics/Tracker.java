/*
 * Stand-in for Google Analytics' Tracker (not served here): each hit it is sent is written to the
 * log under the tag "Tracker", with the screen name last set, instead of going to a server.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<>(hit);
        fields.put("screen", screenName);
        Log.i("Tracker", trackingId + " " + fields);
    }
}
