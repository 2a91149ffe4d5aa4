/*
 * Plays the raw logo clip in a VideoView and, when it completes, starts StratActivity with a fade
 * and finishes itself, so back does not return to the video.
 */
package com.game.boom.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.game.boom.R;

/**
 * Plays the intro video once, then opens the start screen.
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = findViewById(R.id.videoview);
        // An android.resource URI built from the package name and the raw resource id lets the
        // VideoView read the clip bundled in the APK.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.logo));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startActivity(new Intent(VideoActivity.this, StratActivity.class));
                overridePendingTransition(R.anim.aplpha_enter, R.anim.aplpha_out);
                finish();
            }
        });
        videoView.start();
    }
}
