/*
 * Plays one video in a VideoView with the standard media controls. The file path and the toolbar
 * title come from the launching intent's "video_path" and "video_name" extras, and playback starts
 * as soon as the activity is created. Both back and the toolbar's up arrow simply finish the
 * activity.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class PlayerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // The toolbar was just installed as the support action bar; if none is returned, execution
        // ends in throw null, a NullPointerException.
        if (actionBar == null) {
            g.d();
            throw null;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);

        String fileName = getIntent().getStringExtra("video_path");
        actionBar.setTitle(getIntent().getStringExtra("video_name"));

        VideoView videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);

        // Anchoring the controller to the video view places the play, pause and seek bar over the
        // video.
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        videoView.setVideoPath(fileName);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the player outright, which also ends playback.
        this.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
}
