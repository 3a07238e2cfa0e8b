/*
 * Lists recommended games, one row per entry in the constructor's list, showing the name,
 * description, bonus text and a logo loaded with Glide. Tapping a row's open button first reports
 * the click for the entry's recommend id. It then asks VeltefenAd to open the app by name and
 * package, passing the download address. The context is cast to Activity and also serves as the
 * Glide host, so it has to be an Activity.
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

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.TAdBean;
import cn.veltefen.sdk.plugin.VeltefenAd;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.Utils.VeltefenUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RecommendGameAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor swaps in the caller's list itself, which getCount and getView read directly.
     */
    private List<TAdBean> tAdBeanList = new ArrayList<>();

    public RecommendGameAdapter(Context context, List<TAdBean> beans) {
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
        // A new row is inflated only when the list offers no view to recycle; otherwise the cached
        // holder supplies the child views.
        if (view == null) {
            viewHolder = new ViewHolder();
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

        // Final so the click listener can capture it; because the listener is replaced on every
        // bind, a recycled row always opens the game it currently shows.
        final TAdBean tAdBean = tAdBeanList.get(i);
        viewHolder.txtDesc.setText(tAdBean.getAppDesc());
        viewHolder.txtRedDesc.setText(tAdBean.getBonusDesc());
        viewHolder.txtGameName.setText(tAdBean.getAppName());

        viewHolder.imgOpenGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On each tap the click is reported first and the app is opened second.
                Veltefen.getInstance().appearRecommendClick(tAdBean.getRecommendId());
                VeltefenAd.getInstance()
                        .openApplication(tAdBean.getAppName(), tAdBean.getPacketName(), (Activity) mContext, tAdBean.getDownloadUrl());
            }
        });
        // Glide.with throws IllegalArgumentException for a destroyed Activity, so the load is
        // skipped then and the row keeps whatever logo it last had.
        if (!VeltefenUtils.isDestory((Activity) mContext)) {
            Glide.with(mContext)
                    .load(tAdBean
                            .getAppLogo())
                    .placeholder(ResUtils.id(mContext, R.drawable.veltefen_img_default_head))
                    .centerCrop().into(viewHolder.imgLogo);
        }
        return view;
    }

    class ViewHolder {
        private ImageView imgLogo;
        private TextView txtGameName;
        private TextView txtDesc;
        private TextView txtRedDesc;
        private ImageView imgOpenGame;
    }
}
