package digital.tail.sdk.tail_mobile_sdk;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The custom values added to the SDK, by key: single values as text, and lists of numbers or of
 * texts. TailDMP keeps them in its preferences as JSON (Gson), so the field names are the saved
 * format.
 */
@Keep
public class TailDMPValues {

    public HashMap<String, String> valuesText = new HashMap<>();
    public HashMap<String, ArrayList<Long>> valuesLongList = new HashMap<>();
    public HashMap<String, ArrayList<String>> valuesTextList = new HashMap<>();
}
