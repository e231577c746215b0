package digital.tail.sdk.tail_mobile_sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The SDK's settings. The account comes from the app's assets/TailDMPConfig.json
 * ({"accountID": "..."}). The address of the collection endpoint is the "endpoint" entry of the
 * SDK's preferences ("TailDMP") or, while none is saved, the app's string resource
 * tail_sdk_endpoint.
 */
@Keep
public class TailDMP_Config {

    public static final String TAG = "TAIL-SDK";
    public static final String CONFIG_FILE = "TailDMPConfig.json";
    public static final String PREFERENCES = "TailDMP";
    public static final String ENDPOINT_KEY = "endpoint";
    public static final String ENDPOINT_RESOURCE = "tail_sdk_endpoint";

    public String accountID = "";
    public int classNameHash = 1346711429;

    /**
     * Reads the account of TailDMPConfig.json. Without the file, or an accountID in it, the account
     * stays empty and the SDK sends nothing.
     */
    @Keep
    public void initialize(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            JsonElement account = config.get("accountID");
            accountID = (account == null || account.isJsonNull()) ? "" : account.getAsString().trim();
        } catch (Exception e) {
            Log.e(TAG, "Unable to read the accountID of " + CONFIG_FILE + ": " + e.getMessage());
        }
    }

    public String getAccountID() {
        return accountID;
    }

    /**
     * The address the SDK's endpoints are under, without a trailing slash. The SDK's own R holds the
     * ids of the build it shipped from, so the default resource is looked up by name.
     */
    public static String getEndpoint(Context context) {
        int id = context.getResources().getIdentifier(ENDPOINT_RESOURCE, "string", context.getPackageName());
        String fallback = id == 0 ? "" : context.getString(id);
        String endpoint = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(ENDPOINT_KEY, fallback);
        return endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
    }
}
