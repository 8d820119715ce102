/*
 * Taps each of MainActivity's seven menu views and checks the activity it starts and that no toast
 * appeared while online, then removes the active network to see the offline toast on creation. The
 * three static pages are checked only for a single LinearLayout root.
 */
package ixranix.com.bookashkemashk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main menu's seven entries, its offline warning, and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndPagesTest {

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entries and screens are parallel arrays: entry i must start screens[i].
        int[] entries = {R.id.sher_sabk_txt, R.id.second_text, R.id.third_text, R.id.fourth_text,
                R.id.fifth_text, R.id.sixth_text, R.id.seventh_text};
        Class<?>[] screens = {RecyclerPoem.class, FavPoem.class, About_book.class, SocialNetworks.class,
                Contact_us.class, Shop.class, About_us.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes each intent, so every pass sees only what its own
            // click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // Null means no toast was shown at all while online.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineMenuWarns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectionDetector reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("اتصال اینترنت را چک کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staticPagesShowTheirLayouts() {
        for (Class<? extends Activity> page : List.of(About_us.class, Contact_us.class, SocialNetworks.class)) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // android.R.id.content holds what setContentView set, so one LinearLayout child means
            // a single inflated root.
            assertEquals(1, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof LinearLayout);
        }
    }
}
