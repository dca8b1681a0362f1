// Stand-in for the Xiaomi game-center SDK internals (game-center statistics), so that the SDK's own *_2 classes
// in src/main compile; it keeps and logs each count.
package com.xiaomi.gamecenter.sdk.statistics;

import stubs.StubRecorder;

public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        StubRecorder.record("MiStatistics", "trackNum", bean.num, bean.eventType);
    }
}
