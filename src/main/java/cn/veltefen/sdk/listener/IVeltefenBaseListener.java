package cn.veltefen.sdk.listener;

/**
 * The method is an int, the code a String, and info an untyped Object that callers must cast.
 */
public interface IVeltefenBaseListener {
    void baseCallBack(int method, String code, Object info);
}
