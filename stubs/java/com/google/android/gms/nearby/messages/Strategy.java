// Stand-in for com.google.android.gms.nearby.messages.Strategy of play-services-nearby (see
// com.google.android.gms.nearby.Nearby): how a subscription looks for messages. Only the members
// the app calls.
package com.google.android.gms.nearby.messages;

public final class Strategy {

    /**
     * Bluetooth Low Energy scans only, the strategy for beacons.
     */
    public static final Strategy BLE_ONLY = new Strategy();

    private Strategy() {
    }
}
