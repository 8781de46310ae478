/*
 * Checks that SafeLoopHandler, built on a HandlerThread's looper, keeps rerunning the runnable
 * posted last, that a new post replaces the old one, and that stop() both ends the repeats and
 * frees the looper for other handlers.
 */
package android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeLoopHandlerTest {
    @Test
    public void latestPostedRunnableRunsOverAndOverUntilStop() throws Exception {
        HandlerThread thread = new HandlerThread("loop");
        thread.start();
        SafeLoopHandler loop = new SafeLoopHandler(thread.getLooper());
        final AtomicInteger first = new AtomicInteger();
        final CountDownLatch firstPasses = new CountDownLatch(3);
        final CountDownLatch secondPasses = new CountDownLatch(3);

        loop.post(() -> { first.incrementAndGet(); firstPasses.countDown(); });
        // Three passes prove the runnable repeats rather than runs once; the five-second bound
        // keeps a broken loop from hanging the test.
        assertTrue(firstPasses.await(5, TimeUnit.SECONDS));
        loop.post(secondPasses::countDown);
        assertTrue(secondPasses.await(5, TimeUnit.SECONDS));
        // Snapshot taken once the second runnable has run three times; if the first still ran
        // alongside it, its count would grow past this value.
        int firstRuns = first.get();

        loop.stop();
        CountDownLatch looperFree = new CountDownLatch(1);
        // A plain Handler on the same looper; its message only runs if the loop no longer keeps
        // the looper busy.
        new Handler(thread.getLooper()).post(looperFree::countDown);
        assertTrue("the looper is still looping after stop()", looperFree.await(5, TimeUnit.SECONDS));
        thread.quit();

        // Equal counts show the first runnable did not run again after the second replaced it.
        assertEquals(firstRuns, first.get());
    }
}
