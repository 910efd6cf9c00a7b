/*
 * A plain React Native module (not a view) named "EmotionModule" that lets JS set the SDK user,
 * load and destroy the SDK. dongtuLoad also registers a send listener whose callbacks do nothing.
 */
package com.brateno.projectlb.emotion;

import com.dongtu.sdk.constant.DTGender;
import com.dongtu.sdk.model.DTImage;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.visible.messaging.DTStoreSticker;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.annotation.Nonnull;

public class EmotionModule extends ReactContextBaseJavaModule {

    public EmotionModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public @Nonnull
    String getName() {
        return "EmotionModule";
    }

    @ReactMethod
    public void setUserInfo(String userId, String username, Integer sex) {
        // Only sex == 2 maps to FEMALE. Null, 1 and any other value map to MALE. The null check
        // prevents an unboxing exception.
        DongtuStore.setUserInfo(userId, username, sex != null && sex == 2 ? DTGender.FEMALE : DTGender.MALE, "", "", "", null);
    }

    @ReactMethod
    public void dongtuLoad() {
        DongtuStore.load();
        // Both callbacks are empty, so sends reported to this listener produce no JS events.
        DongtuStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {

            }

            @Override
            public void onSendDTImage(DTImage dtImage) {

            }
        });
    }

    @ReactMethod
    public void dongtuDestroy() {
        DongtuStore.destroy();
    }

}
