package br.com.obnelia.tools.versiontracker.model.business;

import android.content.Context;

import br.com.obnelia.tools.versiontracker.UOLVersionTrackerSingleton;
import br.com.obnelia.tools.versiontracker.model.bean.config.VersionsConfigBean;
import br.com.obnelia.tools.versiontracker.model.business.util.UtilsConfig;
import br.com.obnelia.tools.versiontracker.model.enums.DialogUpdateConfigType;

/**
 * Compares the installed version of the app with the versions of the config.
 */
public class RemoteControlBO {

    /**
     * A version below the config's minimum must update; below its last version it may update. A
     * version the config doesn't name asks for nothing.
     */
    public DialogUpdateConfigType handleRemoteConfig(final Context context) {
        final VersionsConfigBean versions = UOLVersionTrackerSingleton.getInstance().getVersionConfig();
        final String installed = new UtilsConfig().getApplicationVersionName(context);
        final DialogUpdateConfigType type;
        if (versions != null && versions.getMinVersion() != null && compareVersions(installed, versions.getMinVersion()) < 0) {
            type = DialogUpdateConfigType.DIALOG_CONFIG_FORCE_UPDATE;
        } else if (versions != null && versions.getLastVersion() != null && compareVersions(installed, versions.getLastVersion()) < 0) {
            type = DialogUpdateConfigType.DIALOG_CONFIG_OPTIONAL_UPDATE;
        } else {
            type = DialogUpdateConfigType.DIALOG_CONFIG_NO_UPDATE;
        }
        return type;
    }

    /**
     * Compares dotted versions part by part, as numbers: "4.10" is after "4.9", and a missing part
     * counts as 0.
     */
    static int compareVersions(final String first, final String second) {
        final String[] firstParts = first.split("\\.");
        final String[] secondParts = second.split("\\.");
        int result = 0;
        for (int i = 0; result == 0 && i < Math.max(firstParts.length, secondParts.length); i++) {
            result = Integer.compare(versionPart(firstParts, i), versionPart(secondParts, i));
        }
        return result;
    }

    private static int versionPart(final String[] parts, final int index) {
        int part = 0;
        if (index < parts.length) {
            final String digits = parts[index].replaceAll("\\D.*", "");
            part = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
        return part;
    }
}
