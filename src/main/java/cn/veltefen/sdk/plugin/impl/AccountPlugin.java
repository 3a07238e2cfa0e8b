/*
 * Account plugin that VeltefenAccount can load by class name: each method passes one dialog class
 * (login, real-name or anti-addiction) to DialogStack.startDialog for the given activity. It holds
 * no state, so the implicit no-arg constructor is enough for reflective loading.
 */
package cn.veltefen.sdk.plugin.impl;

import android.app.Activity;

import cn.veltefen.sdk.plugin.impl.account.IndulgeDialog;
import cn.veltefen.sdk.plugin.impl.account.LoginDialog;
import cn.veltefen.sdk.plugin.impl.account.RealDialog;
import cn.veltefen.sdk.plugin.impl.account.manger.DialogStack;
import cn.veltefen.sdk.plugin.interfaces.IVeltefenAccount;

public class AccountPlugin implements IVeltefenAccount {
    @Override
    public void startLogin(Activity activity) {
        DialogStack.startDialog(activity, LoginDialog.class);
    }

    @Override
    public void showRealName(Activity activity) {
        DialogStack.startDialog(activity, RealDialog.class);
    }

    @Override
    public void showInduDialog(Activity activity) {
        DialogStack.startDialog(activity, IndulgeDialog.class);
    }
}
