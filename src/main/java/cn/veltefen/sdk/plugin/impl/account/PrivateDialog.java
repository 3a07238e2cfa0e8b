/*
 * Shows the agreement text bundled as a raw resource in a full-window dialog. initViewAfter sizes
 * the root, wires the back icon and fills the text view with the result of readRawFile.
 * readRawFile reads the resource line by line. The back icon and the back key both leave through
 * DialogStack.exitDialog for this class.
 */
package cn.veltefen.sdk.plugin.impl.account;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.ResUtils;
import cn.veltefen.sdk.plugin.impl.account.manger.BaseDialog;
import cn.veltefen.sdk.plugin.impl.account.manger.DialogStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class PrivateDialog extends BaseDialog implements View.OnClickListener {

    private TextView txtProtocol;
    private ImageView imgBack;

    public PrivateDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewAfter() {
        super.initViewAfter();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getLayoutWidth() - 80,
                getLayoutHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
        // It receives the raw protocol text as plain characters.
        txtProtocol = (TextView) findView(R.id.webView);
        // The back icon is the only clickable view; onClick handles just this one.
        imgBack = (ImageView) findView(R.id.img_back);
        imgBack.setOnClickListener(this);
        // The file is read synchronously during view setup.
        txtProtocol.setText(readRawFile());
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.veltefen_sdk_dialog_webview;
    }


    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack){
            // Removes only this dialog class, so the dialog that opened it stays.
            DialogStack.exitDialog(mContext, PrivateDialog.class);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, the dialog is also exited through DialogStack, the same as
        // with the back icon.
        DialogStack.exitDialog(mContext, PrivateDialog.class);

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Each readLine result is appended with "\n", so line endings become "\n" and the last line
     * also ends with one; for example, "a\r\nb" becomes "a\nb\n". On success the builder itself is
     * returned; an IOException prints its trace and yields "".
     */
    private CharSequence readRawFile(){
        // Resources come from the host activity, while the raw id is resolved through ResUtils
        // with mContext.
        Resources resource = getActivity().getResources();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader =null;
        try {
            inputStream  = resource.openRawResource(ResUtils.id(mContext,R.raw.veltefen_sdk_protocol)) ;
            // No charset is given, so the platform default is used; on Android that is UTF-8.
            inputStreamReader = new InputStreamReader(inputStream) ;
            reader = new BufferedReader(inputStreamReader) ;
            StringBuilder sb = new StringBuilder() ;
            String line = null ;
            while((line=reader.readLine())!=null){
                sb.append(line).append("\n") ;
            }
            // The finally block still runs before this value is returned.
            return sb ;
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Each close has its own try, so a failure closing one stream does not skip the
            // others.
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader !=null){
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException in the read.
        return "" ;
    }
}
