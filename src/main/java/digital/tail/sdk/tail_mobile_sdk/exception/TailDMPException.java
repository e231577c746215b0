package digital.tail.sdk.tail_mobile_sdk.exception;

import androidx.annotation.Keep;

/**
 * Thrown by the public calls of TailDMP that can't go on: the SDK used before TailDMP.initialize(),
 * initialized twice, or a value that breaks the SDK's limits.
 */
@Keep
public class TailDMPException extends Exception {

    public TailDMPException(String message) {
        super(message);
    }
}
