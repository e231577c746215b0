package digital.tail.sdk.tail_mobile_sdk;

import androidx.annotation.Keep;

/**
 * One stored error (a row of tailtargeterror) on its way into a log message: logJSON holds its
 * stack trace as a JSON object, hashMessage the errorHashId that identifies the row.
 */
@Keep
public class TailDMPLogData {

    public String currentApp = "";
    public String os = "";
    public String brand = "";
    public String sdkVersion = "";
    public String accountID = "";
    public String hashMessage = "";
    public String logJSON = "";
}
