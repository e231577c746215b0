package br.com.obnelia.tools.versiontracker.model.business.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Versão instalada da aplicação.
 */
public class UtilsConfig {

    /**
     * The version name of the installed app, or an empty text when it can't be read.
     */
    public String getApplicationVersionName(final Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // Sem versão
        }
        return versionName != null ? versionName : "";
    }
}
