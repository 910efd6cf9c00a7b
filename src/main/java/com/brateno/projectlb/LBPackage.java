/*
 * Hands React Native the project's native modules and view managers: createNativeModules gives the
 * modules that JS calls, and createViewManagers gives the components that JS mounts.
 * EmotionManager, EmotionEditView and EmotionMessageView appear in both lists, so each list builds
 * its own instance of them, and the static view fields named below connect the two instances.
 */
package com.brateno.projectlb;

import androidx.annotation.NonNull;

import com.brateno.projectlb.emotion.EmotionEditView;
import com.brateno.projectlb.emotion.EmotionGifView;
import com.brateno.projectlb.emotion.EmotionManager;
import com.brateno.projectlb.emotion.EmotionMessageView;
import com.brateno.projectlb.emotion.EmotionModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the project's components and modules with React Native.
 */
public class LBPackage implements ReactPackage {
    /**
     * The view managers with @ReactMethods are modules too: their static view fields let the module
     * instance reach the view that the view-manager instance made.
     */
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext context) {
        // EmotionGifView and LBSvgaPlayer are not in this list, so this package gives JS no module
        // under their names.
        return Arrays.asList(new EmotionModule(context), new EmotionManager(context),
                new EmotionEditView(context), new EmotionMessageView(context));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext context) {
        // ReactHost finds each of these managers by the name its getName returns; the tests mount
        // the SVGA player under LBSVGAPlayer.
        return Arrays.asList(new LBSvgaPlayer(context), new EmotionManager(context),
                new EmotionEditView(context), new EmotionGifView(context), new EmotionMessageView(context));
    }
}
