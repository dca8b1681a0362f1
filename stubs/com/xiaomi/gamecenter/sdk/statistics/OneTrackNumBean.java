// Stand-in for the Xiaomi game-center SDK internals (statistics count), so that the SDK's own *_2 classes
// in src/main compile; it holds a number and an event type.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public int num;
    public String eventType;

    public static class Builder {
        private final OneTrackNumBean bean = new OneTrackNumBean();

        public Builder num(int num) { bean.num = num; return this; }
        public Builder eventType(String eventType) { bean.eventType = eventType; return this; }
        public OneTrackNumBean build() { return bean; }
    }
}
