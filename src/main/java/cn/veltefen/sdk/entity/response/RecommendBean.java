/*
 * Groups two lists of TAdBean entries, one for banners and one for rewards. Both stay null until
 * set.
 */
package cn.veltefen.sdk.entity.response;

import java.util.List;

public class RecommendBean {

    private List<TAdBean> bannerList;
    private List<TAdBean> rewardList;

    public List<TAdBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<TAdBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<TAdBean> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<TAdBean> rewardList) {
        this.rewardList = rewardList;
    }
}
