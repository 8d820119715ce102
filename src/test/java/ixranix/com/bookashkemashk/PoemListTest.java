/*
 * Checks RecyclerPoem through its view holders: the four rows of the bundled data, where tapping a
 * row leads, and the purchase dialog of the locked row. Its helpers serve the other tests too:
 * openList builds the activity, row forces a layout so that holders exist, and assertOpened reads
 * the next started intent and its article_id extra.
 */
package ixranix.com.bookashkemashk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ixranix.com.bookashkemashk.Adapter.PoemsAdapter.PoemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The poem list: its rows, where a tap leads, and the purchase dialog of a locked row. */
@RunWith(RobolectricTestRunner.class)
public class PoemListTest {

    static RecyclerPoem openList() {
        return Robolectric.buildActivity(RecyclerPoem.class).setup().get();
    }

    /** The row at position, once the list is laid out so that its rows are bound. */
    static PoemViewHolder row(RecyclerPoem activity, int position) {
        // A fixed 1000 by 2000 measure and layout makes the RecyclerView bind the rows that fit; a
        // position outside them has no holder and comes back null.
        RecyclerView list = activity.findViewById(R.id.poem_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return (PoemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The last activity that from started is reader, showing articleId. */
    static void assertOpened(Activity from, Class<?> reader, String articleId) {
        // Consumes the next started intent, so consecutive calls check consecutive starts.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(reader.getName(), opened.getComponent().getClassName());
        assertEquals(articleId, opened.getStringExtra("article_id"));
    }

    @Test
    public void rowsShowTitlePoetPlayAndLock() {
        RecyclerPoem list = openList();
        // Four rows, one per poem of app_contents.
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.poem_recycler)).getAdapter().getItemCount());
        String[] titles = {"باران اشک", "نوای دل", "شب مهتاب", "کاروان"};
        // Indexed by row: row 1 hides its short poet name, row 2 has no sabk so its play button is
        // hidden, and only row 3 shows a lock.
        int[] poet = {View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE};
        int[] play = {View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        int[] lock = {View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            PoemViewHolder row = row(list, i);
            assertEquals(titles[i], row.txtTitle.getText().toString());
            assertEquals(poet[i], row.txtPoet.getVisibility());
            assertEquals(play[i], row.img_play.getVisibility());
            assertEquals(lock[i], row.img_lock.getVisibility());
        }
        assertEquals("محمد رضایی", row(list, 0).txtPoet.getText().toString());
    }

    @Test
    public void tapOpensShowPoemWithSabkElseShowRawPoem() {
        RecyclerPoem list = openList();
        row(list, 0).rltv.performClick();
        // Row 0 has a sabk and opens ShowPoem; row 2 has none and opens ShowRawPoem.
        assertOpened(list, ShowPoem.class, "1");
        row(list, 2).rltv.performClick();
        assertOpened(list, ShowRawPoem.class, "3");
    }

    @Test
    public void lockedRowOpensThePurchaseDialog() {
        RecyclerPoem list = openList();
        PoemViewHolder locked = row(list, 3);
        // Each control of the locked row shows the dialog instead of acting, and remind_me_later
        // closes it.
        for (View control : new View[]{locked.rltv, locked.img_favorite, locked.img_play}) {
            control.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.remind_me_later).performClick();
            assertFalse(dialog.isShowing());
        }
        // None of those taps started an activity.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        locked.rltv.performClick();
        // Accepting the dialog leads to Shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_dialog).performClick();
        assertEquals(Shop.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
