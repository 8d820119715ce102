/*
 * Checks the heart on a list row and in both readers, and the FavPoem screen built from stored
 * favourites. assertHeartToggles taps once to add, rebuilds the screen to see that the red heart
 * comes from storage, then taps again to remove. The FavPoem test starts from no favourites, adds
 * two from the list and checks their order and which reader each one opens.
 */
package ixranix.com.bookashkemashk;

import static ixranix.com.bookashkemashk.PoemListTest.assertOpened;
import static ixranix.com.bookashkemashk.PoemListTest.openList;
import static ixranix.com.bookashkemashk.PoemListTest.row;
import static ixranix.com.bookashkemashk.ReaderTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hearts of the list and the readers, and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Exact toast texts for adding and for removing a favourite.
     */
    static final String ADDED = "این مطلب به اشعار منتخب افزوده شد";
    static final String REMOVED = "این مطلب از فهرست اشعار منتخب حذف شد";

    /**
     * Names a drawable by the resource id Robolectric recorded when creating it, so icons compare
     * as resource ids.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A tap adds (red heart), the state shows again in a new screen, the next tap removes. */
    static void assertHeartToggles(ImageView heart, java.util.function.Supplier<ImageView> reopened) {
        // The heart must start empty, so the poem must not already be a favourite.
        assertEquals(R.drawable.icon_heart_outline, icon(heart));
        heart.performClick();
        assertEquals(ADDED, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.heart_red, icon(heart));
        // A freshly built screen can show red only if the favourite was stored.
        assertEquals(R.drawable.heart_red, icon(reopened.get()));
        heart.performClick();
        assertEquals(REMOVED, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_heart_outline, icon(heart));
    }

    @Test
    public void listHeartAddsAndRemoves() {
        assertHeartToggles(row(openList(), 0).img_favorite,
                () -> row(openList(), 0).img_favorite);
    }

    @Test
    public void readerHeartsAddAndRemove() {
        assertHeartToggles(openReader(ShowPoem.class, "1").findViewById(R.id.img_heart_btn),
                () -> openReader(ShowPoem.class, "1").findViewById(R.id.img_heart_btn));
        // ShowRawPoem's heart has its own id with the _raw suffix.
        assertHeartToggles(openReader(ShowRawPoem.class, "3").findViewById(R.id.img_heart_btn_raw),
                () -> openReader(ShowRawPoem.class, "3").findViewById(R.id.img_heart_btn_raw));
    }

    @Test
    public void favPoemListsTheFavouritesAndOpensTheirReader() {
        Robolectric.buildActivity(FavPoem.class).setup();
        // With no favourites, FavPoem shows the empty-list toast as soon as it is created.
        assertEquals("هیچ مطلبی برای نمایش وجود ندارد", ShadowToast.getTextOfLatestToast());

        // A poem whose sabk is NULL opens as a plain poem from the list and from the favourites.
        DatabaseTest.open().getWritableDatabase().execSQL("UPDATE app_contents SET sabk = NULL WHERE id = ?", new Object[]{3});
        RecyclerPoem list = openList();
        row(list, 2).rltv.performClick();
        assertOpened(list, ShowRawPoem.class, "3");
        // Poem 3 is added before poem 1, so it is listed first.
        row(list, 2).img_favorite.performClick();
        row(list, 0).img_favorite.performClick();
        FavPoem favourites = Robolectric.buildActivity(FavPoem.class).setup().get();
        ListView items = favourites.findViewById(R.id.listView_poem_fav);
        assertEquals(2, items.getCount());
        assertEquals("شب مهتاب", items.getItemAtPosition(0));
        assertEquals("باران اشک", items.getItemAtPosition(1));
        shadowOf(items).performItemClick(0);
        assertOpened(favourites, ShowRawPoem.class, "3");
        shadowOf(items).performItemClick(1);
        assertOpened(favourites, ShowPoem.class, "1");
    }
}
