/*
 * Lists withdrawal amounts as rows and lets the user pick at most one, keeping the pick in one
 * shared selection field. getView fills each row's description and amount and paints its
 * background as selected or unselected by comparing ids with the selection. A tap on the
 * background toggles the selection, redraws the list through notifyDataSetChanged and notifies the
 * host activity. One popup, created on first use and shared by all rows, shows the chosen item's
 * memo under the tapped row, and dismissPopWindow lets the host close it.
 */
package cn.veltefen.sdk.plugin.impl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltefen.sdk.entity.response.PostBean;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.third.MyWalletActivity;
import cn.veltefen.sdk.plugin.impl.widget.VeltefenPoupwindow;

import java.util.ArrayList;
import java.util.List;

public class CashOutSetAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The current pick, or null when none; rows match it by id rather than by reference, so a bean
     * passed to the setter highlights the list row with the same id.
     */
    private PostBean selectPostBean = null;
    /**
     * The constructor replaces this with the caller's own list, which is read directly, so changes
     * the caller makes to it show after notifyDataSetChanged.
     */
    private List<PostBean> postBeans = new ArrayList<>();
    /**
     * Stays null until the first selecting tap creates it, so every dismiss path checks for null
     * first.
     */
    private VeltefenPoupwindow veltefenPoupwindow;

    public CashOutSetAdapter(Context context, List<PostBean> beans) {
        mContext = context;
        this.postBeans = beans;
    }

    public PostBean getSelectPostBean() {
        return selectPostBean;
    }

    public void setSelectPostBean(PostBean selectPostBean) {
        this.selectPostBean = selectPostBean;
    }

    @Override
    public int getCount() {
        return postBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return postBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered; the holder kept as the view's
        // tag spares the id lookups on reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResUtils.id(mContext, R.layout.veltefen_item_cash_layout), null);
            viewHolder.txtAmount = view.findViewById(ResUtils.id(mContext, R.id.txt_post_money));
            viewHolder.txtDesc = view.findViewById(ResUtils.id(mContext, R.id.txt_desc));
            viewHolder.imgSelectBg = view.findViewById(ResUtils.id(mContext, R.id.img_select_bg));
            viewHolder.imgSan = view.findViewById(ResUtils.id(mContext, R.id.img_san));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txtDesc.setText(postBeans.get(position).getDesc());
        // The amount is shown with "元" appended, for example an amount of 10 reads "10元".
        viewHolder.txtAmount.setText(postBeans.get(position).getAmount() + "元");
        // Every branch sets the background image, because a recycled row may still show the
        // selected state of the item it held before.
        if (selectPostBean != null) {
            if (postBeans.get(position).getId().equals(selectPostBean.getId())) {
                viewHolder.imgSelectBg.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_style_selected));
            } else {
                viewHolder.imgSelectBg.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_style_unselected));
            }
        } else {
            viewHolder.imgSelectBg.setImageResource(ResUtils.id(mContext, R.drawable.veltefen_style_unselected));
        }

        // A new listener is set on each bind so that position refers to the row's current item,
        // not the one it was first inflated for.
        viewHolder.imgSelectBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ids are compared with equals, as in getView, so a second tap on the selected row
                // deselects it even when the selection is another object with the same id.
                if (selectPostBean != null && selectPostBean.getId().equals(postBeans.get(position).getId())) {
                    selectPostBean = null;
                    notifyDataSetChanged();
                    if (veltefenPoupwindow != null && veltefenPoupwindow.isShowing()) {
                        veltefenPoupwindow.dismiss();
                    }
                    return;
                }
                if (veltefenPoupwindow == null) {
                    veltefenPoupwindow = new VeltefenPoupwindow(mContext);
                }
                // Any tip shown for an earlier pick is closed before the new pick is made, so at
                // most one tip is visible.
                veltefenPoupwindow.dismiss();
                selectPostBean = postBeans.get(position);
                notifyDataSetChanged();
                ((MyWalletActivity) mContext).selectAdapter();

                // An item with a null or empty memo is selected without a popup; otherwise the tip
                // is anchored under this row's background with a y offset of -30.
                if (!TextUtils.isEmpty(selectPostBean.getMemo())) {
                    veltefenPoupwindow.setTips(selectPostBean.getMemo());
                    veltefenPoupwindow.showAsDropDown(viewHolder.imgSelectBg, 0, -30);
                }
            }
        });


        return view;
    }

    /**
     * Closes the memo popup only if it exists and is showing, so the host may call it at any time;
     * the selection itself is left unchanged.
     */
    public void dismissPopWindow() {
        if (veltefenPoupwindow != null && veltefenPoupwindow.isShowing()) {
            veltefenPoupwindow.dismiss();
        }
    }

    class ViewHolder {
        TextView txtAmount;
        TextView txtDesc;
        ImageView imgSelectBg;
        ImageView imgSan;
    }

}
