/*
 * Holds four string keys as interface constants so every user shares one spelling.
 */
package cn.veltefen.sdk.plugin.impl.account;

public interface KeyConstants {
    String KEY_TITLE = "key_title";
    String KEY_SHOW_BACK = "key_show_back";
    String KEY_SHOW_CLOSE = "key_show_close";
    String KEY_OVERLAY = "key_overlay";
}
