/*
 * Shows one video file named by intent extras, lets the user preview it in an embedded player, and
 * deletes it from storage after a spinning animation. onCreate reads the path, name and size
 * extras, fills the labels and a micro thumbnail, and wires the close, delete and watch buttons.
 * Tapping delete runs initAnim and then setListener: the listener's start callback blanks the
 * labels and locks the buttons, and its end callback deletes the file and reports the outcome.
 * Closing, the home arrow, back, and the end of a deletion all call ShowInterstitial, which loads
 * a fresh interstitial ad and shows it once loading completes.
 */
package com.cylaria.speedfbdownloader.Views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.cylaria.speedfbdownloader.Adapters.VideoAdapter;
import com.cylaria.speedfbdownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class DeleteActivity extends AppCompatActivity {
    private TextView txtclose, txtdeleting, txtcounter, txtsize, txtpt, txttitle, txtpath, txtwarning, txtd, txtf, txtt, txtst;
    private Button watch, delete, close;
    private ImageView imgvid, imgdeleting;
    private RelativeLayout rl_delete, rl_deletestatu, rl_player, rl_ads;
    VideoAdapter videoAdapter;
    Toolbar toolbar;

    /**
     * Rebuilt by initAnim on every delete tap; setListener attaches to whatever this field holds,
     * so it must run after initAnim.
     */
    RotateAnimation rotation;
    Activity activity;
    String VideoName, VideoURL, VideoSize;
    /**
     * Extra keys the launching code must use; the size extra is read as a decimal byte count.
     */
    private static final String TAG_VIDURL = "video_url";
    private static final String TAG_VIDNAME = "video_Name";
    private static final String TAG_VIDSIZE = "video_size";
    private Handler mHandler;
    private NativeExpressAdView adView;
    /**
     * Stays null until ShowInterstitial first runs; it is read only from that method's load
     * callback.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest request;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        setTitle(getString(R.string.deletion_title));
        setContentView(R.layout.delete_dialog_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the lines below, which use videoAdapter and the labels it binds.
        Initialize();

        Intent intent = getIntent();
        VideoURL = intent.getStringExtra(TAG_VIDURL);
        VideoName = intent.getStringExtra(TAG_VIDNAME);
        VideoSize = intent.getStringExtra(TAG_VIDSIZE);
        videoAdapter.setActivity(DeleteActivity.this);
        txtpath.setText(VideoURL);
        txtt.setText(VideoName);
        // A missing or non-numeric size extra makes parseLong throw, so onCreate fails before any
        // button is wired.
        txtsize.setText(readableFileSize(Long.parseLong(VideoSize)));

        imgvid = findViewById(R.id.profile_pic);
        // createVideoThumbnail returns null when the file cannot be decoded, which leaves the
        // image view empty.
        Bitmap bmpThumbnail = ThumbnailUtils.createVideoThumbnail(VideoURL, MediaStore.Video.Thumbnails.MICRO_KIND);
        imgvid.setImageBitmap(bmpThumbnail);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ShowInterstitial();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading drawable replaces the thumbnail, so the rotation started next spins
                // that drawable.
                imgvid.setImageResource(R.drawable.loding);
                txtdeleting.setVisibility(View.VISIBLE);
                initAnim();
                setListener();

            }
        });
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_player.setVisibility(View.VISIBLE);

                Uri video1 = Uri.parse(VideoURL);

                try {
                    // A failed load is only logged, and the watch button below is still disabled.
                    videoAdapter.setVideoURI(video1);
                    videoAdapter.setShouldAutoplay(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Disabling watch keeps repeat taps from reloading the same URI into the player.
                watch.setEnabled(false);
            }
        });


    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ShowInterstitial();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initAnim() {

        // Going from 0 to 1080 degrees is three full turns about the image centre (0.5 of its own
        // width and height); over 5000 ms that is 216 degrees per second.
        rotation = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Setting an explicit start time makes the rotation begin now instead of waiting for the
        // first drawn frame.
        rotation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        rotation.setDuration(5000); // Total duration in milliseconds
        imgvid.startAnimation(rotation);
    }

    public void setListener() {
        // The listener is attached just after startAnimation, but start is reported on the next
        // drawn frame, so onAnimationStart still fires.
        rotation.setAnimationListener(new Animation.AnimationListener() {

            // Locking both buttons here stops a second deletion or a replay while the rotation
            // runs.
            public void onAnimationStart(Animation animation) {
                txtpath.setText(R.string.video_deleted);
                txtt.setText(R.string.no_value);
                txtsize.setText(R.string.no_value);
                txtdeleting.setText(R.string.deleting_video);
                watch.setEnabled(false);
                delete.setEnabled(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The file is deleted only here, after all three turns finish; if the animation never
            // ends, nothing is removed.
            public void onAnimationEnd(Animation animation) {

                ViewAnimator
                        .animate(txtdeleting)
                        .bounce()
                        .interpolator(new LinearInterpolator())
                        .duration(1500)
                        .repeatCount(2)
                        .start();

                File fdelete = new File(VideoURL);

                // File.delete reports failure by returning false rather than throwing, so the
                // result drives both the status text and whether the path label is restored.
                boolean deleted = fdelete.delete();
                txtdeleting.setText(deleted ? R.string.deleted_stat : R.string.delete_failed);
                if (!deleted) txtpath.setText(VideoURL);
                imgvid.setImageResource(R.drawable.rececler);

                ViewAnimator
                        .animate(imgvid)
                        .bounce()
                        .duration(1000)
                        .repeatCount(2)
                        .start();
                // Close is the only button enabled again; watch and delete stay locked after any
                // deletion attempt.
                close.setEnabled(true);
                // The player is hidden only once its video file has been deleted.
                if (deleted) rl_player.setVisibility(View.GONE);
                ShowInterstitial();
            }
        });
    }

    /**
     * Binds every view by id and gives most of the text views and the three buttons the bundled
     * bold font, loading a separate Typeface from assets for each.
     */
    private void Initialize() {
        videoAdapter = findViewById(R.id.videoview);
        txtpath = findViewById(R.id.txtpath);
        txtpath.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        delete = findViewById(R.id.delete);
        watch = findViewById(R.id.watch);
        close = findViewById(R.id.close);
        rl_ads = findViewById(R.id.rl_ads);
        rl_player = findViewById(R.id.rl_player);
        rl_delete = findViewById(R.id.rl_delete);
        txtd = findViewById(R.id.txtd);
        txtd.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtf = findViewById(R.id.txtf);
        txtf.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtt = findViewById(R.id.txtt);
        txtt.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtsize = findViewById(R.id.txtsize);
        txtsize.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtpt = findViewById(R.id.txtpt);
        txtpt.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txttitle = findViewById(R.id.txttitle);
        txttitle.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtst = findViewById(R.id.txtst);
        txtst.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtdeleting = findViewById(R.id.txtdeleting);
        txtdeleting.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        close.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        watch.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        delete.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));

    }

    /**
     * The unit index is the whole part of log base 1024 of the size: 1536 bytes gives
     * log10(1536)/log10(1024) ≈ 1.06, so index 1 and 1536/1024 = 1.5, formatted as "1.5 kB". Sizes
     * of zero or less return "0" before any logarithm is taken.
     */
    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * The isLoaded check guards the show call; the only caller is the onAdLoaded callback.
     */
    public void showInterstitialIfLoaded() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Showing is asynchronous: the ad appears only when the onAdLoaded callback fires, so a caller
     * that finishes right after this call does not wait for it.
     */
    public void ShowInterstitial() {
        // Each call builds a new ad and replaces the field, so showInterstitialIfLoaded always acts
        // on the latest one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Ad_int));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                showInterstitialIfLoaded();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // The ad load is started before finishing; the later super call also finishes the
        // activity.
        ShowInterstitial();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
