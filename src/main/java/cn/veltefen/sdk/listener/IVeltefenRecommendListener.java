/*
 * Callback that delivers a TAdsResponse of recommended entries.
 */
package cn.veltefen.sdk.listener;

import cn.veltefen.sdk.entity.response.TAdsResponse;

public interface IVeltefenRecommendListener {
    void recommendGames(TAdsResponse info);
}
