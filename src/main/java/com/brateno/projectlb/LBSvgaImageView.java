/*
 * Plays an SVGA movie and turns each playback callback into a React Native direct event on this
 * view. onStep carries the frame index and the fraction played; onRepeat, onPause and onFinished
 * carry an empty map. Every event goes through send, which addresses it by the view's id. The view
 * must therefore live in a ReactContext and carry its React tag as its id, which
 * ViewManager.createView sets.
 */
package com.brateno.projectlb;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.j.a.SvgaPlayerView;

/**
 * The SVGA player view of the LBSVGAPlayer component. Its playback reports reach JS under the
 * event keys that LBSvgaPlayer exports.
 */
public class LBSvgaImageView extends SvgaPlayerView {

    public LBSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCallback(new Callback() {
            @Override
            public void onStep(int frame, double percentage) {
                WritableMap event = Arguments.createMap();
                // With the tests' 3-frame movie, the first step arrives as frame 0 with percentage
                // 1/3 and the last as frame 2 with 1.0, so percentage works out to (frame + 1) /
                // frames.
                event.putInt("frame", frame);
                event.putDouble("percentage", percentage);
                send("onStep_event", event);
            }

            @Override
            public void onRepeat() {
                send("onRepeat_event", Arguments.createMap());
            }

            @Override
            public void onPause() {
                send("onPause_event", Arguments.createMap());
            }

            @Override
            public void onFinished() {
                send("onFinished_event", Arguments.createMap());
            }
        });
    }

    /**
     * getContext() must be a ReactContext, as the ThemedReactContext that React Native gives views
     * is; any other context makes this cast throw ClassCastException.
     */
    private void send(String eventName, WritableMap event) {
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, event);
    }
}
