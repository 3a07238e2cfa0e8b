// Stand-in for the ad network SDK's native ad content (not the real library).
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;
    private final String iconImageUrl;
    private final String mainImageUrl;
    private final String adFrom;

    public CustomNativeAd(String title, String descriptionText, String callToActionText,
                          String iconImageUrl, String mainImageUrl, String adFrom) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
        this.adFrom = adFrom;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getAdFrom() {
        return adFrom;
    }

    // 图片广告：没有自带的视频或图标控件，由渲染方按 URL 显示
    public View getAdMediaView(Object... objects) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    /**
     * Always false here, so callers take the self-render path; with the SDK it is true for
     * template ads whose view the network supplies.
     */
    public boolean isNativeExpress() {
        return false;
    }
}
