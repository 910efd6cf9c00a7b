/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dongtu.sdk.widget.DTImageView;

/**
 * Shows a message's text, a sticker (with no sticker art, its code at the sticker size), or an
 * image that DongtuStore.loadImageInto loads into it.
 */
public class DTStoreMessageView extends DTImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStickerSize;
    private String mText = "";

    public DTStoreMessageView(Context context) {
        super(context);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void setStickerSize(int px) {
        mStickerSize = px;
    }

    public void showSticker(String code) {
        setMinimumWidth(mStickerSize);
        setMinimumHeight(mStickerSize);
        showText(code);
    }

    public void showText(String text) {
        mText = text == null ? "" : text;
        setImageDrawable(null);
        requestLayout();
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            canvas.drawText(mText, getPaddingLeft(), getPaddingTop() - mPaint.ascent(), mPaint);
        }
    }
}
