package digital.tail.sdk.tail_mobile_sdk;

import androidx.annotation.Keep;

/**
 * One log message ready to be sent: the JSON text, and the comma-separated errorHashIds of the
 * stored errors it carries, removed from the database once the message is delivered.
 */
@Keep
public class TailDMPJSONLogData {

    public String jsonMessage = "";
    public String logHashes = "";
}
