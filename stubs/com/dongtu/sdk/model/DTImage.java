/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.sdk.model;

public class DTImage {
    private final String mImage;
    private final String mText;
    private final String mId;
    private final int mWidth;
    private final int mHeight;

    public DTImage(String image, String text, String id, int width, int height) {
        mImage = image;
        mText = text;
        mId = id;
        mWidth = width;
        mHeight = height;
    }

    public String getImage() {
        return mImage;
    }

    public String getText() {
        return mText;
    }

    public String getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
