// Stand-in for the Xiaomi game-center SDK internals (OneTrack configuration), so that the SDK's own *_2 classes
// in src/main compile; it holds what the builder is given.
package com.xiaomi.onetrack;

public class Configuration {
    public boolean exceptionCatcher;
    public OneTrack.Mode mode;
    public String channel;
    public boolean autoTrackActivity;
    public String appId;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setExceptionCatcherEnable(boolean enable) { configuration.exceptionCatcher = enable; return this; }
        public Builder setMode(OneTrack.Mode mode) { configuration.mode = mode; return this; }
        public Builder setChannel(String channel) { configuration.channel = channel; return this; }
        public Builder setAutoTrackActivityAction(boolean enable) { configuration.autoTrackActivity = enable; return this; }
        public Builder setAppId(String appId) { configuration.appId = appId; return this; }
        public Configuration build() { return configuration; }
    }
}
