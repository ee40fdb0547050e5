package com.cylaria.speedfbdownloader.Views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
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
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeleteActivityTest {
    private File video;
    private MediaPlayer player;

    private DeleteActivity launch(long size) throws IOException {
        video = File.createTempFile("clip", ".mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            file.setLength(size);
        }
        return Robolectric.buildActivity(DeleteActivity.class, Launch.intent(video)).setup().get();
    }

    private static String text(DeleteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertInterstitialShown(DeleteActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown: " + activity.getString(R.string.Ad_int),
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void showsTheVideoItsReadableSizeAndTheUpArrow() throws IOException {
        DeleteActivity activity = launch(1536);
        assertEquals(video.getAbsolutePath(), text(activity, R.id.txtpath));
        assertEquals(video.getName(), text(activity, R.id.txtt));
        assertEquals("1.5 kB", text(activity, R.id.txtsize));
        assertNotNull(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals("0", text(launch(0), R.id.txtsize));
        assertEquals("500 B", text(launch(500), R.id.txtsize));
        assertEquals("3 MB", text(launch(3 << 20), R.id.txtsize));
    }

    @Test
    public void watchPlaysTheVideoAndSurvivesOneThatCannotOpen() throws IOException {
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        DeleteActivity activity = launch(1536);
        DataSource source = DataSource.toDataSource(activity, Uri.parse(video.getAbsolutePath()));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.findViewById(R.id.watch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_player).getVisibility());
        assertFalse(activity.findViewById(R.id.watch).isEnabled());
        assertTrue(player.isPlaying());

        activity = launch(1536);
        source = DataSource.toDataSource(activity, Uri.parse(video.getAbsolutePath()));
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(video.exists());
        assertEquals(activity.getString(R.string.deleted_stat), text(activity, R.id.txtdeleting));
        assertEquals(activity.getString(R.string.video_deleted), text(activity, R.id.txtpath));
        assertEquals(activity.getString(R.string.no_value), text(activity, R.id.txtt));
        assertEquals(activity.getString(R.string.no_value), text(activity, R.id.txtsize));
        assertFalse(activity.findViewById(R.id.watch).isEnabled());
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
        assertTrue(activity.findViewById(R.id.close).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_player).getVisibility());
        assertInterstitialShown(activity);
    }

    @Test
    public void closeFinishesAndShowsTheInterstitial() throws IOException {
        DeleteActivity activity = launch(1536);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertInterstitialShown(activity);
    }

    @Test
    public void upArrowAndBackFinishAndShowTheInterstitial() throws IOException {
        DeleteActivity activity = launch(1536);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        assertInterstitialShown(activity);

        ShadowLog.reset();
        activity = launch(1536);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertInterstitialShown(activity);
    }
}
