/*
 * Registers "EmotionMessageView" as a React Native view for displaying a sticker or image inside a
 * message. Each new view replaces the static mMessageView. The bridge methods showSticker,
 * showText and loadImage draw into that latest view. The code prop instead acts on whichever view
 * React passes.
 */
package com.brateno.projectlb.emotion;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.dongtu.store.DongtuStore;
import com.dongtu.store.widget.DTStoreMessageView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.brateno.projectlb.util.DensityUtil;
import com.brateno.projectlb.util.LogUtil;

/**
 * View manager for "EmotionMessageView", which shows a sticker code, text or an image.
 */
public class EmotionMessageView extends SimpleViewManager<DTStoreMessageView> {
    private static DTStoreMessageView mMessageView;
    private ReactApplicationContext mContext;

    public EmotionMessageView(ReactApplicationContext context) {
        mContext = context;
    }

    @Override
    protected @NonNull
    DTStoreMessageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Activity activity = reactContext.getCurrentActivity();
        // 设置消息视图
        mMessageView = new DTStoreMessageView(activity);
        return mMessageView;
    }

    @ReactMethod
    public void showSticker(final String dtCode) {
        // @ReactMethod calls arrive off the UI thread, so the view is changed on it.
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMessageView.showSticker(dtCode);
            }
        });
    }

    @ReactMethod
    public void showText(final String text) {
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMessageView.showText(text);
            }
        });
    }

    @ReactMethod
    public void loadImage(String image, String id, int maxWidth, int maxHeight){
        int width = DensityUtil.dpToPx(mContext.getCurrentActivity(), 100.0F);
        int height = Math.round(maxHeight * width / maxWidth);
        DongtuStore.loadImageInto(mMessageView, image, id, width, height);
    }

    @ReactProp(name = "code")
    public void setCode(DTStoreMessageView messageView, String code) {
        LogUtil.log("EmotionManager", "ReactProp::Name==" + code);
        // The size is set before showSticker so the sticker draws at 100dp rather than the view's
        // default size.
        messageView.setStickerSize(DensityUtil.dpToPx(mContext.getCurrentActivity(), 100.0F));
        messageView.showSticker(code);

    }

    private int dp100() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);
    }

    @Override
    public @NonNull
    String getName() {
        return "EmotionMessageView";
    }
}
