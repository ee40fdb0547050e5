/*
 * Each test uses launch to write a temporary zero-filled file of a chosen size and start
 * DeleteActivity for it through Launch.intent. It then clicks views and advances the main looper.
 * The fields hold shared state: video is always the file of the latest launch, and player is the
 * latest MediaPlayer that Robolectric created. The interstitial checks read the log line that the
 * stub InterstitialAd writes in show.
 */
package com.cylaria.speedfbdownloader.Views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cylaria.speedfbdownloader.Launch;
import com.cylaria.speedfbdownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeleteActivityTest {
    private File video;
    private MediaPlayer player;

    /**
     * Every call replaces video, so after a second launch the assertions refer to the new file.
     */
    private DeleteActivity launch(int size) throws IOException {
        video = File.createTempFile("clip", ".mp4");
        video.deleteOnExit();
        Files.write(video.toPath(), new byte[size]);
        return Robolectric.buildActivity(DeleteActivity.class, Launch.intent(video)).setup().get();
    }

    private static String text(DeleteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertInterstitialShown() {
        // Running pending main-thread work lets the stub's posted ad load finish before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first InterstitialAd log entry is checked, so a test that expects a second one
        // must reset the log first.
        assertEquals("shown: interstitial-delete",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void showsTheVideoItsReadableSizeAndTheUpArrow() throws IOException {
        DeleteActivity activity = launch(1536);
        assertEquals(video.getAbsolutePath(), text(activity, R.id.txtpath));
        assertEquals(video.getName(), text(activity, R.id.txtt));
        // 1536 bytes is 1536 / 1024 = 1.5 kB. In the lines below, 0 shows as a bare "0", 500 stays
        // in bytes, and 3 << 20 = 3145728 shows as "3 MB" with no decimal part.
        assertEquals("1.5 kB", text(activity, R.id.txtsize));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals("0", text(launch(0), R.id.txtsize));
        assertEquals("500 B", text(launch(500), R.id.txtsize));
        assertEquals("3 MB", text(launch(3 << 20), R.id.txtsize));
    }

    @Test
    public void watchPlaysTheVideoAndSurvivesOneThatCannotOpen() throws IOException {
        // Captures every MediaPlayer the shadow creates, so player refers to the most recently
        // created one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        DeleteActivity activity = launch(1536);
        // The data source is built from the path as a Uri, matching the Uri the screen is given.
        // The shadow can only find the registered info when the two match.
        DataSource source = DataSource.toDataSource(activity, Uri.parse(video.getAbsolutePath()));
        // Registers a clip of 1000 ms with no preparation delay, so preparing succeeds at once and
        // playback can start.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.findViewById(R.id.watch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_player).getVisibility());
        assertFalse(activity.findViewById(R.id.watch).isEnabled());
        assertTrue(player.isPlaying());

        activity = launch(1536);
        source = DataSource.toDataSource(activity, Uri.parse(video.getAbsolutePath()));
        // Makes opening this source throw. The screen must stay open without playing, and its
        // watch button must still end up disabled.
        ShadowMediaPlayer.addException(source, new IOException());
        activity.findViewById(R.id.watch).performClick();
        assertFalse(activity.isFinishing());
        assertFalse(player.isPlaying());
        assertFalse(activity.findViewById(R.id.watch).isEnabled());
    }

    @Test
    public void deleteRemovesTheFileAfterTheSpin() throws IOException {
        DeleteActivity activity = launch(1536);
        activity.findViewById(R.id.delete).performClick();
        // Six seconds of main-looper time cover the delayed steps of the delete before the results
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(video.exists());
        assertEquals("Deleted", text(activity, R.id.txtdeleting));
        assertEquals("Video deleted", text(activity, R.id.txtpath));
        assertEquals("-", text(activity, R.id.txtt));
        assertEquals("-", text(activity, R.id.txtsize));
        assertFalse(activity.findViewById(R.id.watch).isEnabled());
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
        assertTrue(activity.findViewById(R.id.close).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_player).getVisibility());
        assertInterstitialShown();

        activity = launch(1536);
        // The file is removed before the click, so the delete reports "Not deleted" and the path
        // view keeps the path.
        video.delete();
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Not deleted", text(activity, R.id.txtdeleting));
        assertEquals(video.getAbsolutePath(), text(activity, R.id.txtpath));
    }

    @Test
    public void closeFinishesAndShowsTheInterstitial() throws IOException {
        DeleteActivity activity = launch(1536);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertInterstitialShown();
    }

    @Test
    public void upArrowAndBackFinishAndShowTheInterstitial() throws IOException {
        DeleteActivity activity = launch(1536);
        // android.R.id.home is the toolbar's up arrow, and true means the screen handled the item.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        assertInterstitialShown();

        // Clears the first activity's log entry so that get(0) in the next check sees the second
        // activity's entry.
        ShadowLog.reset();
        activity = launch(1536);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertInterstitialShown();
    }
}
