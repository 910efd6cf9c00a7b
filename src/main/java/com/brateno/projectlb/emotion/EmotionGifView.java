/*
 * Registers "EmotionGifView" as a React Native view showing an SDK image. The JS prop loadImage
 * passes a JSON string describing the image. That JSON is parsed, and DongtuStore loads the image
 * into the view React hands in.
 */
package com.brateno.projectlb.emotion;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dongtu.sdk.widget.DTImageView;
import com.dongtu.store.DongtuStore;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionGifView extends SimpleViewManager<DTImageView> {
    private static DTImageView mImageView;
    private ReactApplicationContext mContext;

    public EmotionGifView(ReactApplicationContext context) {
        mContext = context;
    }

    @Override
    protected @NonNull
    DTImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Built on the application context's current activity, not the themed context passed in.
        Activity activity = mContext.getCurrentActivity();
        mImageView = new DTImageView(activity);

        return mImageView;
    }

    @NonNull
    @Override
    public String getName() {
        return "EmotionGifView";
    }

    @ReactProp(name = "loadImage")
    public void loadImage(DTImageView imageView, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // image, id, width and height are required: getString/getInt throw JSONException if
            // any is missing or of the wrong type.
            String image = jsonObject.getString("image");
            String id = jsonObject.getString("id");
            // optString returns an empty string when "text" is absent, so text may be omitted.
            String text = jsonObject.optString("text");
            int width = jsonObject.getInt("width");
            int height = jsonObject.getInt("height");
            DongtuStore.loadImageInto(imageView, image, id, width, height);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
