/*
 * Shows a three-column grid of recommended video sites through SiteAdapter. The list is built in
 * onCreate in a fixed order: five fixed entries, an optional entry controlled by the remote config
 * value "gift_enabled", and then Tubidy. The toolbar shows an up arrow that finishes the activity.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.StreamInfo;
import app.download.list.SiteAdapter;

import java.util.ArrayList;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class VideoSiteActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; its order is the order shown in the grid.
     */
    public final ArrayList<StreamInfo> siteList = new ArrayList<StreamInfo>();

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_video_site);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            g.d();
            throw null;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.recommended_sites);

        // Each entry takes a name, a site URL, two hex colour strings and a drawable.
        StreamInfo streamFacebook = new StreamInfo("Facebook", "https://m.facebook.com", "#FFFFFF", "#415899", R.drawable.site_facebook);
        this.siteList.add(streamFacebook);

        StreamInfo streamInstagram = new StreamInfo("Instagram", "https://www.instagram.com", "#FFFFFF", "#333333", R.drawable.site_instagram);
        this.siteList.add(streamInstagram);

        StreamInfo streamVimeo = new StreamInfo("Vimeo", "https://vimeo.com", "#FFFFFF", "#54B0E3", R.drawable.site_vimeo);
        this.siteList.add(streamVimeo);

        StreamInfo streamLiveLeak = new StreamInfo("LiveLeak", "https://m.liveleak.com", "#FFFFFF", "#333333", R.drawable.site_live_leak);
        this.siteList.add(streamLiveLeak);

        StreamInfo streamDailymotion = new StreamInfo("Dailymotion", "https://www.dailymotion.com", "#FFFFFF", "#035FC1", R.drawable.site_dailymotion);
        this.siteList.add(streamDailymotion);

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        g.b(firebaseRemoteConfig, "FirebaseRemoteConfig.getInstance()");

        String val = firebaseRemoteConfig.getString("gift_enabled");

        g.b(val, "remoteConfig.getString(\"gift_enabled\")");

        if (!g.a(val, "") && g.a(val, "https://keepvid.pro")) {
            StreamInfo streamYouTube = new StreamInfo("YouTube DL", "https://keepvid.pro", "#FFFFFF", "#333333", R.drawable.site_keepvid);
            this.siteList.add(streamYouTube);
        }

        StreamInfo streamTubidy = new StreamInfo("Tubidy", "https://tubidy.mobi", "#FFFFFF", "#28CAF1", R.drawable.site_tubidy);
        this.siteList.add(streamTubidy);

        View recyclerView = this.findViewById(R.id.recycler_nav);

        g.b(recyclerView, "findViewById(R.id.recycler_nav)");
        RecyclerView navRecycler = (RecyclerView) recyclerView;
        // With three columns, seven entries fill rows of 3, 3 and 1; six entries fill two full
        // rows.
        navRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        navRecycler.setAdapter(new SiteAdapter(this, this.siteList));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes the activity directly.
        this.finish();
        return true;
    }
}
