/*
 * Screen that shows a banner from the shared AdBanner instance at its top and closes when the
 * close image is tapped. Views are fetched through findCachedView, which keeps each lookup in a
 * map keyed by id.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.download.AdBanner;

import java.util.HashMap;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class FunnyAdActivity extends AppCompatActivity {

    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_funny_ad);

        // The layout's ad container is handed to the AdBanner singleton; what is placed in it is
        // decided there.
        AdBanner adBanner = AdBanner.INSTANCE;
        LinearLayout llAdContainer = (LinearLayout) findCachedView(R.id.ll_ad_container);
        g.b(llAdContainer, "ll_ad_container");
        adBanner.attachTopAd(llAdContainer);

        ImageView imageView = (ImageView) findCachedView(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Finishing returns to the previous screen without setting a result.
                finish();
            }
        });
    }

    /**
     * Each id is looked up once and then served from the map; a stored null reads as missing and
     * triggers a new lookup.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
