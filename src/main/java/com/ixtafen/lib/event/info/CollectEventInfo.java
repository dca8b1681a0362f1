/*
 * Tallies events by name: the first call for a name creates its record, and every call then raises
 * the count, stamps the time and replaces the record's last parameters. The LinkedHashMap keeps
 * names in first-seen order.
 */
package com.ixtafen.lib.event.info;

import java.util.LinkedHashMap;
import java.util.Map;

/** The events collected in console mode for one app version: per event its count and last send. */
public class CollectEventInfo {
    /** At most this many different events are kept. */
    private static final int MAX_EVENTS = 300;

    public String version;
    public Map<String, EventRecord> events = new LinkedHashMap<>();

    public static class EventRecord {
        public int count;
        public long lastTime;
        public Map<String, String> lastParams = new LinkedHashMap<>();
    }

    public void addEvent(String name, Map<String, Object> params) {
        EventRecord record = events.get(name);
        if (record == null) {
            // Once 300 names are stored, a new name is dropped without notice, while names already
            // stored keep counting.
            if (events.size() >= MAX_EVENTS) return;
            record = new EventRecord();
            events.put(name, record);
        }
        record.count++;
        record.lastTime = System.currentTimeMillis();
        // A fresh map on every call means keys from an earlier send never linger. Values are
        // stored as strings, and null values stay null.
        record.lastParams = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            record.lastParams.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
    }
}
