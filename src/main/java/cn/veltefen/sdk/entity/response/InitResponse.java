/*
 * Data holder for the initialization reply: platform and third-party app identifiers, a channel, a
 * key-behavior duration, an update version and link, a tracking key, an ad refresh interval and a
 * list of ad slots. Every accessor is a plain get or set with no checks. The slot list is stored
 * and returned by reference, so changes made through getSlots show up in this object. The nested
 * Slot type describes one ad slot, pairing a game-side id with a pangolin-side id along with
 * position, style, reward and orientation.
 */
package cn.veltefen.sdk.entity.response;

import java.util.List;

public class InitResponse {

    private String platformAppId;
    private String platformAppKey;
    private String gtAppId;

    private String pangolinAppId;
    private String channel;
    /**
     * A long that defaults to 0; the class attaches no unit to it.
     */
    private long keyBehaviorDuration;
    /**
     * Null until setSlots is called, so callers must check it before iterating.
     */
    private List<Slot> slots;

    /**
     * versionCode and updateUrl are independent strings; nothing here checks that one is set when
     * the other is.
     */
    private String versionCode;
    private String updateUrl;

    private String tracKey;
    /**
     * 广告刷新周期
     */
    private int loadAdInterval = 20;


    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Returns 20 unless setLoadAdInterval has overwritten it. The setter does no check, so 0 or a
     * negative value is returned as given.
     */
    public int getLoadAdInterval() {
        return loadAdInterval;
    }

    public String getTracKey() {
        return tracKey;
    }

    public void setTracKey(String tracKey) {
        this.tracKey = tracKey;
    }

    public void setLoadAdInterval(int loadAdInterval) {
        this.loadAdInterval = loadAdInterval;
    }

    public String getPangolinAppId() {
        return pangolinAppId;
    }

    public void setPangolinAppId(String pangolinAppId) {
        this.pangolinAppId = pangolinAppId;
    }

    public String getGtAppId() {
        return gtAppId;
    }

    public String getPlatformAppId() {
        return platformAppId;
    }

    public void setPlatformAppId(String platformAppId) {
        this.platformAppId = platformAppId;
    }

    public String getPlatformAppKey() {
        return platformAppKey;
    }

    public void setPlatformAppKey(String platformAppKey) {
        this.platformAppKey = platformAppKey;
    }

    public void setGtAppId(String gtAppId) {
        this.gtAppId = gtAppId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getKeyBehaviorDuration() {
        return keyBehaviorDuration;
    }

    public void setKeyBehaviorDuration(long keyBehaviorDuration) {
        this.keyBehaviorDuration = keyBehaviorDuration;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }

    /**
     * A static nested type, so a Slot can be created and filled without an enclosing InitResponse.
     */
    public static class Slot {
        /**
         * orientation is free text, and nothing in Slot limits it to these two constants. Code
         * that compares orientation with them must match the exact literal text.
         */
        public static final String HORIZONTAL = "HORIZONTAL";
        public static final String VERTICAL = "VERTIVCAL";
        private String gameSlotId;
        private String pangolinSlotId;
        private String adPosition;
        private String adStyle; // 广告类型
        private String rewardName;
        /**
         * Defaults to 0 when the amount is never set.
         */
        private int rewardAmonut;
        private String orientation;

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public String getGameSlotId() {
            return gameSlotId;
        }

        public void setGameSlotId(String gameSlotId) {
            this.gameSlotId = gameSlotId;
        }

        public String getPangolinSlotId() {
            return pangolinSlotId;
        }

        public void setPangolinSlotId(String pangolinSlotId) {
            this.pangolinSlotId = pangolinSlotId;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(String adPosition) {
            this.adPosition = adPosition;
        }

        public String getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(String adStyle) {
            this.adStyle = adStyle;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }

        public int getRewardAmonut() {
            return rewardAmonut;
        }

        public void setRewardAmonut(int rewardAmonut) {
            this.rewardAmonut = rewardAmonut;
        }

        @Override
        public String toString() {
            // Leaves out orientation, and prints null fields as the text null.
            return "Slot{" +
                    "gameSlotId='" + gameSlotId + '\'' +
                    ", pangolinSlotId='" + pangolinSlotId + '\'' +
                    ", adPosition='" + adPosition + '\'' +
                    ", adStyle='" + adStyle + '\'' +
                    ", rewardName='" + rewardName + '\'' +
                    ", rewardAmonut=" + rewardAmonut +
                    '}';
        }
    }
}
