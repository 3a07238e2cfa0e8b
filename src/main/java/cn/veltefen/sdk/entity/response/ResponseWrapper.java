package cn.veltefen.sdk.entity.response;

/**
 * 服务端返回的外层数据；object 为解析后的对象，dataStr 为不解析时的原始字符串
 */
public class ResponseWrapper<T> {
    private int code;
    private String msg;
    private T object;
    private String dataStr;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }
}
