// Stand-in for com.crashlytics.android.answers.Answers (Answers kit of Fabric, which no registry serves):
// getInstance and logCustom, as UOLFabricManager calls them. Events are written to the device log once
// Fabric was started; nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(final CustomEvent event) {
        if (Fabric.isInitialized()) {
            Log.i("Answers", event.toString());
        }
    }
}
