// Stand-in for com.crashlytics.android.answers.CustomEvent (Answers kit of Fabric, see Answers): an event
// name and its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String mEventName;
    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    public CustomEvent(final String eventName) {
        mEventName = eventName;
    }

    public CustomEvent putCustomAttribute(final String key, final String value) {
        mAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return mEventName + " " + mAttributes;
    }
}
