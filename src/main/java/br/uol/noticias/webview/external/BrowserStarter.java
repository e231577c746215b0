/*
 * Opens ExternalBrowserActivity for a BrowserBean and passes along a flag about sending the
 * analytics track.
 */
package br.uol.noticias.webview.external;

import android.content.Context;
import android.content.Intent;

public class BrowserStarter {

    public static void openExternalBrowser(final Context context, final BrowserBean browserBean, final boolean needSendOmniture) {
        final Intent browserIntent = new Intent(context, ExternalBrowserActivity.class);
        // Lets the activity start from a context that is not an Activity.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.putExtra("br.uol.noticias.extra.EXTRA_CONTENT_ITEM", browserBean);
        browserIntent.putExtra("br.uol.noticias.extra.EXTRA_EXTERNAL_WEBVIEW_OMNITURE", needSendOmniture);
        context.startActivity(browserIntent);
    }
}
