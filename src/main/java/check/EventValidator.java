/*
 * Validates event names and parameters, and reports for each expected event whether its last
 * parameters passed. isValid applies the rules in order, and getCheckStatusList reads each
 * expected event's last record from EventSdk and runs isValid on it.
 */
package check;

import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.event.info.CollectEventInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.event.EventSdk;

/**
 * Checks the events the game sends: a name in snake case of at most 40 characters, no null
 * value, and for the expected events their required parameters.
 */
public class EventValidator {
    /**
     * One lowercase letter, then up to 39 lowercase letters, digits or underscores, so
     * "progre_start" passes while "Progre_start", "1st" or a 41-character name fail.
     */
    private static final Pattern NAME = Pattern.compile("[a-z][a-z0-9_]{0,39}");
    /** Expected event -> {label, required parameters...}. */
    private static final Map<String, String[]> EXPECTED = new LinkedHashMap<>();

    static {
        // The insertion order here is the order of the status list; element 0 of each array is the
        // label shown, and the rest are required parameter names.
        EXPECTED.put("progre_start", new String[]{"关卡开始"});
        EXPECTED.put("progre_completed", new String[]{"关卡完成", "score"});
        EXPECTED.put("progre_failed", new String[]{"关卡失败"});
        EXPECTED.put("progre_exit", new String[]{"关卡退出"});
        EXPECTED.put("ad_btnshow", new String[]{"激励按钮展示", "ad_type", "ad_id", "has_ad"});
        EXPECTED.put("ad_call", new String[]{"广告调用", "ad_type", "has_ad"});
        EXPECTED.put("ad_show", new String[]{"广告展示", "ad_type"});
    }

    public static boolean isValid(String name, Map<String, ?> params) {
        if (name == null || !NAME.matcher(name).matches()) return false;
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() == null) return false;
        }
        String[] expected = EXPECTED.get(name);
        if (expected != null) {
            // subList(1) skips the label. Example: progre_completed with {} fails for lack of
            // score and passes with {score=0}; an event not in the map needs only a valid name and
            // no null values.
            for (String key : Arrays.asList(expected).subList(1, expected.length)) {
                if (!params.containsKey(key)) return false;
            }
        }
        return true;
    }

    /** One status per expected event: 0 not sent yet, 1 sent and valid, 2 sent but invalid. */
    public static List<CheckStatus> getCheckStatusList() {
        CollectEventInfo info = EventSdk.getCollectInfo();
        List<CheckStatus> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : EXPECTED.entrySet()) {
            CollectEventInfo.EventRecord record = info.events.get(e.getKey());
            // Only the last parameters are checked, so a later valid send turns a 2 back into 1.
            int state = record == null ? 0 : isValid(e.getKey(), record.lastParams) ? 1 : 2;
            list.add(new CheckStatus(e.getValue()[0], e.getKey(), state));
        }
        return list;
    }
}
