/*
 * Runs one pass over every component and module of LBPackage inside a ReactHost and prints what
 * reaches JS; it asserts nothing. It lists the JS names, then mounts the SVGA player, the sticker
 * keyboard, an edit view, a GIF view and a message view, and drives each with one action. Finally
 * it runs the main looper until the GIF image and the player's finish event have both arrived.
 */
package com.brateno.projectlb;

import com.brateno.projectlb.emotion.EmotionManager;
import com.dongtu.sdk.widget.DTImageView;
import com.dongtu.store.visible.messaging.DTStoreSticker;
import com.dongtu.store.widget.DTStoreEditView;
import com.dongtu.store.widget.DTStoreKeyboard;
import com.dongtu.store.widget.DTStoreMessageView;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: a JS screen that mounts each component of LBPackage once, with ReactHost doing React
 * Native's part; it prints the JS names and what reaches JS. Run: mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    @Test
    public void screen() throws Exception {
        // The try-with-resources block closes the host, which ends its static Arguments mock; left
        // open, that mock would make the next mockStatic of Arguments on this thread fail.
        try (ReactHost host = new ReactHost()) {
            LBPackage lbPackage = new LBPackage();
            // This LBPackage builds its own managers and modules only so their names can be read;
            // the host works with its own set.
            lbPackage.createViewManagers(host.context).forEach(m -> System.out.println("component " + m.getName()));
            lbPackage.createNativeModules(host.context).stream().map(NativeModule::getName)
                    .forEach(name -> System.out.println("module " + name));

            LBSvgaImageView player = host.mount("LBSVGAPlayer", 1, "source", "anim.svga");

            DTStoreKeyboard keyboard = host.mount("EmotionManager", 2);
            EmotionManager emotion = host.module("EmotionManager");
            emotion.setUserInfo("1", "Demo", 1);
            // setKeyboard joins the mounted keyboard to the store, so the pick below reaches JS as
            // onSendSticker_Event; EmotionTest shows that a pick made before this call is dropped.
            emotion.setKeyboard();
            keyboard.pick(new DTStoreSticker("[smile]", "smile"));

            DTStoreEditView editView = host.mount("EmotionEditView", 3);
            editView.setText("hello");

            DTImageView gif = host.mount("EmotionGifView", 4, "loadImage", ReactHost.gifJson());

            DTStoreMessageView message = host.mount("EmotionMessageView", 5, "code", "[smile]");

            // The GIF load and the SVGA playback both finish asynchronously, so without this wait
            // the prints below would run too early. runUntil gives up after 500 rounds, and the
            // prints then show whatever did arrive.
            host.runUntil(() -> gif.getDrawable() != null && host.eventNames().contains("onFinished_event"));
            System.out.println("EmotionGifView shows an image: " + (gif.getDrawable() != null));
            System.out.println("EmotionMessageView shows: " + message.getText());
        }
    }
}
