// Stand-in for the ad network SDK's banner size (not the real library).
package com.anythink.nativead.banner.api;

public enum ATNativeBannerSize {
    BANNER_SIZE_AUTO
}
