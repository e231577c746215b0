package br.com.obnelia.tools.featuredapps.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean;

/**
 * Opens another app from the app.
 */
public final class UtilsExternalAction {

    public static final String LOG_TAG = UtilsExternalAction.class.getSimpleName();
    public static final String PARAM_REFERRER = "referrer";

    private UtilsExternalAction() {
    }

    /**
     * Opens the app when it is installed, else its store address.
     */
    public static void openPlayStoreOrApplication(final Context context, final FeaturedAppBean bean) {
        openPlayStoreOrApplication(context, bean, null);
    }

    /**
     * Opens the app when it is installed, else its store address with the referrer (the store's
     * install referrer), when there is one.
     */
    public static void openPlayStoreOrApplication(final Context context, final FeaturedAppBean bean,
            final String referrer) {
        Intent intent = bean.getPackageName() != null
                ? context.getPackageManager().getLaunchIntentForPackage(bean.getPackageName()) : null;
        if (intent == null) {
            Uri store = Uri.parse(bean.getStoreUrl());
            if (referrer != null) {
                store = store.buildUpon().appendQueryParameter(PARAM_REFERRER, referrer).build();
            }
            intent = new Intent(Intent.ACTION_VIEW, store);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Log.w(LOG_TAG, "Nada abre " + intent.getData(), e);
        }
    }
}
