/*
 * Builder drops null values, and build and toMap both hand out copies, so later puts or edits to a
 * returned map never change parameters already built.
 */
package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of one event, in the order they were put; null values are left out. */
public class EventParams {
    private final Map<String, Object> map;

    private EventParams(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(map);
    }

    public static class Builder {
        private final Map<String, Object> map = new LinkedHashMap<>();

        public Builder put(String key, Object value) {
            // A null value for a key already put leaves the old value in place; putting a key
            // again replaces its value but keeps its first position.
            if (value != null) map.put(key, value);
            return this;
        }

        public EventParams build() {
            return new EventParams(new LinkedHashMap<>(map));
        }
    }
}
