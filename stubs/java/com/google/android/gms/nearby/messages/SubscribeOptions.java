// Stand-in for com.google.android.gms.nearby.messages.SubscribeOptions of play-services-nearby (see
// com.google.android.gms.nearby.Nearby). Only the members the app calls.
package com.google.android.gms.nearby.messages;

public final class SubscribeOptions {

    private SubscribeOptions() {
    }

    public static final class Builder {

        public Builder setStrategy(Strategy strategy) {
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions();
        }
    }
}
