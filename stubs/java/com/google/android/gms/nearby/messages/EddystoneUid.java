// Stand-in for com.google.android.gms.nearby.messages.EddystoneUid of play-services-nearby (see
// com.google.android.gms.nearby.Nearby): the id of an Eddystone beacon, as hex namespace and
// instance. Only the members the app calls.
package com.google.android.gms.nearby.messages;

public class EddystoneUid {

    private final String namespace;
    private final String instance;

    private EddystoneUid(String namespace, String instance) {
        this.namespace = namespace;
        this.instance = instance;
    }

    /**
     * The beacon id a message carries. Like the library for a message that isn't an Eddystone UID,
     * it throws: no message here carries one.
     */
    public static EddystoneUid from(Message message) {
        throw new IllegalArgumentException("Not an Eddystone UID message: " + message);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getInstance() {
        return instance;
    }
}
