// Stand-in for Fabric's com.crashlytics.android.answers.CustomEvent (not served by any registry).
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Unchecked here; the real event caps attribute count and string lengths.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public String getCustomType() {
        return eventName;
    }

    @Override
    public String toString() {
        return "{type:\"" + eventName + "\", customAttributes:" + attributes + "}";
    }
}
