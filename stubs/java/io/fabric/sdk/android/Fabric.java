// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, which no registry serves): the Builder and with()
// as UOLFabricManager calls them. with() keeps the kits it is given started; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static volatile Fabric sInstance;

    private final List<Kit> mKits;
    private final boolean mDebuggable;

    Fabric(final List<Kit> kits, final boolean debuggable) {
        mKits = kits;
        mDebuggable = debuggable;
    }

    public static Fabric with(final Fabric fabric) {
        sInstance = fabric;
        Log.i(TAG, "Started " + fabric.mKits + (fabric.mDebuggable ? " (debuggable)" : ""));
        return fabric;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static class Builder {

        private List<Kit> mKits = Collections.emptyList();
        private boolean mDebuggable;

        public Builder(final Context context) {
        }

        public Builder kits(final Kit... kits) {
            mKits = Arrays.asList(kits);
            return this;
        }

        public Builder debuggable(final boolean enabled) {
            mDebuggable = enabled;
            return this;
        }

        public Fabric build() {
            return new Fabric(mKits, mDebuggable);
        }
    }
}
