/*
 * Supplies the app-specific settings that this class overrides from SyncAppLinkService: app id,
 * display and spoken names, the media-app flag, icon bytes, the first screen step and the
 * lock-screen listener. Each getter returns a constant or builds a new object on every call, so
 * nothing is cached between calls.
 */
package br.uol.noticias.controller.syncapplink;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.sync.applink.controller.ISyncAppLinkLockScreenListener;
import br.com.obnelia.tools.sync.applink.controller.SyncAppLinkService;
import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;
import br.uol.noticias.R;
import br.uol.noticias.view.syncapplink.SyncHomeScreenStep;

import java.io.ByteArrayOutputStream;

public class UOLSyncApplinkService extends SyncAppLinkService {

    public static final String APP_ID = "YOUR_SYNC_APPLINK_APP_ID"; //Place here the SyncApplink app id
    public static final String APP_NAME = "NewsApp";
    public static final boolean IS_MEDIA_APP = true;
    /**
     * Spoken form of APP_NAME, written as separate words.
     */
    public static final String APP_NAME_SPEAK = "News App";
    private static final int IMAGE_QUALITY = 100;

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public boolean isMediaApp() {
        return IS_MEDIA_APP;
    }

    @Override
    public String getAppNameSpeak() {
        return APP_NAME_SPEAK;
    }

    @Override
    public byte[] getIconByteArray() {
        // Decodes and compresses the icon on every call; callers that need it again should keep
        // the returned array.
        return convertIconToByteArray();
    }

    private byte[] convertIconToByteArray() {
        Context context = UOLSingleton.getInstance().getApplicationContext();
        Resources resources = context.getResources();
        // decodeResource returns null if the drawable cannot be decoded, and the compress call
        // below would then throw.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_uol_sync);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, stream);

        return stream.toByteArray();
    }

    @Override
    public AbstractSyncAppLinkScreenStep getHomeStep() {
        return new SyncHomeScreenStep();
    }

    @Override
    public ISyncAppLinkLockScreenListener getSyncAppLinkLockScreenListener() {
        return new UOLSyncAppLinkLockScreenListener();
    }
}
