/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store.widget;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dongtu.sdk.model.DTImage;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.visible.messaging.DTStoreSticker;

/** The sticker keyboard. It has no sticker art: pick stands for the user tapping an item in it. */
public class DTStoreKeyboard extends FrameLayout {
    public DTStoreKeyboard(FragmentActivity activity) {
        super(activity);
    }

    /** The user taps a sticker (a DTStoreSticker) or a GIF (a DTImage). */
    public void pick(Object item) {
        DTStoreSendMessageListener listener = DongtuStore.listenerFor(this);
        if (listener == null) {
            return;
        }
        if (item instanceof DTStoreSticker) {
            listener.onSendSticker((DTStoreSticker) item);
        } else {
            listener.onSendDTImage((DTImage) item);
        }
    }
}
