/*
 * Shows a swipeable guide of four pages, HowToPageFragment instances 0 to 3, in a ViewPager
 * through a VideoPagerAdapter on the support fragment manager.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.pin.recovery.HowToPageFragment;
import app.download.list.VideoPagerAdapter;

import java.util.ArrayList;

import video.downloader.fast.free.videodownloader.R;

public final class HowToActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public VideoPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_how_to);
        this.viewPager = findViewById(R.id.viewPager);
        // Pages appear in list order, each built from the index passed to newInstance.
        ArrayList<HowToPageFragment> arrayList = new ArrayList<>();
        arrayList.add(HowToPageFragment.newInstance(0));
        arrayList.add(HowToPageFragment.newInstance(1));
        arrayList.add(HowToPageFragment.newInstance(2));
        arrayList.add(HowToPageFragment.newInstance(3));

        VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), arrayList);
        this.pagerAdapter = videoPagerAdapter;
        ViewPager viewPager = this.viewPager;
        // findViewById returns null if the layout lacks the viewPager id; the adapter is then
        // never set, and the screen shows no pages instead of failing.
        if (viewPager != null) {
            viewPager.setAdapter(videoPagerAdapter);
        }
    }
}
