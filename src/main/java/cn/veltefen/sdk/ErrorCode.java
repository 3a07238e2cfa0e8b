/*
 * Pairs numeric codes with messages in two enums: Sdk covers init, login and register setup errors
 * numbered 1000 to 1003, and Server covers request outcomes 0 to 4, which VeltefenApi copies into
 * each failure wrapper it builds and into successful replies.
 */
package cn.veltefen.sdk;

/**
 * 错误码
 */
public class ErrorCode {

    public enum Sdk {
        INIT_UNKNOWN_SDK_PARAMS(1000, "init error"),
        INIT_UNKNOWN_PLUGIN(1001, "init error"),
        LOGIN_UNKNOWN_PLUGIN(1002, "login error"),
        REGISTER_UNKNOWN_PLUGIN(1003, "register error");

        public int code;
        public String msg;

        Sdk(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public enum Server {
        SUCCESS(0, "成功"),
        NETWORK_ERROR(1, "网络异常"),
        SERVER_ERROR(2, "服务器异常"),
        ENCRYPT_ERROR(3, "加解密失败"),
        RESOLVE_ERROR(4, "数据解析出错");

        public int code;
        public String msg;

        Server(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
