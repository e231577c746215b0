/*
 * Holds one shared SDL proxy connection and routes start, reset, dispose, request sending and
 * display-capability queries through it. startSyncProxy reads the app id, name, spoken name and
 * media flag from UOLSyncApplinkManager, so those setters must run first, and registers
 * SyncAppLinkScreenManager's instance as the listener for proxy events. Each operation checks
 * mProxy for null and logs SdlException rather than rethrowing, so callers get no error signal.
 * disposeSyncProxy clears the proxy and closes the lock screen, after which resetSyncProxy or
 * startSyncProxy builds a new one.
 */
package br.com.obnelia.tools.sync.applink.controller;

import android.util.Log;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.SdlProxyALM;
import com.smartdevicelink.proxy.rpc.TTSChunk;
import com.smartdevicelink.proxy.rpc.enums.DisplayType;
import com.smartdevicelink.proxy.rpc.enums.Language;
import com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities;

import java.util.Vector;

/**
 * Wrapper para o SdlProxyALM
 */
public final class SyncProxyManager {

    /**
     * Null until startSyncProxy succeeds and again after disposeSyncProxy; if the constructor
     * throws, it stays null.
     */
    private SdlProxyALM mProxy;
    private static SyncProxyManager sInstance;
    private static final String LOG_TAG = SyncProxyManager.class.getSimpleName();

    private SyncProxyManager() {
        // Empty private constructor
    }

    public static SyncProxyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SyncProxyManager();
        }
        return sInstance;
    }

    public final SdlProxyALM getProxy() {
        return mProxy;
    }

    public final boolean isSyncProxyDisconnected() {
        // Also true before the first start and after dispose, not only after a lost connection.
        return mProxy == null || !mProxy.getIsConnected();
    }

    public final void startSyncProxy() {
        // Calling start while a proxy exists does nothing, even if that proxy is disconnected; use
        // resetSyncProxy for that.
        if (mProxy == null) {
            try {
                String appId = UOLSyncApplinkManager.getInstance().getAppId();
                String appName = UOLSyncApplinkManager.getInstance().getAppName();
                String appNameSpeak = UOLSyncApplinkManager.getInstance().getAppNameSpeak();
                boolean isMediaApp = UOLSyncApplinkManager.getInstance().isMediaApp();

                String.format("[SYNC] appId: %s appName: %s appNameSpeak: %s isMediaApp: %b", appId, appName, appNameSpeak, isMediaApp);

                // The spoken app name goes in as a one-element TTS chunk list, and the language is
                // fixed to PT_BR.
                TTSChunk ttsChunk = new TTSChunk();
                ttsChunk.setText(appNameSpeak);
                ttsChunk.setType(SpeechCapabilities.TEXT);
                Vector<TTSChunk> vector = new Vector<TTSChunk>(1);
                vector.add(ttsChunk);

                mProxy = new SdlProxyALM(SyncAppLinkScreenManager.getInstance(),
                        null, appName, vector, null, null, isMediaApp, null,
                        Language.PT_BR, null,appId, null, false, false);
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] SyncException startProxy()", e);
            } catch (Exception e) {
                Log.e(LOG_TAG, "[SYNC] Exception startProxy()", e);
            }
        }
    }

    public final void disposeSyncProxy() {
        if (mProxy != null) {
            try {
                mProxy.dispose();
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] SyncException disposeSyncProxy()", e);
            }
            // Cleared even when dispose threw, so the next start always builds a fresh proxy.
            mProxy = null;

            LockScreenManager.getInstance().closeLockScreen();
        }
    }

    public final void resetSyncProxy() {
        if (mProxy != null) {
            try {
                mProxy.resetProxy();
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] SyncException resetSyncProxy()", e);
            }
        } else {
            // With no proxy, reset falls back to creating one from the current app settings.
            startSyncProxy();
        }
    }

    public final void sendRPCRequest(RPCRequest request) {
        // Requests sent with no proxy are dropped silently.
        if (mProxy != null) {
            try {
                mProxy.sendRPCRequest(request);
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] SyncException sendRPCRequest()", e);
            }
        }
    }

    public final boolean checkIfModuleSupportsGraphics() {
        boolean ifGraphicSupported = false;

        if (mProxy != null) {
            try {
                // A null graphicSupported value from the head unit counts as false.
                ifGraphicSupported = mProxy.getDisplayCapabilities().getGraphicSupported() != null ? mProxy.getDisplayCapabilities().getGraphicSupported() : false;
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] SyncException getDisplayCapabilities()", e);
            }
        }

        return ifGraphicSupported;
    }

    public final boolean isSync3Module() {
        // With no proxy or a failed query the type is null, so this returns false.
        return getDisplayType() == DisplayType.GEN3_8_INCH;
    }

    private DisplayType getDisplayType() {
        DisplayType displayType = null;

        if (mProxy != null) {
            try {
                displayType = mProxy.getDisplayCapabilities().getDisplayType();
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] SyncException getDisplayType()", e);
            }
        }

        return displayType;
    }
}
