package br.com.obnelia.tools.sync.applink.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import br.com.obnelia.tools.sync.applink.R;
import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;

/**
 * The service that holds the car link while the phone is connected to the car: SyncAppLinkConnection starts it (in
 * the foreground), it hands the app's id, names, icon, home step and lock screen listener to UOLSyncApplinkManager and
 * LockScreenManager, and opens the proxy through SyncProxyManager. Subclasses give the app's values. The car link layer
 * on the older Ford SDK does the same in AppLinkService.
 */
public abstract class SyncAppLinkService extends Service {

    private static final int STOP_SERVICE_DELAY = 5000;
    private static final int NOTIFICATION_ID = 0x5C;
    private static final String NOTIFICATION_CHANNEL = "sync_applink";

    private static SyncAppLinkService sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The service stops only once the proxy is gone or disconnected; else another stopService is needed. */
    private final Runnable mStopServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (SyncProxyManager.getInstance().isSyncProxyDisconnected()) {
                stopSelf();
            }
        }
    };

    /**
     * Null before onCreate and after onDestroy.
     */
    public static SyncAppLinkService getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        UOLSyncApplinkManager manager = UOLSyncApplinkManager.getInstance();
        manager.setAppId(getAppId());
        manager.setAppName(getAppName());
        manager.setAppNameSpeak(getAppNameSpeak());
        manager.setIsMediaApp(isMediaApp());
        manager.setIconByteArray(getIconByteArray());
        manager.setHomeStep(getHomeStep());
        LockScreenManager.getInstance().setSyncAppLinkLockScreenListener(getSyncAppLinkLockScreenListener());
    }

    /**
     * Runs in the foreground (the connection starts it with startForegroundService), cancels a pending stop and, with
     * Bluetooth on, opens the proxy.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, createNotification());
        mHandler.removeCallbacks(mStopServiceRunnable);
        if (intent != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                SyncProxyManager.getInstance().startSyncProxy();
            }
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mStopServiceRunnable);
        SyncProxyManager.getInstance().disposeSyncProxy();
        LockScreenManager.getInstance().closeLockScreen();
        sInstance = null;
        super.onDestroy();
    }

    /**
     * Stops the service STOP_SERVICE_DELAY ms after the latest call, if the proxy is disconnected by then.
     */
    public void stopService() {
        mHandler.removeCallbacks(mStopServiceRunnable);
        mHandler.postDelayed(mStopServiceRunnable, STOP_SERVICE_DELAY);
    }

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract boolean isMediaApp();

    public abstract String getAppNameSpeak();

    public abstract byte[] getIconByteArray();

    public abstract AbstractSyncAppLinkScreenStep getHomeStep();

    public abstract ISyncAppLinkLockScreenListener getSyncAppLinkLockScreenListener();

    private Notification createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL, getString(R.string.sync_applink_notification_channel),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(getAppName())
                .setContentText(getString(R.string.sync_applink_notification_text))
                .build();
    }
}
