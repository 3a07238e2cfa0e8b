/*
 * Holds the SDK version string as a public compile-time constant.
 */
package cn.veltefen.sdk.entity.request;

/**
 * 常量
 */
public class VeltefenConstants {

    public final static String SDK_VERSION = "1.0.6";

}
