/*
 * Repeatedly runs the posted Runnable on the given Looper's thread within one handler message,
 * until stop() or a newer run() advances the shared mThreadId counter.
 */
package android.unity;

import android.os.Handler;
import android.os.Looper;

public class SafeLoopHandler implements Runnable {
    protected int mThreadId = -1;
    protected Handler mHandler;
    protected Runnable mRunnable;

    public SafeLoopHandler(Looper i_looper) {
        mHandler = new Handler(i_looper);
    }

    public boolean post(Runnable i_runnable) {
        // Only the latest Runnable is kept, and a loop already running picks it up on its next
        // pass.
        mRunnable = i_runnable;
        return mHandler.post(this);
    }

    public void run() {
        // Loop until stop() or a newer run() changes the id
        int tId = ++mThreadId;
        
        while (tId == mThreadId) {
            mRunnable.run();
        }
    }

    public void stop() {
        mHandler.removeCallbacks(this);
        mThreadId++;
    }
}
