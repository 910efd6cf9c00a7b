/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store.visible.messaging;

import com.dongtu.sdk.model.DTImage;

public interface DTStoreSendMessageListener {
    void onSendSticker(DTStoreSticker sticker);

    void onSendDTImage(DTImage image);
}
