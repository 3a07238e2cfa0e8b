/*
 * Wallet screen. It shows the balance extra, fills a grid with withdrawal options from
 * loadPostTranSet, and withdraws the option CashOutSetAdapter reports as selected. selectAdapter
 * enables the button only while an option is selected. After a withdrawal returns code 0,
 * loadUserInfo is called and its balance replaces the one shown. onDestroy calls dismissPopWindow
 * on the adapter.
 */
package cn.veltefen.sdk.plugin.impl.third;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.PostBean;
import cn.veltefen.sdk.entity.response.PostResponse;
import cn.veltefen.sdk.entity.response.UserInfo;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.adapter.CashOutSetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：余额、提现金额选项和提现；由用户中心带 balance 和 wxOpenId 打开
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView txtBalance;//可提现金额
    private TextView btnPost;//提现
    private CashOutSetAdapter cashOutSetAdapter;
    /**
     * Shared by reference with the adapter, so initData refills this same list in place and then
     * notifies the adapter, rather than handing it a new list.
     */
    private List<PostBean> postBeans = new ArrayList<>();
    private String wxOpenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.activity_my_wallet_layout));
        wxOpenId = getIntent().getStringExtra("wxOpenId");
        imgBack = findViewById(ResUtils.id(this, R.id.img_back));
        txtBalance = findViewById(ResUtils.id(this, R.id.txt_balance));
        btnPost = findViewById(ResUtils.id(this, R.id.btn_post));
        GridView gridView = findViewById(ResUtils.id(this, R.id.grid_cash));
        cashOutSetAdapter = new CashOutSetAdapter(this, postBeans);
        gridView.setAdapter(cashOutSetAdapter);
        imgBack.setOnClickListener(this);
        btnPost.setOnClickListener(this);
        // The extra is shown as given, without parsing or formatting. For example, "12.50" appears
        // as ￥12.50.
        txtBalance.setText("￥" + getIntent().getStringExtra("balance"));
        initData();
    }

    private void initData() {
        Veltefen.getInstance().loadPostTranSet(new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int code, String msg, Object obj) {
                PostResponse postResponse = (PostResponse) obj;
                // Skipped when the result or its data is null, which leaves the current options on
                // screen.
                if (postResponse != null && postResponse.getData() != null) {
                    postBeans.clear();
                    postBeans.addAll(postResponse.getData());
                    cashOutSetAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 选中一个提现金额后由CashOutSetAdapter调用：提现按钮可用
     */
    public void selectAdapter() {
        // True exactly when the adapter returns a non-null selection. With no selection the button
        // is disabled.
        btnPost.setEnabled(cashOutSetAdapter.getSelectPostBean() != null);
    }

    @Override
    public void onClick(View view) {
        if (view == imgBack) {
            finish();
        } else if (view == btnPost) {
            // 再次点选同一项会取消选中，以适配器当前的选中项为准
            PostBean postBean = cashOutSetAdapter.getSelectPostBean();
            if (postBean == null) {
                Toast.makeText(this, "请选择提现金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The id and amount come from the selected option. wxOpenId is the intent extra, which
            // is null if the extra was not supplied.
            Veltefen.getInstance().cachOut(wxOpenId, postBean.getId(), postBean.getAmount(), new IVeltefenBaseListener() {
                @Override
                public void baseCallBack(int code, String msg, Object obj) {
                    BaseResponse baseResponse = (BaseResponse) obj;
                    // Any non-null response shows its message, whether it succeeded or not. A null
                    // response falls back to a fixed failure text.
                    Toast.makeText(MyWalletActivity.this, baseResponse != null ? baseResponse.getMsg() : "提现失败", Toast.LENGTH_SHORT).show();
                    if (baseResponse != null && baseResponse.getCode() == 0) {
                        // 提现成功：显示服务端现在的余额
                        Veltefen.getInstance().loadUserInfo(new IVeltefenBaseListener() {
                            @Override
                            public void baseCallBack(int code, String msg, Object obj) {
                                // A null user info leaves the old balance on screen.
                                if (obj != null) {
                                    txtBalance.setText("￥" + ((UserInfo) obj).getBalance());
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the adapter's pop window is closed together with the
        // activity.
        cashOutSetAdapter.dismissPopWindow();
        super.onDestroy();
    }
}
