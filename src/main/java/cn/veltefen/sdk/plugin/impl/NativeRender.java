/*
 * Renders native ads for the AnyThink SDK into one inflated layout that is reused across ads.
 * createView inflates the layout once and detaches it from any previous parent. renderAdView then
 * fills it from a CustomNativeAd: the media view or main image, icon, title, description,
 * call-to-action and source label, hiding the text parts for express ads. The views that should
 * respond to clicks are collected in mClickView and exposed by getClickView, so callers read that
 * list after renderAdView.
 */
package cn.veltefen.sdk.plugin.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NativeRender implements ATNativeAdRenderer<CustomNativeAd> {
    private int width;
    private int height;
    private Context mContext;
    /**
     * Rebuilt on every renderAdView, but always the same list object, so a caller holding the
     * result of getClickView sees later renders.
     */
    private List<View> mClickView = new ArrayList<>();
    private int mNetworkType;
    /**
     * Inflated by the first createView and returned again by each later call.
     */
    private View mAdView;

    public NativeRender(Context mContext, int width, int height) {
        this.mContext = mContext;
        this.width = width;
        this.height = height;
    }

    @Override
    public View createView(Context context, int networkType) {
        if (mAdView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not applied
            // until a container adds the view.
            mAdView = LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.native_ad_item), null);
        }
        mNetworkType = networkType;
        // A view can have only one parent; detaching it here lets the SDK add the reused view to a
        // new container without an IllegalStateException.
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        return mAdView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Ids go through ResUtils, so they resolve against the running app's package rather than
        // the library's compiled R values.
        TextView titleTv = view.findViewById(ResUtils.id(mContext, R.id.native_ad_title));
        TextView descTv = view.findViewById(ResUtils.id(mContext, R.id.native_ad_desc));
        TextView ctaBtn = view.findViewById(ResUtils.id(mContext, R.id.native_ad_install_btn));
        TextView adFromTv = view.findViewById(ResUtils.id(mContext, R.id.native_ad_from));
        FrameLayout imageContainer = view.findViewById(ResUtils.id(mContext, R.id.native_ad_content_image_area));
        // Height comes from the constructor.
        imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));
        // Called before layout, when getWidth() is still 0, so the width from the constructor is used.
        View imageView = customNativeAd.getAdMediaView(imageContainer, width);
        if (imageView != null) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        View adIconView = customNativeAd.getAdIconView();
        FrameLayout iconContainer = view.findViewById(ResUtils.id(mContext, R.id.native_ad_image));
        // Always created. It is attached to iconContainer only when the ad has no icon view of its
        // own, yet it is always added to mClickView.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
        simpleDraweeView.setImageDrawable(null);
        // Cleared first so the reused view holds only this render's icon.
        iconContainer.removeAllViews();
        if (adIconView == null) {
            iconContainer.addView(simpleDraweeView);
            simpleDraweeView.setImageURI(customNativeAd.getIconImageUrl());
        } else {
            iconContainer.addView(adIconView);
        }

        imageContainer.removeAllViews();
        // The reused view may still hide these from an express ad rendered before.
        titleTv.setVisibility(View.VISIBLE);
        iconContainer.setVisibility(View.VISIBLE);
        descTv.setVisibility(View.VISIBLE);
        ctaBtn.setVisibility(View.VISIBLE);
        if (imageView != null) {
            // For express ads only the media view stays visible; title, icon, description and
            // button are hidden.
            if (customNativeAd.isNativeExpress()) {
                titleTv.setVisibility(View.GONE);
                iconContainer.setVisibility(View.GONE);
                descTv.setVisibility(View.GONE);
                ctaBtn.setVisibility(View.GONE);
                simpleDraweeView.setVisibility(View.GONE);
            }
            imageContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // With no media view, the main image URL is loaded into a new SimpleDraweeView that
            // fills the container.
            SimpleDraweeView sdv = new SimpleDraweeView(mContext);
            sdv.setImageURI(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            sdv.setLayoutParams(mainImageParams);
            imageContainer.addView(sdv, mainImageParams);
        }

        titleTv.setText(customNativeAd.getTitle());
        descTv.setText(customNativeAd.getDescriptionText());
        ctaBtn.setText(customNativeAd.getCallToActionText());
        // A null or empty source label hides adFromTv instead of showing blank text.
        if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
            adFromTv.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
            adFromTv.setVisibility(View.VISIBLE);
        } else {
            adFromTv.setVisibility(View.GONE);
        }

        // Cleared first so views from the previous ad do not accumulate; after each render the
        // list holds exactly five views.
        mClickView.clear();
        mClickView.add(ctaBtn);
        mClickView.add(titleTv);
        mClickView.add(iconContainer);
        mClickView.add(descTv);
        mClickView.add(simpleDraweeView);
    }

    public List<View> getClickView() {
        return mClickView;
    }

}
