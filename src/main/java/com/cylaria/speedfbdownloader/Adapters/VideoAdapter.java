/*
 * A SurfaceView that owns one MediaPlayer for its whole life and plays a single video on its own
 * surface. Once the surface exists, surfaceCreated attaches the player to it. setActivity must
 * come before setVideoURI, which uses the activity as the context for the data source and prepares
 * synchronously. setShouldAutoplay(true) then starts playback.
 */
package com.cylaria.speedfbdownloader.Adapters;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The player view of the delete screen: a SurfaceView that plays one video with its own MediaPlayer.
 */
public class VideoAdapter extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Created with the view and never replaced, so every call in this class acts on this same
     * player.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private Activity activity;

    public VideoAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for its own surface callbacks, so the player gets a display only
        // once the surface has been created.
        getHolder().addCallback(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setVideoURI(Uri uri) throws IOException {
        mediaPlayer.setDataSource(activity, uri);
        // prepare blocks until the source is ready and throws IOException if the source cannot be
        // opened.
        mediaPlayer.prepare();
    }

    public void setShouldAutoplay(boolean autoplay) {
        if (autoplay) {
            // Passing false does nothing, so a prepared player stays paused and is not stopped.
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
