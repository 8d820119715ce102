package ixranix.com.bookashkemashk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Waiting for what the app does on other threads or later on the main looper. */
final class Helpers {
    private Helpers() {
    }

    /** Runs the main looper until the app starts an activity, or the time is up (null). */
    static Intent nextStarted(long waitMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + waitMillis;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }
}
