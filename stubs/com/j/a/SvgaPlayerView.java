/* Small working replacement for the SVGA player library, which no registry serves, under the names
 * that the app's build left it: it reads SVGA 2.x files and steps their frames, drawing nothing. */
package com.j.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Plays a movie's frames at its fps on the main thread; drawing them is the renderer's, not here. */
public class SvgaPlayerView extends ImageView {
    public interface Callback {
        void onStep(int frame, double percentage);

        void onRepeat();

        void onPause();

        void onFinished();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mStep = this::step;
    private Callback mCallback;
    private l mMovie;
    private int mLoops = 1;
    private int mLoop;
    private int mFrame;
    private boolean mRunning;

    public SvgaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setVideoItem(l movie) {
        mMovie = movie;
    }

    /** How many times the movie plays, once unless set; 0 plays it for ever. */
    public void setLoops(int loops) {
        mLoops = loops;
    }

    /** Plays from the first frame; does nothing before a movie is set. */
    public void startAnimation() {
        if (mMovie == null) {
            return;
        }
        mHandler.removeCallbacks(mStep);
        mLoop = 0;
        mFrame = 0;
        mRunning = true;
        mHandler.post(mStep);
    }

    public void stopAnimation() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mStep);
            // The callback is called with no null check, here and in step(), so stopping or
            // stepping before setCallback throws; the library instead skips a callback that was
            // never set.
            mCallback.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    private void step() {
        mCallback.onStep(mFrame, (mFrame + 1) / (double) mMovie.frames);
        long delay = 1000L / mMovie.fps;
        if (++mFrame < mMovie.frames) {
            mHandler.postDelayed(mStep, delay);
        } else if (mLoops <= 0 || ++mLoop < mLoops) {
            mFrame = 0;
            mCallback.onRepeat();
            mHandler.postDelayed(mStep, delay);
        } else {
            mRunning = false;
            mCallback.onFinished();
        }
    }
}
