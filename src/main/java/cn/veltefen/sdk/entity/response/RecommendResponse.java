package cn.veltefen.sdk.entity.response;

/**
 * Wraps an int code and a RecommendBean payload. Both fields default to 0 and null until set.
 */
public class RecommendResponse {

    private int code;

    private RecommendBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RecommendBean getData() {
        return data;
    }

    public void setData(RecommendBean data) {
        this.data = data;
    }
}
