package br.veltaren.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opening addresses outside the app.
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    /**
     * Opens the address in the app the system picks; nothing happens when none can.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app opens it
        }
    }
}
