/*
 * Opens ShowPoem and ShowRawPoem with the extras the list sends and checks the body each shows and
 * shares: the title, a line of eight stars, then the poem lines, with ShowRawPoem adding a poet
 * line. Sharing must be a chooser wrapping ACTION_SEND whose text starts with that body.
 */
package ixranix.com.bookashkemashk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The readers: the body they show and the text they share. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** Opens a reader the way the poem list does. */
    static <T extends Activity> T openReader(Class<T> reader, String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reader)
                .putExtra("Pos", 0).putExtra("article_id", articleId).putExtra("state", "1");
        return Robolectric.buildActivity(reader, intent).setup().get();
    }

    /**
     * Taps the share button and unwraps the started chooser to reach its SEND intent.
     */
    static void assertSharesBody(Activity reader, int shareButton, String body) {
        reader.findViewById(shareButton).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels as the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Using the body plus a newline as a prefix lets the shared text carry more after the
        // poem.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(body + "\n"));
    }

    @Test
    public void showPoemShowsAndSharesTitleStarsAndText() {
        ShowPoem reader = openReader(ShowPoem.class, "2");
        // The poet "رضا" is too short to be shown.
        String body = "نوای دل\n********\nدلم گرفته از این شب‌های بی‌ماه\nکجاست آن که بیاید به سر راه";
        assertEquals(body, ((TextView) reader.findViewById(R.id.txt_body)).getText().toString());
        assertSharesBody(reader, R.id.img_share_btn, body);
    }

    @Test
    public void showRawPoemShowsAndSharesTextWithPoet() {
        ShowRawPoem reader = openReader(ShowRawPoem.class, "3");
        String body = "شب مهتاب\n********\nمهتاب به روی دشت خوابیده\nو مشک به دست آب نرسیده\nشاعر: علی اکبری";
        assertEquals(body, ((TextView) reader.findViewById(R.id.txt_body_raw)).getText().toString());
        assertSharesBody(reader, R.id.img_share_btn_raw, body);
    }
}
