// Stand-in for the ad network SDK's shown-ad info (not the real library).
package com.anythink.core.api;

public class ATAdInfo {
    private final String unitId;
    private final String format;

    public ATAdInfo(String unitId, String format) {
        this.unitId = unitId;
        this.format = format;
    }

    public String printInfo() {
        return "ATAdInfo{unitId=" + unitId + ", format=" + format + "}";
    }

    @Override
    public String toString() {
        return printInfo();
    }
}
