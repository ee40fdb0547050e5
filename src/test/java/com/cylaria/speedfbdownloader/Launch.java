/*
 * Builds the intent that opens DeleteActivity with three string extras: the file's absolute path,
 * its name and its length in bytes as decimal text. DeleteActivityTest reuses the intent. The
 * start test reads the video path from the -Dvideo system property, runs the activity through
 * setup and prints what the path, name and size views show.
 */
package com.cylaria.speedfbdownloader;

import android.content.Intent;
import android.widget.TextView;

import com.cylaria.speedfbdownloader.Views.DeleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the delete screen in Robolectric for the video named by -Dvideo, as its launching screen
 * would, and prints the path, name and size that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static Intent intent(File video) {
        return new Intent(RuntimeEnvironment.getApplication(), DeleteActivity.class)
                .putExtra("video_url", video.getAbsolutePath())
                .putExtra("video_Name", video.getName())
                .putExtra("video_size", String.valueOf(video.length()));
    }

    @Test
    public void start() {
        // If -Dvideo is not set, getProperty returns null and new File(null) throws
        // NullPointerException before the activity is built.
        DeleteActivity activity = Robolectric.buildActivity(DeleteActivity.class,
                intent(new File(System.getProperty("video")))).setup().get();
        for (int id : new int[]{R.id.txtpath, R.id.txtt, R.id.txtsize}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
    }
}
