/*
 * Callback invoked with a value passed as a string.
 */
package cn.veltefen.sdk.listener;

public interface IVeltefenDollarListener {
    void onChange(String numbers);
}
