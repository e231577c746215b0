/*
 * Starts and stops the sync proxy service for the Bluetooth receiver, reaching the running
 * AppLinkService through its static accessors. Starting depends on a subclass-supplied
 * ICallbackStartService to send the service intent, so a null callback makes a start attempt only
 * log.
 */
package br.com.obnelia.tools.sync.applink;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

abstract public class AppLinkConnection implements IAppLinkConnectable {
    public static final String TAG = AppLinkConnection.class.getCanonicalName();

    protected ICallbackStartService mStartServiceInterface;

    public void startSyncProxyService() {
        Log.d(TAG, "startSyncProxyService()");

        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Starting is attempted only when a default adapter exists, is turned on and has at least
        // one paired device; otherwise nothing happens after the first log.
        if (mBtAdapter != null && mBtAdapter.isEnabled() && !mBtAdapter.getBondedDevices().isEmpty()) {
            if (mStartServiceInterface != null) {
                mStartServiceInterface.sendIntentService();
            }
            Log.d(TAG, "mStartServiceInterface ok?: " + (mStartServiceInterface != null) + " AppLinkService.getProxy() ok?: " + (AppLinkService.getProxy() != null));

        }
    }

    public void endSyncProxyService() {
        Log.d(TAG, "endSyncProxyService()");
        AppLinkService linkService = AppLinkService.getInstance();
        if (linkService != null) {
            linkService.stopService();
        }
        Log.d(TAG, "Applink: Parando sync proxy service");
    }
    /**
     * With a live proxy this resets the service; with no proxy it calls startProxy instead; with
     * no service instance it does nothing.
     */
    public void endSyncProxyInstance() {
        if (AppLinkService.getInstance() != null) {
            if (AppLinkService.getProxy() != null) {
                AppLinkService.getInstance().reset();
            } else {
                AppLinkService.getInstance().startProxy();
            }
            Log.d(TAG, "Applink: Parando sync proxy instance");
        }
    }
}
