/*
 * Walks the app's launch chain under Robolectric, building each activity from the Intent its
 * predecessor started, then checking that predecessor's successor class and that it finishes. The
 * second test leaves both splash activities early and checks that nothing is started afterwards.
 */
package ixranix.com.bookashkemashk;

import static ixranix.com.bookashkemashk.Helpers.nextStarted;
import static ixranix.com.bookashkemashk.Helpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's start: Splash, then splash_book, then the main menu; also the start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensSplashBookThenMainMenu() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent second = nextStarted();
        assertEquals(splash_book.class.getName(), second.getComponent().getClassName());
        assertTrue(waitFor(splash::isFinishing));

        // Building splash_book from the captured Intent, not a fresh one, launches it as Splash
        // actually asked.
        splash_book book = Robolectric.buildActivity(splash_book.class, second).setup().get();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(waitFor(book::isFinishing));

        MainActivity menu = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("اشعار و سبک", ((TextView) menu.findViewById(R.id.txt1)).getText().toString());
        // MainActivity logs the mobile and the app id that it read from the database.
        assertEquals("=>app-ID27", ShadowLog.getLogsForTag("mobile").get(0).msg);
        System.out.println("Started: Splash -> splash_book -> " + menu.getClass().getSimpleName());
    }

    @Test
    public void aSplashLeftDuringItsDelayOpensNothing() throws Exception {
        for (Class<? extends Activity> splash : List.of(Splash.class, splash_book.class)) {
            // Pausing, stopping and destroying right after setup models the user leaving during
            // the splash delay, for each splash activity in turn.
            Robolectric.buildActivity(splash).setup().pause().stop().destroy();
        }
        // The three-second sleep gives any delayed start that outlived destroy() a chance to run
        // before the check.
        Thread.sleep(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
