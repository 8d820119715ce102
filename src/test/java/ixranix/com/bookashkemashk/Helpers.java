package ixranix.com.bookashkemashk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Waiting for what the app does on other threads or later on the main looper. */
final class Helpers {
    private Helpers() {
    }

    /** Runs the main looper until done says so or six seconds have passed; answers done. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper every 20 ms, since results from worker threads are posted there.
        long deadline = System.currentTimeMillis() + 6000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more, so a result that lands at the deadline still counts.
        return done.getAsBoolean();
    }

    /** The next activity that the app starts, or null when it starts none in time. */
    static Intent nextStarted() throws InterruptedException {
        // getNextStartedActivity consumes the intent, so the first one seen is kept in next.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
