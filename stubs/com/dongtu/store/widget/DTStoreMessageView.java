/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store.widget;

import android.content.Context;
import android.widget.TextView;

/** Shows a message's text, or a sticker: with no sticker art, its code at the sticker size. */
public class DTStoreMessageView extends TextView {
    private int mStickerSize;

    public DTStoreMessageView(Context context) {
        super(context);
    }

    public void setStickerSize(int px) {
        mStickerSize = px;
    }

    public void showSticker(String code) {
        setMinWidth(mStickerSize);
        setMinHeight(mStickerSize);
        setText(code);
    }

    public void showText(String text) {
        setText(text);
    }
}
