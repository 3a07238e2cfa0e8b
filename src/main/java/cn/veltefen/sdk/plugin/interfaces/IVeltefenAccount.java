/*
 * Declares account actions a plugin exposes, each given the calling Activity: real-name check,
 * login and the anti-addiction dialog.
 */
package cn.veltefen.sdk.plugin.interfaces;

import android.app.Activity;

public interface IVeltefenAccount {
    //展示实名认证
    public void showRealName(Activity activity);
    //登陆
    public void startLogin(Activity activity);
    //显示防沉迷弹框
    public void showInduDialog(Activity activity);
}
