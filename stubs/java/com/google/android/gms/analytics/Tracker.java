// Stand-in for com.google.android.gms.analytics.Tracker of play-services-analytics (see GoogleAnalytics):
// setScreenName and send, as GATracker calls them. A sent hit gets the tracking id and the current screen
// name, as the real tracker adds them, and is recorded by its GoogleAnalytics.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics mAnalytics;
    private final String mTrackingId;
    private String mScreenName;

    Tracker(final GoogleAnalytics analytics, final String trackingId) {
        mAnalytics = analytics;
        mTrackingId = trackingId;
    }

    public void setScreenName(final String screenName) {
        mScreenName = screenName;
    }

    public void send(final Map<String, String> params) {
        final Map<String, String> hit = new LinkedHashMap<>();
        hit.put("&tid", mTrackingId);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        hit.putAll(params);
        mAnalytics.record(hit);
    }
}
