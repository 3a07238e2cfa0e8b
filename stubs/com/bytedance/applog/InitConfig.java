// Stand-in for the analytics SDK's settings (not the real library).
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private boolean enablePlay;
    private int uriConfig;
    private boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", enablePlay=" + enablePlay
                + ", uriConfig=" + uriConfig + ", autoStart=" + autoStart + "}";
    }
}
