/*
 * Shows a toolbar with an up arrow and hosts a PasswordFragment in frame_container. Both back and
 * up finish the activity directly.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.pin.recovery.PasswordFragment;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class PrivateVideosActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_private_videos);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // If no action bar is returned after setSupportActionBar, execution ends in throw null, a
        // NullPointerException.
        if (actionBar == null) {
            g.d();
            throw null;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);

        PasswordFragment fragment = new PasswordFragment();
        // The fragment is placed when the activity is created and committed at once, unless a
        // re-created activity already holds one there.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity in one step. Because the fragment was added without a back
        // stack entry, there is nothing for back to pop first.
        this.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
}
