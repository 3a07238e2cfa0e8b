/*
 * Holds a count string and a list of TAdBean entries.
 */
package cn.veltefen.sdk.entity.response;

import java.util.ArrayList;
import java.util.List;

public class TAdsResponse {
    public String count;
    /**
     * data starts as an empty ArrayList, but setData can replace it with null. count is not tied
     * to data.size().
     */
    public List<TAdBean> data = new ArrayList<>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<TAdBean> getData() {
        return data;
    }

    public void setData(List<TAdBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "{" +
                "count='" + count + '\'' +
                ", data=" + data +
                '}';
    }
}
