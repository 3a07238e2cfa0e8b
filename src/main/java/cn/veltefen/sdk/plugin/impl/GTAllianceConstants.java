/*
 * Holds one compile-time switch between test and production environments.
 */
package cn.veltefen.sdk.plugin.impl;

public class GTAllianceConstants {
    /*true表示当前环境为测试状态
      false表示当前环境为外网生产环境
    */
    public static final boolean debug = true;
}
