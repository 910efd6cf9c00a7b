/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store.widget;

import android.content.Context;
import android.widget.EditText;

import com.dongtu.sdk.model.DTImage;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;

public class DTStoreEditView extends EditText {
    public DTStoreEditView(Context context) {
        super(context);
    }

    /** The user picks a GIF in the search popup above this view. */
    public void pickSearchGif(DTImage image) {
        DTStoreSendMessageListener listener = DongtuStore.listenerFor(this);
        if (listener != null) {
            listener.onSendDTImage(image);
        }
    }
}
