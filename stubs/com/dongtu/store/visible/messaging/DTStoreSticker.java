/* Stand-in for the sticker/GIF SDK (com.dongtu) and the sticker and GIF service behind it, which
 * no registry serves: only the members that this project calls. */
package com.dongtu.store.visible.messaging;

public class DTStoreSticker {
    public String code;
    public String text;

    public DTStoreSticker(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
