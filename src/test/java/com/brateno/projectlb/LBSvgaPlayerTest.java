/*
 * Checks the SVGA player component end to end through ReactHost. A movie given as an HTTP URL or
 * as an asset name plays once, reporting its steps and then a finish. A loops prop of 2 adds a
 * repeat between two runs, and attaching and detaching a view restarts and pauses it. A source
 * that is not a movie, or one that is cleared, plays nothing. A local HttpServer supplies the URL
 * cases, and every check reads host.events, which keeps only exported events.
 */
package com.brateno.projectlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LBSvgaPlayerTest {
    /**
     * The test movie has 3 frames, so one pass gives three steps and then the finish.
     */
    private static final List<String> PLAY_ONCE = List.of("onStep_event", "onStep_event", "onStep_event", "onFinished_event");
    private final ReactHost host = new ReactHost();
    private HttpServer mServer;

    @After
    public void tearDown() {
        // Closing the host ends its static Arguments mock; the server exists only in tests that
        // called serve, and stop(0) ends it with no delay.
        host.close();
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /** Serves the test asset (3 frames at 20 fps) at /anim.svga and plain text elsewhere. */
    private String serve() throws Exception {
        byte[] svga = Files.readAllBytes(Paths.get("src/test/assets/anim.svga"));
        // Port 0 lets the system choose a free port, which is read back below, so the test needs
        // no fixed port.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // Any other path gets a 200 with a text body, so a test can use a URL that answers but
            // holds no movie.
            byte[] body = exchange.getRequestURI().getPath().equals("/anim.svga") ? svga : "not a movie".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private LBSvgaImageView play(int tag, Object... props) throws InterruptedException {
        LBSvgaImageView view = host.mount("LBSVGAPlayer", tag, props);
        // The wait ends only on this tag's finish, so a finish from another mounted view cannot
        // end it early.
        host.runUntil(() -> host.events.stream().anyMatch(e -> e.viewId() == tag && e.name().equals("onFinished_event")));
        return view;
    }

    @Test
    public void playsTheMovieAtAUrlOrInTheAssetsOnce() throws Exception {
        play(51, "source", serve() + "anim.svga");
        assertEquals(PLAY_ONCE, host.eventNames());
        // Frame indices start at 0 and percentage is (frame + 1) / 3: the first step is frame 0 at
        // 1/3 and the third is frame 2 at 1.0.
        assertEquals(JavaOnlyMap.of("frame", 0, "percentage", 1 / 3.0), host.events.get(0).payload());
        assertEquals(JavaOnlyMap.of("frame", 2, "percentage", 1.0), host.events.get(2).payload());

        // Clearing the list lets the second run's events be compared from index 0.
        host.events.clear();
        // A bare name with no scheme is the asset case named in the test.
        play(52, "source", "anim.svga");
        assertEquals(PLAY_ONCE, host.eventNames());
        assertEquals(52, host.events.get(0).viewId());
    }

    @Test
    public void loopsRepeatAndAttachRestartsAndDetachPauses() throws Exception {
        // loops 2 plays the movie twice: three steps, one onRepeat_event, three more steps, then a
        // single finish.
        LBSvgaImageView view = play(53, "source", "anim.svga", "loops", 2);
        assertEquals(List.of("onStep_event", "onStep_event", "onStep_event", "onRepeat_event",
                "onStep_event", "onStep_event", "onStep_event", "onFinished_event"), host.eventNames());

        host.events.clear();
        // Attaching the finished player to the shown window starts it again (one step while the
        // looper idles), and removing it gives a pause.
        FrameLayout root = new FrameLayout(host.activity);
        root.addView(view);
        host.show(root);
        root.removeView(view);
        assertEquals(List.of("onStep_event", "onPause_event"), host.eventNames());
    }

    @Test
    public void aSourceThatIsNoMovieLeavesTheViewEmpty() throws Exception {
        String server = serve();
        LBSvgaImageView notSvga = host.mount("LBSVGAPlayer", 54, "source", server + "page.html");
        LBSvgaImageView noAsset = host.mount("LBSVGAPlayer", 55, "source", "missing.svga");
        // Clearing the source after a failed load must also leave no movie in the view.
        host.setProps("LBSVGAPlayer", noAsset, "source", null);
        // A real movie played from the same server shows that the server and the player work, so
        // the empty list below comes from the bad sources alone.
        play(56, "source", server + "anim.svga");
        host.events.clear();

        FrameLayout root = new FrameLayout(host.activity);
        host.activity.setContentView(root);
        root.addView(notSvga);
        root.addView(noAsset);
        // One second at the movie's 20 fps covers 20 frame times; a view holding any movie would
        // report steps in that span, so an empty list means neither view has one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.events.isEmpty());
    }
}
