package com.torromex.flowsensesdk.InAppEvent;

import android.content.Context;
import android.os.AsyncTask;

import com.torromex.flowsensesdk.Model.DeviceModel;
import com.torromex.flowsensesdk.Network.ApiClient;
import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's events (push arrived/clicked/dismissed, locations, geofence check-ins): each is stored first, then the
 * stored events go to the Torromex server ("events") together; the ones the server took are dropped, the others
 * wait for the next send.
 */
public class InAppEvent {

    public static final String PATH = "events";
    public static final String STORE_KEY = "FSStoredEvents";

    private static final Object LOCK = new Object();
    private static final Object SEND_LOCK = new Object();

    public void SaveAndSendEventPush(Context context, String name, Map<String, String> params) {
        save(context, name, params);
        sendStoredEvents(context);
    }

    public void SaveAndSendEvent(Context context, String name, Map<String, Object> params) {
        save(context, name, params);
        sendStoredEvents(context);
    }

    private void save(Context context, String name, Map<String, ?> params) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", name);
            event.put("timestamp", System.currentTimeMillis());
            event.put("params", new JSONObject(params));
            synchronized (LOCK) {
                JSONArray events = stored(context);
                events.put(event);
                PreferenceStore.putString(STORE_KEY, events.toString(), context);
            }
        } catch (Exception e) {
            SdkLogger.log(3, "Could not store event " + name + ": " + e);
        }
    }

    private static JSONArray stored(Context context) throws Exception {
        return new JSONArray(PreferenceStore.getString(STORE_KEY, "[]", context));
    }

    /** Sends the stored events in the background, once the device is registered. */
    public void sendStoredEvents(Context context) {
        final Context app = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DeviceModel device = DeviceModel.getInstance(app);
                if (device.getTorromex_id() == null) {
                    return;
                }
                synchronized (SEND_LOCK) {
                    try {
                        JSONArray events;
                        synchronized (LOCK) {
                            events = stored(app);
                        }
                        if (events.length() == 0) {
                            return;
                        }
                        String answer = new ApiClient().postForm(app, PATH, new FormBuilder().add("events", events.toString()),
                                device.getInstall_id(), device.getAuth_token());
                        if (answer == null) {
                            return;
                        }
                        synchronized (LOCK) {
                            JSONArray now = stored(app);
                            JSONArray left = new JSONArray();
                            for (int i = events.length(); i < now.length(); i++) {
                                left.put(now.get(i));
                            }
                            PreferenceStore.putString(STORE_KEY, left.toString(), app);
                        }
                    } catch (Exception e) {
                        SdkLogger.log(3, "Could not send events: " + e);
                    }
                }
            }
        });
    }
}
