/*
 * Keeps one SYNC proxy for the whole process in a static field; it is created when a start command
 * arrives with a non-null intent while Bluetooth is enabled, and it is disposed in onDestroy.
 * Subclasses supply the app id, name, spoken name, media flag and home step in init(), which runs
 * during construction. stopService queues a delayed check that stops the service only when the
 * proxy is absent or disconnected, and any new start command cancels that check. The static
 * instance exists only between onCreate and onDestroy.
 */
package br.com.obnelia.tools.sync.applink;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import br.com.obnelia.tools.sync.applink.model.AppLinkScreenStep;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.enums.Language;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

import java.util.Vector;

/**
 * Service that holds the SYNC proxy.
 * The service {@link #mAppId},{@link #mAppName},{@link #mAppNameSpeak},{@link #mIsMediaApp} and application first view {@link #mHomeStep}
 * are expected to be set by the subclass in {@link #init()}.
 */
public abstract class AppLinkService extends Service {

    public static final String TAG = AppLinkService.class.getCanonicalName();
    /**
     * Delay in milliseconds (5000) before the queued stop check runs.
     */
    private static final int STOP_SERVICE_DELAY = 5000;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    private static AppLinkService instance;
    protected AppLinkScreenStep mHomeStep;
    protected String mAppName;
    protected String mAppId;
    protected String mAppNameSpeak;
    protected boolean mIsMediaApp;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the service, and the
     * delayed stop check runs on that thread.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Shared by every caller of getProxy; only startProxy creates it and only disposeSyncProxy
     * nulls it.
     */
    private static SyncProxyALM mProxy;
    private BluetoothAdapter mBtAdapter;

    public AppLinkService() {
        // init runs during construction, so the subclass values are already in place when
        // onStartCommand later calls startProxy.
        init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Applink: onCreate");
        instance = this;
    }

    /**
     * Calls {@link #startProxy()} if the bluetooth is enabled
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Applink: onStartCommand");
        // Cancels any pending stop check, so a check queued before this restart cannot stop the
        // service.
        mHandler.removeCallbacks(mStopServiceRunnable);
        // With a null intent neither the adapter nor the proxy is touched.
        if (intent != null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBtAdapter != null && mBtAdapter.isEnabled())
                startProxy();
        }
        // Asks the system to redeliver the last intent after the process is killed, so the
        // Bluetooth check and proxy start run again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Applink: onDestroy");
        // The proxy is released before the instance is cleared, while getInstance still returns
        // this service.
        disposeSyncProxy();
        LockScreenManager.clearLockScreen();
        instance = null;
        super.onDestroy();
    }

    public AppLinkScreenStep getHomeStep() {
        return mHomeStep;
    }

    protected abstract void init();

    public static AppLinkService getInstance() {
        return instance;
    }

    public static synchronized SyncProxyALM getProxy() {
        return mProxy;
    }

    /*Will call {@link mStopServiceRunnable} {@link STOP_SERVICE_DELAY} miliseconds later,
     *replacing any call that is still pending
     */
    public void stopService() {
        Log.d(TAG, "Applink: stopService");
        // Removing before posting keeps at most one stop check pending, and calling again restarts
        // the 5000 ms wait.
        mHandler.removeCallbacks(mStopServiceRunnable);
        mHandler.postDelayed(mStopServiceRunnable, STOP_SERVICE_DELAY);
    }

    private final Runnable mStopServiceRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Applink: mStopServiceRunnable");
            // Example: if stopService is called at time t and the proxy is still connected at
            // t+5000, the service keeps running and nothing queues another check.
            if (mProxy == null || !mProxy.getIsConnected()) {
                Log.d(TAG, "Applink: proxy == null || !proxy.getIsConnected()");
                mHandler.removeCallbacks(mStopServiceRunnable);
                stopSelf();
            } else{
                Log.d(TAG, "Applink: As long as the proxy is null or not connected to SYNC, stop the service");
            }
        }
    };


    /**
     * Instance the SyncProxyAlm
     */
    public void startProxy() {
        Log.d(TAG, "Applink: startProxy");

        // An existing proxy is reused, so repeated start commands never build a second one.
        if (mProxy == null) {
            try {
                Log.d(TAG, String.format("Applink: appId: %s appName: %s appNameSpeak: %s isMediaApp: %b",mAppId,mAppName,mAppNameSpeak,mIsMediaApp));
                TTSChunk tts = new TTSChunk();
                tts.setText(mAppNameSpeak);
                tts.setType(SpeechCapabilities.TEXT);
                Vector<TTSChunk> ttsVector = new Vector<TTSChunk>(1);
                ttsVector.add(tts);
                // The screen manager singleton is passed as the listener for proxy callbacks, the
                // spoken name becomes a single text TTS chunk, and the language is fixed to PT_BR.
                mProxy = new SyncProxyALM(AppLinkScreenManager.getInstance(), null, mAppName, ttsVector, null, null, mIsMediaApp, null, Language.PT_BR, null, mAppId, null, false, false);
            } catch (SyncException e) {
                Log.d(TAG, "Applink: SyncException startProxy(): "+e.getSyncExceptionCause());
                e.printStackTrace();
                // error creating proxy,
                if (mProxy == null) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * If proxy is instanced, call {@link SyncProxyALM#dispose()} and set the instanced proxy to null
     */
    public void disposeSyncProxy() {
        Log.d(TAG, "Applink: disposeSyncProxy");
        // The null check makes repeated calls harmless.
        if (mProxy != null) {
            try {
                mProxy.dispose();
            } catch (SyncException e) {
                e.printStackTrace();
            }
            // Cleared even when dispose threw, so the next startProxy builds a fresh proxy.
            mProxy = null;
            LockScreenManager.clearLockScreen();
        }
    }

    /**
     * Resets the existing proxy, or instances a new one if there is none.
     */
    public void reset() {
        Log.d(TAG, "Applink: reset");
        if (mProxy != null) {
            Log.d(TAG, "Applink: proxy != null");
            try {
                mProxy.resetProxy();
                Log.d(TAG, "Applink: proxy.resetProxy();");
            } catch (SyncException e) {
                e.printStackTrace();
                // something goes wrong, & the proxy returns as null, stop the service.
                // do not want a running service with a null proxy
                if (mProxy == null) {
                    stopSelf();
                    Log.d(TAG, "Applink: syncException: " + e.getMessage());
                }
            }
        } else {
           // With no proxy, reset falls back to creating one.
           startProxy();
        }
    }

}
