// Stand-in for the Yifan SDK's online parameters (com.fineboost.sdk:adu-sdk). It serves the
// values a run or a test puts in ONLINE_PARAMS.
package com.yifants.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKAgent {
    public static final Map<String, String> ONLINE_PARAMS = new HashMap<>();

    public static String getOnlineParam(String key) {
        return ONLINE_PARAMS.get(key);
    }
}
