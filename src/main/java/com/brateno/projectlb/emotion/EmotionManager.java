/*
 * Registers "EmotionManager" as a React Native view showing the SDK sticker keyboard.
 * createViewInstance builds the keyboard and keeps it in the static mKeyboard field. It also
 * registers a send listener that forwards picked stickers and GIFs to JS as events tagged with
 * that keyboard. setKeyboard must run after a view has been created, or it only logs a warning.
 * Other bridge methods pass user info and load/destroy calls straight to DongtuStore.
 */
package com.brateno.projectlb.emotion;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dongtu.sdk.constant.DTGender;
import com.dongtu.sdk.model.DTImage;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.visible.messaging.DTStoreSticker;
import com.dongtu.store.widget.DTStoreKeyboard;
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

import javax.annotation.Nonnull;

public class EmotionManager extends SimpleViewManager<DTStoreKeyboard> {
    private ReactApplicationContext mContext;
    /**
     * Static, so it holds the keyboard created most recently. Events and setKeyboard always target
     * that one.
     */
    private static DTStoreKeyboard mKeyboard;
    private static String TAG = "EmotionManager";

    public EmotionManager(ReactApplicationContext context) {
        mContext = context;
    }


    @Override
    protected @Nonnull
    DTStoreKeyboard createViewInstance(@Nonnull ThemedReactContext reactContext) {
        // The cast throws ClassCastException unless the host activity is a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        mKeyboard = new DTStoreKeyboard(activity);

        LogUtil.log("EmotionManager", "createViewInstance");
        LogUtil.logInfo("ReactNative", "原生createInstance了");

        DongtuStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {
                // A sticker becomes an onSendSticker event carrying its code and text. A GIF image
                // becomes an onSendGif event with image fields. Both reach JS through the mapping
                // at the end of the class.
                LogUtil.log(TAG, "dtCode=" + dtStoreSticker.code + ",text=" + dtStoreSticker.text);

                WritableMap event = Arguments.createMap();
                event.putString("code", dtStoreSticker.code);
                event.putString("text", dtStoreSticker.text);
                // Routed by mKeyboard's React tag, so JS handlers on that keyboard component
                // receive it.
                mContext.getJSModule(RCTEventEmitter.class).receiveEvent(mKeyboard.getId(), EventNames.sendStickerEvent, event);
            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
                LogUtil.log(TAG,
                        "image=" + dtImage.getImage() + "\n"
                                + "text=" + dtImage.getText() + "\n"
                                + "id=" + dtImage.getId() + "\n"
                                + "width=" + dtImage.getWidth() + "\n"
                                + "height=" + dtImage.getHeight());

                // 发送事件
                WritableMap event = Arguments.createMap();
                event.putString("image", dtImage.getImage());
                event.putString("text", dtImage.getText());
                event.putString("id", dtImage.getId());
                event.putInt("width", dtImage.getWidth());
                event.putInt("height", dtImage.getHeight());
                // Same payload shape as the search-GIF event in EmotionEditView, sent under a
                // different name.
                mContext.getJSModule(RCTEventEmitter.class).receiveEvent(mKeyboard.getId(), EventNames.sendGifEvent, event);
            }
        });

        return mKeyboard;
    }

    @Override
    public @Nonnull
    String getName() {
        return "EmotionManager";
    }

    @ReactMethod
    public void setUserInfo(String userId, String username, Integer sex) {
        // Only sex == 1 maps to MALE. Null, 2 and every other value map to FEMALE. The null check
        // comes first so unboxing cannot throw. The remaining profile fields are sent as empty
        // strings and null.
        DongtuStore.setUserInfo(userId, username, sex != null && sex == 1 ? DTGender.MALE : DTGender.FEMALE, "", "", "", null);
        LogUtil.logWarn(TAG, "原生执行setUserInfo");
    }

    @ReactMethod
    public void setKeyboard() {
        // The SDK is loaded before the keyboard is attached. If JS calls this before any keyboard
        // view exists, only the load happens.
        DongtuStore.load();
        if (mKeyboard == null) {
            LogUtil.logWarn(TAG, "mKeyboard is null");
        } else {
            LogUtil.logWarn(TAG, "mKeyboard is not null");
            DongtuStore.setKeyboard(mKeyboard);
        }
    }

    @ReactMethod
    public void dongtuLoad() {
        DongtuStore.load();
    }

    @ReactMethod
    public void dongtuDestroy() {
        DongtuStore.destroy();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // For example, "onSendSticker_Event" maps to JS prop onSendSticker, and "onSendGif_Event"
        // maps to onSendGif.
        builder.put(EventNames.sendStickerEvent, MapBuilder.of("registrationName", EventNames.sendSticker));
        builder.put(EventNames.sendGifEvent, MapBuilder.of("registrationName", EventNames.sendGif));
        return builder.build();
    }

}
