// Stand-in for the ad network SDK's banner listener (not the real library).
package com.anythink.nativead.banner.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeBannerListener {
    void onAdLoaded();

    void onAdError(String error);

    void onAdClick(ATAdInfo atAdInfo);

    void onAdClose();

    void onAdShow(ATAdInfo atAdInfo);

    void onAutoRefresh(ATAdInfo atAdInfo);

    void onAutoRefreshFail(String error);
}
