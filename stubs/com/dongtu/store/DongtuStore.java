/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dongtu.sdk.constant.DTGender;
import com.dongtu.sdk.widget.DTImageView;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.widget.DTStoreEditView;
import com.dongtu.store.widget.DTStoreKeyboard;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class DongtuStore {
    private static String sUserId;
    private static String sUserName;
    private static DTGender sGender;
    private static boolean sLoaded;
    private static DTStoreKeyboard sKeyboard;
    private static DTStoreSendMessageListener sListener;
    private static final Map<View, View> sSearchPopups = new WeakHashMap<>();

    public static void setUserInfo(String userId, String userName, DTGender gender, String address,
                                   String email, String phone, Object extra) {
        sUserId = userId;
        sUserName = userName;
        sGender = gender;
    }

    public static void load() {
        sLoaded = true;
    }

    public static void destroy() {
        sLoaded = false;
    }

    public static void setKeyboard(DTStoreKeyboard keyboard) {
        sKeyboard = keyboard;
    }

    /** The store has one listener: the one set last gets the sends. */
    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        sListener = listener;
    }

    public static void setupSearchPopupAboveView(DTStoreEditView editView, View anchor) {
        sSearchPopups.put(editView, anchor);
    }

    /**
     * The listener that a pick in this view reaches: a keyboard's while the store is loaded and
     * joined to it, an edit view's once its search popup is set up; else null.
     */
    public static DTStoreSendMessageListener listenerFor(View view) {
        boolean open = view instanceof DTStoreKeyboard ? sLoaded && view == sKeyboard : sSearchPopups.containsKey(view);
        return open ? sListener : null;
    }

    /** Reads the image off the main thread, then shows it in the view at width x height px. */
    public static void loadImageInto(final DTImageView view, final String image, String id, final int width, final int height) {
        new Thread(() -> {
            try (InputStream in = new URL(image).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    view.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
