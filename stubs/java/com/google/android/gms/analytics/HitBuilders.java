// Stand-in for com.google.android.gms.analytics.HitBuilders of play-services-analytics (see GoogleAnalytics):
// the event and screen view builders with the setters GATracker calls; build() gives the hit's Measurement
// Protocol parameters.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> mParams = new LinkedHashMap<>();

        protected HitBuilder(final String hitType) {
            mParams.put("&t", hitType);
        }

        @SuppressWarnings("unchecked")
        protected T set(final String name, final String value) {
            mParams.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(final int index, final String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCustomMetric(final int index, final float metric) {
            return set("&cm" + index, Float.toString(metric));
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mParams);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(final String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(final String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(final String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(final long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
