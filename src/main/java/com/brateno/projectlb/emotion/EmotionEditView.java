/*
 * Registers "EmotionEditView" as a React Native view that wraps the SDK's DTStoreEditView text
 * field. createViewInstance builds the field, attaches the SDK search popup to it, and sets up two
 * listeners. One forwards images chosen from the popup to JS as search-GIF events. The other
 * reports every text change to JS as a change-text event.
 * getExportedCustomDirectEventTypeConstants maps those native event names to the JS prop names.
 * The bridge methods act on the view held in the static field.
 */
package com.brateno.projectlb.emotion;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dongtu.sdk.model.DTImage;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.visible.messaging.DTStoreSticker;
import com.dongtu.store.widget.DTStoreEditView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.brateno.projectlb.util.LogUtil;

import java.util.Map;

public class EmotionEditView extends SimpleViewManager<DTStoreEditView> {
    private ReactApplicationContext mContext;
    /**
     * This field is static, so all instances share one reference. Every method below and the
     * search GIF event target the most recently created edit view; a text change carries the tag
     * of the view that it happened in.
     */
    private static DTStoreEditView mEditView;

    public EmotionEditView(ReactApplicationContext context) {
        mContext = context;
    }

    @NonNull
    @Override
    protected DTStoreEditView createViewInstance(@NonNull ThemedReactContext reactContext) {
        LogUtil.log("EmotionManager EditView", "createViewInstance");

        // The field is built on the themed context's current activity. A view cannot be created
        // without an activity attached.
        Activity activity = reactContext.getCurrentActivity();
        final DTStoreEditView editView = new DTStoreEditView(activity);
        // Stored before the popup is set up and before the listeners are registered, because those
        // steps and the image callback read mEditView rather than the local variable.
        mEditView = editView;
        DongtuStore.setupSearchPopupAboveView(mEditView, mEditView);
        // The listener is registered through the static DongtuStore.setSendMessageListener call,
        // which EmotionManager and EmotionModule also make.
        DongtuStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {
                // Stickers are only logged here; no event goes to JS for them.
                LogUtil.log("EmotionManager EditView", "dtCode=" + dtStoreSticker.code + ",text=" + dtStoreSticker.text);

            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
                LogUtil.log("EmotionManager EditView",
                        "image=" + dtImage.getImage() + "\n"
                                + "text=" + dtImage.getText() + "\n"
                                + "id=" + dtImage.getId() + "\n"
                                + "width=" + dtImage.getWidth() + "\n"
                                + "height=" + dtImage.getHeight());

                // 发送事件
                WritableMap event = Arguments.createMap();
                // Payload keys match the loadImage JSON read by EmotionGifView: image, text, id,
                // width and height. Width and height are sent as ints.
                event.putString("image", dtImage.getImage());
                event.putString("text", dtImage.getText());
                event.putString("id", dtImage.getId());
                event.putInt("width", dtImage.getWidth());
                event.putInt("height", dtImage.getHeight());
                mContext.getJSModule(RCTEventEmitter.class).receiveEvent(mEditView.getId(), EventNames.sendSearchGifEvent, event);
            }
        });

        mEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtil.log("EmotionManager", "hasFocus=" + hasFocus);
            }
        });

        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // By TextWatcher rules, count characters starting at start replaced before old
                // ones. For example, typing "c" after "ab" gives start=2, before=0, count=1.
                LogUtil.log("EmotionManager", "onTextChanged=" + s.toString() + ",start="+start+",before="+before+",count="+count);
                WritableMap event = Arguments.createMap();
                // The whole current text is sent, not the changed slice, so the JS side always
                // gets the full value ("abc" in the example above).
                event.putString("value", s.toString());
                mContext.getJSModule(RCTEventEmitter.class).receiveEvent(editView.getId(), EventNames.changeTextEvent, event);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.log("EmotionManager", "afterTextChanged=" + s.toString());

            }
        });

        return mEditView;
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks up the native component by this string, so renaming it breaks the JS binding.
        return "EmotionEditView";
    }

    @ReactMethod
    public void setEditView(){

    }

    @ReactMethod
    public void clearText(){
        // setText(null) empties the field and runs the TextWatcher, so JS gets onChangeText with
        // an empty value. @ReactMethod calls arrive off the UI thread, so the view is changed on it.
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEditView.setText(null);
            }
        });
    }

    @ReactMethod
    public void clearFocus(){
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mEditView.getGlobalVisibleRect(rect);
                LogUtil.log("EmotionManager", "bottom=" + rect.bottom);
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // For example, "onChangeText_Event" maps to registrationName "onChangeText". An event sent
        // under the first name reaches the JS prop onChangeText of the target view only.
        builder.put(EventNames.changeTextEvent, MapBuilder.of("registrationName", EventNames.changeText));
        builder.put(EventNames.sendSearchGifEvent, MapBuilder.of("registrationName", EventNames.sendSearchGif));
        return builder.build();
    }
}
