/*
 * Plays sabk audio from the poem list and the ShowPoem reader under Robolectric, registering each
 * URL with ShadowMediaPlayer as a 60-second track so playback can start, pause and run to its end
 * as the paused main looper advances. The list's player is read by reflection and followed through
 * one shadow across rows, and the row and icon helpers come from the other tests. The download
 * test inspects the DownloadManager request and the toasts that the completion broadcast triggers.
 */
package ixranix.com.bookashkemashk;

import static ixranix.com.bookashkemashk.FavouritesTest.icon;
import static ixranix.com.bookashkemashk.PoemListTest.row;
import static ixranix.com.bookashkemashk.ReaderTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Playing the sabk from the list and the reader, and downloading it. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Data sources of the first two list rows; they must be registered with ShadowMediaPlayer
     * before a row plays them.
     */
    static final String ROW_1 = "https://audio-library.example/sabk/ashk_01.mp3";
    static final String ROW_2 = "https://audio-library.example/sabk/del_02.mp3";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs what is already queued on the main looper, such as player callbacks posted after a tap.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads RecyclerPoem's private mediaPlayer field, so renaming that field breaks these tests;
     * one player serves every row.
     */
    static MediaPlayer sharedPlayer(RecyclerPoem list) throws Exception {
        Field player = RecyclerPoem.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(list);
    }

    @Test
    public void rowPlayButtonsPlayPauseResumeAndSwitchRows() throws Exception {
        for (String url : new String[]{ROW_1, ROW_2}) {
            // MediaInfo(60000, 0) is a 60-second track that prepares with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(60000, 0));
        }
        ActivityController<RecyclerPoem> controller = Robolectric.buildActivity(RecyclerPoem.class).setup();
        ShadowMediaPlayer player = shadowOf(sharedPlayer(controller.get()));
        ImageView first = row(controller.get(), 0).img_play, second = row(controller.get(), 1).img_play;

        // Taps one, two and three play, pause and resume the same row, with the icon following
        // each state.
        first.performClick();
        idle();
        assertEquals(DataSource.toDataSource(ROW_1), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.drawable.pause_btn, icon(first));
        first.performClick();
        assertEquals(State.PAUSED, player.getState());
        assertEquals(R.drawable.play_btn, icon(first));
        first.performClick();
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.drawable.pause_btn, icon(first));

        // Another row reuses the shared player for its own URL and puts the first row back to the
        // play icon.
        second.performClick();
        idle();
        assertEquals(DataSource.toDataSource(ROW_2), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.drawable.play_btn, icon(first));
        assertEquals(R.drawable.pause_btn, icon(second));
        // Played to its end, the row shows play again and a tap plays it anew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(R.drawable.play_btn, icon(second));
        second.performClick();
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.drawable.pause_btn, icon(second));

        // The activity's lifecycle drives the player: pausing the activity pauses playback, and
        // stopping it stops the player.
        controller.pause();
        assertEquals(State.PAUSED, player.getState());
        controller.stop();
        assertEquals(State.STOPPED, player.getState());
    }

    @Test
    public void rowPlayOfflineWarnsAndPlaysNothing() throws Exception {
        // A null active network is what ConnectionDetector reads as offline, so the tap must toast
        // and never set a data source, which leaves the player IDLE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerPoem list = Robolectric.buildActivity(RecyclerPoem.class).setup().get();
        row(list, 0).img_play.performClick();
        idle();
        assertEquals("اتصال اینترنت را چک کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(State.IDLE, shadowOf(sharedPlayer(list)).getState());
    }

    @Test
    public void readerPlaysWithSeekBarPausesResumesAndSeeks() {
        // The reader plays its own URL for poem 1 rather than a list row's, so that URL is
        // registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://poems.example/sabk/ashk_01.mp3"), new MediaInfo(60000, 0));
        ShowPoem reader = openReader(ShowPoem.class, "1");
        ImageView play = reader.findViewById(R.id.img_play);
        SeekBar seekBar = reader.findViewById(R.id.seekBar);

        play.performClick();
        // Prepared in the background, so the tap returns before the sabk is ready.
        assertEquals(State.PREPARING, shadowOf(reader.mediaPlayer).getState());
        idle();
        assertTrue(reader.mediaPlayer.isPlaying());
        assertEquals(60000, seekBar.getMax());
        assertEquals(R.drawable.pause_btn, icon(play));
        // Three seconds of looper time let the seek bar advance; the 2000 ms bound leaves room for
        // the interval between its updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(seekBar.getProgress() >= 2000);

        play.performClick();
        assertEquals(false, reader.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_btn, icon(play));
        play.performClick();
        assertTrue(reader.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_btn, icon(play));

        // Calling the listener with fromUser true acts as a drag to 30000 ms; the resulting
        // position is checked to within a second.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        idle();
        assertTrue(Math.abs(reader.mediaPlayer.getCurrentPosition() - 30000) < 1000);
    }

    @Test
    public void downloadEnqueuesTheSabkAndToastsItsResult() {
        // A poem with no sabk has nothing to download.
        openReader(ShowPoem.class, "3").findViewById(R.id.img_download_sabk).performClick();
        // A request count of 0 shows the tap on poem 3 never reached DownloadManager.
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        ShowPoem reader = openReader(ShowPoem.class, "1");
        reader.findViewById(R.id.img_download_sabk).performClick();
        ShadowRequest request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0));
        assertEquals(Uri.parse("https://poems.example/sabk/ashk_01.mp3"), request.getUri());
        // Only the title's form is fixed: sabk, then digits, then .mp3.
        assertTrue(request.getTitle().toString().matches("sabk\\d+\\.mp3"));

        // The same intent for download id 0 is sent twice; the toast follows whatever status the
        // shadow request reports when each broadcast arrives.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(complete);
        idle();
        assertEquals("سبک دانلود شد", ShadowToast.getTextOfLatestToast());
        request.setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(complete);
        idle();
        assertEquals("دانلود سبک ناموفق بود", ShadowToast.getTextOfLatestToast());
    }
}
