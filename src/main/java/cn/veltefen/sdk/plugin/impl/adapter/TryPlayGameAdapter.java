/*
 * Lists try-play games from the constructor's list and picks each row's button from the entry's
 * status. Status 2 gets a reward button that asks the server to verify the try-play, status 10 an
 * already-claimed image with no handler, and any other status a play button. The play button
 * reports the click and calls openApplication with the download address. A verified reward raises
 * a TRY_PLAY_GAME_VERIFY state change and reloads the host TryPlayActivity, and a refusal toasts
 * the server's message.
 */
package cn.veltefen.sdk.plugin.impl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltefen.sdk.AdConstants;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.TAdBean;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.VeltefenAd;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.third.TryPlayActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TryPlayGameAdapter extends BaseAdapter {

    private Context mContext;
    private List<TAdBean> tAdBeanList = new ArrayList<>();

    public TryPlayGameAdapter(Context context, List<TAdBean> beans) {
        this.tAdBeanList = beans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return tAdBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return tAdBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Uses the same row layout and child view ids as the recommended-games list.
            view = LayoutInflater.from(mContext).inflate(ResUtils.id(mContext, R.layout.item_recommend_games_layout), null);
            viewHolder.imgLogo = view.findViewById(ResUtils.id(mContext, R.id.img_logo));
            viewHolder.txtGameName = view.findViewById(ResUtils.id(mContext, R.id.txt_game_name));
            viewHolder.txtDesc = view.findViewById(ResUtils.id(mContext, R.id.txt_desc));
            viewHolder.imgOpenGame = view.findViewById(ResUtils.id(mContext, R.id.btn_open_game));
            viewHolder.txtRedDesc = view.findViewById(ResUtils.id(mContext, R.id.txt_redpackage_desc));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final TAdBean tAdBean = tAdBeanList.get(i);
        viewHolder.txtGameName.setText(tAdBean.getAppName());
        viewHolder.txtDesc.setText(tAdBean.getAppDesc());
        viewHolder.txtRedDesc.setText(tAdBean.getBonusDesc());
        // The placeholder replaces any logo a recycled row still holds until this entry's logo is
        // loaded.
        Glide.with(mContext)
                .load(
                        tAdBean
                                .getAppLogo())
                .placeholder(ResUtils.id(mContext, R.drawable.veltefen_img_default_head))
                .centerCrop().into(viewHolder.imgLogo);

        // Every branch sets both the image and the listener, so a recycled row never keeps the
        // button or handler of its earlier status.
        if (tAdBean.getStatus() == 2) {
            viewHolder.imgOpenGame.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_try_game_reward));
            viewHolder.imgOpenGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reward is verified against the entry's recommend id, the same id the
                    // play button reports on click.
                    Veltefen.getInstance().finishTryPlay(tAdBean.getRecommendId(), new IVeltefenBaseListener() {
                        @Override
                        public void baseCallBack(int code, String msg, Object obj) {
                            // Only the answer object's code decides the outcome; the callback's
                            // own code and msg arguments are not read.
                            BaseResponse baseResponse = (BaseResponse) obj;
                            if (baseResponse.getCode() == 0) {
                                //校验成功
                                Veltefen.getInstance().onRewardAdPlayStateChanged("", AdConstants.RewardPlayState.TRY_PLAY_GAME_VERIFY, false, 0, null);
                                ((TryPlayActivity) mContext).initData();
                            } else {
                                // A refusal only shows the server's message; the row keeps its
                                // reward button, so the user can try again.
                                Toast.makeText(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else if (tAdBean.getStatus() == 10) {
            viewHolder.imgOpenGame.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_img_already_get));
            // Status 10 clears the handler, so tapping an already-claimed row does nothing.
            viewHolder.imgOpenGame.setOnClickListener(null);
        } else {
            viewHolder.imgOpenGame.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_try_game_btn));
            viewHolder.imgOpenGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported for the recommend id before the app is opened, in that
                    // order on each tap.
                    Veltefen.getInstance().appearRecommendClick(tAdBean.getRecommendId());
                    VeltefenAd.getInstance()
                            .openApplication(tAdBean.getAppName(), tAdBean.getPacketName(), (Activity) mContext, tAdBean.getDownloadUrl());
                }
            });
        }
        return view;
    }

    class ViewHolder {
        private ImageView imgLogo;
        private TextView txtGameName;
        private TextView txtDesc;
        private TextView txtRedDesc;
        ImageView imgOpenGame;
    }
}
