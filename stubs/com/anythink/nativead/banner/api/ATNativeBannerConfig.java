// Stand-in for the ad network SDK's banner settings (not the real library).
package com.anythink.nativead.banner.api;

public class ATNativeBannerConfig {
    public ATNativeBannerSize bannerSize = ATNativeBannerSize.BANNER_SIZE_AUTO;
}
