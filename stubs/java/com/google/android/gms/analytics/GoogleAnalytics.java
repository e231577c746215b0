// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of play-services-analytics, which no
// registry serves in a usable form: only what GATracker calls (getInstance, newTracker). Nothing is sent
// anywhere: the hits its trackers are given are kept, in order, in getSentHits().
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final List<Map<String, String>> mSentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(final String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * The hits sent through this instance's trackers, as Measurement Protocol parameters ("&tid", "&t",
     * "&cd", "&ec", "&ea", "&el", "&ev", "&cdN", "&cmN").
     */
    public List<Map<String, String>> getSentHits() {
        return mSentHits;
    }

    void record(final Map<String, String> hit) {
        mSentHits.add(hit);
    }
}
