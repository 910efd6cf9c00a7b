/*
 * Exposes a native LBSvgaImageView to React Native as the component "LBSVGAPlayer", driven by the
 * "source" and "loops" props. A new source string is handed, together with a callback, to an `i`
 * instance built from the stored application context. When that callback delivers an `l`, the view
 * takes it as its video item and starts animating. The view also calls startAnimation whenever it
 * is attached to a window. Four direct event names are registered so that native events can reach
 * matching JS props.
 */
package com.brateno.projectlb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.j.a.i;
import com.j.a.l;
import com.brateno.projectlb.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class LBSvgaPlayer extends SimpleViewManager<LBSvgaImageView> {
    /**
     * Kept from construction and used for the `i` instance built on every source change.
     */
    private ReactApplicationContext mContext;

    public LBSvgaPlayer(ReactApplicationContext context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected LBSvgaImageView createViewInstance(@NonNull final ThemedReactContext reactContext) {
        // Anonymous subclass so that each attach to a window, including a re-attach, calls
        // startAnimation.
        return new LBSvgaImageView(reactContext, null, 0) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                LogUtil.log("ReactNativeJS", "LBSvgaImageView attach");
                startAnimation();
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                LogUtil.log("ReactNativeJS", "LBSvgaImageView onDetachedFromWindow");
            }
        };
    }

    @ReactProp(name = "source")
    public void setSource(final LBSvgaImageView view, String urlOrAssets) {
        LogUtil.logInfo("LBSvgaImageView", "seSource");
        // A null source returns early and leaves whatever item the view already has.
        if (urlOrAssets == null) {
            return;
        }
        i parser = new i(mContext);

        // The overload taking an `l` sets it on the view and starts playback; the no-argument
        // overload does nothing.
        i.c_2 callback = new i.c_2() {
            @Override
            public void a(l videoItem) {
                videoItem.a(true);
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void a() {

            }
        };

        // Remote sources are loaded by URL, anything else is treated as an asset name
        if (urlOrAssets.startsWith("http://") || urlOrAssets.startsWith("https://")) {
            try {
                parser.a(new URL(urlOrAssets), callback);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            parser.a(urlOrAssets, callback);
        }
    }

    /**
     * When JS omits or clears loops, React Native passes the default of 1.
     */
    @ReactProp( name = "loops", defaultInt =  1)
    public void setLoops(LBSvgaImageView view, int loops){
        view.setLoops(loops);
    }

    public void setAutoPlay(LBSvgaImageView view, boolean isAutoPlay) {
        view.startAnimation();
    }

    @Override
    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each name, such as "onStep", is registered as "onStep_event" with registration name
        // "onStep", so that event reaches the JS prop onStep.
        String[] events = {"onStep", "onRepeat", "onPause", "onFinished"};
        for (String eventName : events) {
            builder.put(eventName + "_event", MapBuilder.of("registrationName", eventName));
        }
        return builder.build();
    }

    @Override
    @NonNull
    public String getName() {
        // React Native registers this manager under this name.
        return "LBSVGAPlayer";
    }
}
