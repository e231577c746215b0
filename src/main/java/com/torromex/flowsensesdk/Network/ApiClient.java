package com.torromex.flowsensesdk.Network;

import android.content.Context;

import com.torromex.flowsensesdk.SdkLogger;
import com.torromex.flowsensesdk.forms.FormBuilder;
import com.torromex.flowsensesdk.storage.PreferenceStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Torromex server's API. Its address is the "FSServerAddress" entry of the SDK's PreferenceStore or, while none
 * is saved, the app's string resource torromex_server. Requests name the device by its install id (X-Install-Id) and
 * the partner's auth token (Authorization); forms are posted url-encoded. Each call blocks and returns the answer's
 * text, or null when the server can't be reached or answers with an error status.
 */
public class ApiClient {

    public static final String SERVER_KEY = "FSServerAddress";
    public static final String SERVER_RESOURCE = "torromex_server";

    public static final String DEVICES = "devices";
    public static final String PUSH_TOKEN = "devices/push_token";
    public static final String PARTNER_USER_ID = "devices/partner_user_id";
    public static final String GEOFENCES = "geofences";
    public static final String DELETED_GEOFENCES = "geofences/deleted";

    /** The server's address, without a trailing slash. */
    public static String getServer(Context context) {
        int id = context.getResources().getIdentifier(SERVER_RESOURCE, "string", context.getPackageName());
        String server = PreferenceStore.getString(SERVER_KEY, id == 0 ? "" : context.getString(id), context);
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** True when the answer is the server's success: code "200" or "201". */
    public static boolean isSuccess(String answer) {
        try {
            String code = answer == null ? null : new JSONObject(answer).optString("code");
            return "200".equals(code) || "201".equals(code);
        } catch (Exception e) {
            return false;
        }
    }

    /** Uploads the push token form. */
    public String post(String form, String installId, String authToken) {
        return send(PreferenceStore.getContext(), "POST", PUSH_TOKEN, form, installId, authToken);
    }

    public String updatePartnerUserId(String form, String installId, String authToken) {
        return send(PreferenceStore.getContext(), "POST", PARTNER_USER_ID, form, installId, authToken);
    }

    /** The geofences for the device, telling the server the ones it entered and left. */
    public List<Object> requestGeofences(String installId, String authToken, String entered, String exited,
            Context context) {
        FormBuilder form = new FormBuilder();
        form.add("entered", entered);
        return geofences(send(context, "POST", GEOFENCES, form.add("exited", exited), installId, authToken));
    }

    /** The geofences deleted on the server, each a map with its "id". */
    public List<Object> requestDeletedGeofences(String installId, String authToken, Context context) {
        return geofences(send(context, "GET", DELETED_GEOFENCES, null, installId, authToken));
    }

    /** Posts a form to a path under the server's address. */
    public String postForm(Context context, String path, String form, String installId, String authToken) {
        return send(context, "POST", path, form, installId, authToken);
    }

    private String send(Context context, String method, String path, String form, String installId,
            String authToken) {
        if (context == null) {
            SdkLogger.log(3, "No context for the Torromex server address, " + path + " not sent");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getServer(context) + "/" + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Install-Id", installId == null ? "" : installId);
            connection.setRequestProperty("Authorization", "Token " + (authToken == null ? "" : authToken));
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                SdkLogger.log(3, path + " answered " + status);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return IOUtils.toString(in, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            SdkLogger.log(3, "Torromex server unreachable for " + path + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The "geofences" list of an answer, each geofence a map of its fields; null without a valid answer. */
    private static List<Object> geofences(String answer) {
        if (!isSuccess(answer)) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(answer).getJSONArray("geofences");
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, item.get(key));
                }
                list.add(map);
            }
            return list;
        } catch (Exception e) {
            SdkLogger.log(3, "Invalid geofence list: " + e);
            return null;
        }
    }
}
