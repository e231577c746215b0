package digital.tail.sdk.tail_mobile_sdk;

import androidx.annotation.Keep;

/**
 * This Interface is used for the callback for AsyncTask
 */

@Keep
public interface ITAsyncResponse {
    /**
     * Receives the String result when the async task finishes.
     */
    void asyncresult(String output);
}
