package cn.veltefen.sdk.listener;

/**
 * The code is an int, the msg a String, and info an untyped Object that callers must cast.
 */
public interface IVeltefenBaseListener {
    void baseCallBack(int code, String msg, Object info);
}
