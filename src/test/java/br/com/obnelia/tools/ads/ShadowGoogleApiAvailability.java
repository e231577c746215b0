package br.com.obnelia.tools.ads;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services: the Robolectric device has none, so the tests that
 * build ad views or sign in with Google report them available (applied per test class with @Config(shadows = ...)).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    public int isGooglePlayServicesAvailable(final Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** The Google sign-in client's check, with the version it needs. */
    @Implementation
    public int isGooglePlayServicesAvailable(final Context context, final int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
