/*
 * Contract for a screen that resolves text resources, shows toasts with optional gravity and long
 * duration, and opens or closes a progress dialog. The showProgress overloads return the Dialog
 * they open.
 */
package cn.veltefen.sdk.plugin.impl.account.manger;

import android.app.Dialog;

public interface IView {

    abstract CharSequence getText(int res);

    abstract String getString(int res);

    abstract void showToast(CharSequence cs);

    abstract void showToast(CharSequence cs, boolean isLong);

    abstract void showToast(CharSequence cs, int gravity);

    abstract void showToast(CharSequence cs, int gravity, boolean isLong);

    abstract void showToast(int res);

    abstract void showToast(int res, boolean isLong);

    abstract void closeProgress();

    abstract Dialog showProgress(int res, boolean cancelable);

    abstract Dialog showProgress(CharSequence title, boolean cancelable);

    abstract Dialog showProgress();

    abstract Dialog showProgress(int res);

    abstract Dialog showProgress(CharSequence title);

}
