/*
 * Checks the emotion components through ReactHost: keyboard sticker and GIF picks, edit-view
 * typing and search GIFs, GIF-view loading, and message-view display. Each test mounts views by JS
 * name and drives them the way a user or JS would, with picks, typed text and @ReactMethod calls
 * through host.module. It then compares host.events with the exact exported events and payloads.
 * Several checks depend on the order of calls, because the store passes a keyboard pick to JS only
 * once the keyboard is joined and while the store is loaded.
 */
package com.brateno.projectlb.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.brateno.projectlb.ReactHost;
import com.brateno.projectlb.util.DensityUtil;
import com.dongtu.sdk.constant.DTGender;
import com.dongtu.sdk.model.DTImage;
import com.dongtu.sdk.widget.DTImageView;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSticker;
import com.dongtu.store.widget.DTStoreEditView;
import com.dongtu.store.widget.DTStoreKeyboard;
import com.dongtu.store.widget.DTStoreMessageView;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmotionTest {
    private final ReactHost host = new ReactHost();
    /**
     * This is the GIF that every pick sends; assertGif expects all of its fields in the payload.
     */
    private final DTImage gif = new DTImage("https://gif.example/wave.gif", "wave", "g1", 40, 30);

    @After
    public void tearDown() {
        host.close();
    }

    private void assertGif(ReactHost.Event event, int viewId, String name) {
        assertEquals(viewId, event.viewId());
        assertEquals(name, event.name());
        // The payload copies every DTImage field, with the image URL unchanged.
        assertEquals(JavaOnlyMap.of("image", gif.getImage(), "text", "wave", "id", "g1", "width", 40, "height", 30),
                event.payload());
    }

    @Test
    public void keyboardPicksReachJsOnceSetKeyboardJoinedIt() {
        DTStoreKeyboard keyboard = host.mount("EmotionManager", 11);
        keyboard.pick(new DTStoreSticker("[smile]", "smile"));
        // Before setKeyboard, the pick is dropped and nothing reaches JS.
        assertTrue(host.events.isEmpty());

        host.<EmotionManager>module("EmotionManager").setKeyboard();
        keyboard.pick(new DTStoreSticker("[smile]", "smile"));
        keyboard.pick(gif);
        // Both picks arrive under the keyboard's tag 11: the sticker as its code and text, and the
        // GIF as its five fields.
        assertEquals(2, host.events.size());
        assertEquals(new ReactHost.Event(11, "onSendSticker_Event", JavaOnlyMap.of("code", "[smile]", "text", "smile")),
                host.events.get(0));
        assertGif(host.events.get(1), 11, "onSendGif_Event");
    }

    @Test
    public void loadAndDestroyGateTheSends() {
        DTStoreKeyboard keyboard = host.mount("EmotionManager", 12);
        EmotionManager manager = host.module("EmotionManager");
        EmotionModule module = host.module("EmotionModule");
        manager.setKeyboard();
        // After destroy and then load, only the pick made after dongtuLoad gets through, so there
        // is exactly one event.
        manager.dongtuDestroy();
        keyboard.pick(gif);
        manager.dongtuLoad();
        keyboard.pick(gif);
        assertEquals(List.of("onSendGif_Event"), host.eventNames());

        // EmotionModule's listener keeps sends from JS; its destroy stops them for a new keyboard too.
        module.dongtuLoad();
        keyboard.pick(gif);
        module.dongtuDestroy();
        host.mount("EmotionManager", 13);
        keyboard.pick(gif);
        // The count is still one: neither the pick after EmotionModule's load nor the one after
        // its destroy and the new mount adds an event.
        assertEquals(1, host.events.size());
    }

    @Test
    public void setUserInfoHandsTheGivenUserToTheStore() {
        try (MockedStatic<DongtuStore> store = mockStatic(DongtuStore.class)) {
            host.<EmotionManager>module("EmotionManager").setUserInfo("7", "Ann", 1);
            host.<EmotionModule>module("EmotionModule").setUserInfo("8", "Bea", 2);
            // Gender 1 becomes MALE and 2 becomes FEMALE; address, email and phone go as empty
            // strings and the last argument as null.
            store.verify(() -> DongtuStore.setUserInfo("7", "Ann", DTGender.MALE, "", "", "", null));
            store.verify(() -> DongtuStore.setUserInfo("8", "Bea", DTGender.FEMALE, "", "", "", null));
        }
    }

    @Test
    public void editViewSendsItsWholeTextAndSearchGifs() throws Exception {
        DTStoreEditView editView = host.mount("EmotionEditView", 21);
        EmotionEditView module = host.module("EmotionEditView");
        // The view is shown in the activity's window, so it is attached and laid out before its
        // text changes.
        host.show(editView);
        editView.setText("hi");
        editView.append("!");
        // clearText runs off the UI thread, as React Native calls it; the empty-text event it
        // causes is the third one.
        host.onModulesThread(module::clearText);
        editView.pickSearchGif(gif);
        module.clearFocus();

        // Each change sends the whole text: "hi", then "hi!" after the append, then "" after
        // clearText; the GIF picked in the search popup comes last.
        assertEquals(List.of("onChangeText_Event", "onChangeText_Event", "onChangeText_Event", "onSendSearchGif_Event"),
                host.eventNames());
        assertEquals(JavaOnlyMap.of("value", "hi!"), host.events.get(1).payload());
        assertEquals(JavaOnlyMap.of("value", ""), host.events.get(2).payload());
        assertGif(host.events.get(3), 21, "onSendSearchGif_Event");
        // A log under the EmotionManager tag starting with bottom= must have been written; the
        // text after that prefix is not checked.
        assertTrue(ShadowLog.getLogsForTag("EmotionManager").stream().anyMatch(log -> log.msg.startsWith("bottom=")));

        // Typing in the first of two edit views reaches JS under the first one's tag.
        host.mount("EmotionEditView", 22);
        editView.append("?");
        // The fifth event carries only "?", because clearText left the view empty, and it comes
        // under tag 21 even though view 22 was mounted after it.
        assertEquals(new ReactHost.Event(21, "onChangeText_Event", JavaOnlyMap.of("value", "?")), host.events.get(4));
    }

    @Test
    public void gifViewLoadsTheImageOfItsJsonAtItsSize() throws Exception {
        DTImageView view = host.mount("EmotionGifView", 31, "loadImage", ReactHost.gifJson());
        // The load is asynchronous, so the test polls until a drawable is set instead of checking
        // at once.
        host.runUntil(() -> view.getDrawable() != null);
        // The bitmap keeps the file's 8 px width while the layout params take the JSON's 40x30, so
        // image size and view size are checked separately.
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        assertEquals(40, params.width);
        assertEquals(30, params.height);

        // A value that is not JSON leaves the view with no image, and mount throws nothing.
        DTImageView notJson = host.mount("EmotionGifView", 32, "loadImage", "wave.gif");
        assertNull(notJson.getDrawable());
    }

    @Test
    public void messageViewShowsStickersAndTextAndLoadsImagesAt100Dp() throws Exception {
        int px100 = DensityUtil.dpToPx(host.activity, 100);
        DTStoreMessageView first = host.mount("EmotionMessageView", 41, "code", "[smile]");
        assertEquals("[smile]", first.getText());
        // Showing a sticker code sets the minimum width to the 100 dp sticker size.
        assertEquals(px100, first.getMinimumWidth());

        DTStoreMessageView last = host.mount("EmotionMessageView", 42);
        EmotionMessageView module = host.module("EmotionMessageView");
        host.show(last);
        // showText is called off the UI thread, and the text still lands in last, the most
        // recently mounted view.
        host.onModulesThread(() -> module.showText("hello"));
        assertEquals("hello", last.getText());
        module.showSticker("[cry]");
        assertEquals("[cry]", last.getText());
        // The module reaches only the last-mounted view; the first one keeps its sticker.
        assertEquals("[smile]", first.getText());

        try (MockedStatic<DongtuStore> store = mockStatic(DongtuStore.class)) {
            module.loadImage(gif.getImage(), "g1", 40, 30);
            // The image is loaded 100 dp wide, keeping the 40x30 ratio: at density 1 that is 100
            // px by 100 * 30 / 40 = 75 px, with integer division dropping any fraction.
            store.verify(() -> DongtuStore.loadImageInto(eq(last), eq(gif.getImage()), eq("g1"),
                    eq(px100), eq(px100 * 30 / 40)));
        }
    }
}
