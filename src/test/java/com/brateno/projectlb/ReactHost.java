/*
 * Builds a minimal React Native bridge around a Robolectric activity so that LBPackage's managers
 * and modules can run in JVM tests. The constructor wires a mocked CatalystInstance whose
 * RCTEventEmitter records events into the public events list. mount records which event names the
 * view's manager exports, creates the view under its tag and applies props through setProps. Tests
 * move time forward with show, onModulesThread and runUntil, and must call close when done,
 * because the static Arguments mock lasts until then.
 */
package com.brateno.projectlb;

import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.mockito.MockedStatic;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Does React Native's part, under Robolectric: registers LBPackage, makes views and sets props as
 * React Native does, and records the events that reach RCTEventEmitter, as JS would get them.
 */
public class ReactHost implements AutoCloseable {
    /**
     * One event as JS would receive it: the target view's tag, the exported event name and its
     * payload map.
     */
    public record Event(int viewId, String name, ReadableMap payload) {
    }

    /**
     * setup() takes the activity through create, start and resume, so views can attach to a live
     * window.
     */
    public final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    public final ReactApplicationContext context = new ReactApplicationContext(activity);
    public final ThemedReactContext themedContext;
    public final List<Event> events = new ArrayList<>();
    /**
     * Mockito's static mocks take effect only on the thread that opens them, here the test thread
     * that builds the host.
     */
    private final MockedStatic<Arguments> mArguments = mockStatic(Arguments.class);
    private final List<NativeModule> mModules;
    private final List<ViewManager> mManagers;
    /**
     * Maps each tag to the event names its manager exported when mount made the view; the emitter
     * drops any event whose tag is missing or whose name is not in the set.
     */
    private final Map<Integer, Set<String>> mExported = new HashMap<>();

    public ReactHost() {
        // React Native's native map needs its native library.
        mArguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
        // This default answer handles every emitter call; only receiveEvent is recorded, and every
        // call returns null.
        RCTEventEmitter emitter = mock(RCTEventEmitter.class, invocation -> {
            if (invocation.getMethod().getName().equals("receiveEvent")) {
                // Arguments 0, 1 and 2 of receiveEvent are the target tag, the event name and the
                // payload, in the order LBSvgaImageView.send passes them.
                Event event = new Event(invocation.getArgument(0), invocation.getArgument(1), invocation.getArgument(2));
                // As in React Native, an event reaches JS only under a name that the view's manager exports.
                boolean exported = mExported.getOrDefault(event.viewId, Set.of()).contains(event.name);
                System.out.println((exported ? "JS <- view " : "not exported, dropped: view ")
                        + event.viewId + " " + event.name + " " + event.payload);
                if (exported) {
                    events.add(event);
                }
            }
            return null;
        });
        CatalystInstance catalyst = mock(CatalystInstance.class);
        // RETURNS_MOCKS makes the queue configuration return mocked queues, so code that asks the
        // context for a queue gets a mock rather than null.
        when(catalyst.getReactQueueConfiguration()).thenReturn(mock(ReactQueueConfiguration.class, RETURNS_MOCKS));
        when(catalyst.getJSModule(RCTEventEmitter.class)).thenReturn(emitter);
        context.initializeWithInstance(catalyst);
        // Marks the context resumed with this activity, so it can hand the activity to code that
        // asks for the current one.
        context.onHostResume(activity);
        // The themed context is made after the catalyst is set on context, so it takes the same
        // instance and views reach the same recording emitter.
        themedContext = new ThemedReactContext(context, activity);
        LBPackage lbPackage = new LBPackage();
        // Modules and managers come from two separate calls, so a class that is in both lists has
        // two instances here.
        mModules = lbPackage.createNativeModules(context);
        mManagers = lbPackage.createViewManagers(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // Returns the first module whose getName matches; an unknown name makes orElseThrow throw
        // NoSuchElementException.
        return (T) mModules.stream().filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Mounts the component with this JS name as view tag, with props given as name, value, ... */
    @SuppressWarnings("unchecked")
    public <V extends View> V mount(String component, int tag, Object... props) {
        ViewManager manager = manager(component);
        // A manager that exports no direct events may return null here; it then gets an empty set,
        // and all its events are dropped.
        Map<String, Object> exported = manager.getExportedCustomDirectEventTypeConstants();
        mExported.put(tag, exported == null ? Set.of() : exported.keySet());
        // No initial props or state are passed; createView gives the view this tag as its id,
        // which its events then carry.
        V view = (V) manager.createView(tag, themedContext, null, null, new JSResponderHandler());
        setProps(component, view, props);
        return view;
    }

    @SuppressWarnings("unchecked")
    public void setProps(String component, View view, Object... props) {
        // JavaOnlyMap.of reads the varargs as key, value, key, value, so an empty list changes
        // nothing; a null value, as LBSvgaPlayerTest sends, reaches the prop setter as null.
        manager(component).updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    }

    private ViewManager manager(String name) {
        return mManagers.stream().filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Shows the view as the activity's content and lays it out. */
    public void show(View view) {
        activity.setContentView(view);
        // Idling runs the layout and attach work queued by setContentView without moving the
        // looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a @ReactMethod call as React Native does, off the UI thread, then runs the main looper. */
    public void onModulesThread(Runnable call) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // get() waits for the call and rethrows anything it threw, wrapped in an
            // ExecutionException; the idle afterwards runs whatever the call posted to the main
            // thread.
            thread.submit(call).get();
        } finally {
            thread.shutdown();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on, until the condition holds or 5 s have passed. */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time, leaving room for work on real background threads
        // such as network or file loads, then moves the looper clock 50 ms ahead. 500 rounds cap
        // the wait near 5 s of real time and 25 s of looper time. The method returns quietly when
        // time runs out, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** EmotionGifView's loadImage JSON for an 8x6 PNG that it writes to a temp file, shown at 40x30 px. */
    public static String gifJson() throws IOException {
        File png = File.createTempFile("gif", ".png");
        png.deleteOnExit();
        // The image is 8x6 while the JSON asks for 40x30, so a test can tell the decoded bitmap's
        // size apart from the laid-out size.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        // The file: URI lets URL.openStream read the image the same way it reads a web image.
        return "{\"image\":\"" + png.toURI() + "\",\"id\":\"g1\",\"text\":\"wave\",\"width\":40,\"height\":30}";
    }

    public List<String> eventNames() {
        return events.stream().map(Event::name).toList();
    }

    @Override
    public void close() {
        // Ends the static Arguments mock; without this, the next ReactHost on this thread could
        // not open its own.
        mArguments.close();
    }
}
