package digital.tail.sdk.tail_mobile_sdk;

import androidx.annotation.Keep;

/**
 * Told when one of the tasks that a task started has finished, with that task's result.
 */
@Keep
public interface IOntaskcompleteListener {

    void onTaskCompleted(String result);
}
