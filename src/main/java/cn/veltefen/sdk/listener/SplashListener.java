/*
 * Callback with no arguments, used for a splash step.
 */
package cn.veltefen.sdk.listener;

public interface SplashListener {
    /**
     *  sdk展示步骤
     */
    void splash();
}
