/*
 * Declares two public string constants, both set to the text 1.0.6.
 */
package cn.veltefen.sdk;

public class Constants {
    public static final String VERSION_NAME = "1.0.6";
    public static final String API_SERVER_URL = "1.0.6";
}
