/*
 * Event name strings shared by the view managers. Most entries come in pairs: a JS prop name "onX"
 * and a native event name "onX_Event". A manager sends under the native name and exports a map
 * from it to the prop name. Both sides read the same fields, so the two names stay in step.
 */
package com.brateno.projectlb.emotion;

public class EventNames {
    /**
     * focus has no "_Event" partner, unlike the paired entries below.
     */
    public static String focus = "onFocus";
    public static String editTextFocus = "onEditTextFocus";
    public static String editTextFocusEvent = "onEditTextFocus_Event";


    public static String sendMessage = "onSendMessage";
    public static String sendMessageEvent = "onSendMessage_Event";

    public static String sendLocation = "onSendLocation";
    public static String sendLocationEvent = "onSendLocation_Event";
    public static String sendSticker = "onSendSticker";
    /**
     * EmotionManager sends stickers under this name, and its export map routes them to
     * onSendSticker.
     */
    public static String sendStickerEvent = "onSendSticker_Event";
    public static String sendGif = "onSendGif";
    public static String sendGifEvent = "onSendGif_Event";
    public static String sendSearchGif = "onSendSearchGif";
    /**
     * EmotionEditView sends GIFs picked in its search popup under this name.
     */
    public static String sendSearchGifEvent = "onSendSearchGif_Event";
    public static String sendVoice = "onSendVoice";
    public static String sendVoiceEvent = "onSendVoice_Event";

    public static String gifLongPress = "onGifLongPress";
    public static String gifLongPressEvent = "onGifLongPress_Event";

    public static String inputKeyboardShow = "onInputKeyboardShow";
    public static String inputKeyboardShowEvent = "onInputKeyboardShow_Event";
    public static String emotionKeyboardShow = "onEmotionKeyboardShow";
    public static String emotionKeyboardShowEvent = "onEmotionKeyboardShow_Event";

    public static String emotionKeyboardHide = "onEmotionKeyboardHide";
    public static String emotionKeyboardHideEvent = "onEmotionKeyboardHide_Event";

    public static String textInput = "onTextInput";
    public static String textInputEvent = "onTextInput_Event";

    public static String changeText = "onChangeText";
    /**
     * EmotionEditView sends this on every text change, with the full text as "value".
     */
    public static String changeTextEvent = "onChangeText_Event";

    public static String showGiftPanel = "onShowGiftPanel";
    public static String showGiftPanelEvent = "onShowGiftPanel_Event";

    public static String hideGiftPanel = "onHideGiftPanel";
    public static String hideGiftPanelEvent = "onHideGiftPanel_Event";

    public static String showImageModal = "onShowImageModal";
    public static String showImageModalEvent = "onShowImageModal_Event";

    public static String showCallModal = "onShowCallModal";
    public static String showCallModalEvent = "onShowCallModal_Event";

}
