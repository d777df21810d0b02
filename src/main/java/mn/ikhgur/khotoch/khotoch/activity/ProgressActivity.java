/*
 * Shows a download screen with two tabs, in-progress and finished, in a bottom navigation bar. A
 * third item closes the screen. Each tab's fragment is created on first selection, kept in a
 * field, and swapped into frame_container. Tab badges mirror the shared DownloadTracker.counters
 * values. A receiver registered in onCreate and unregistered in onDestroy listens for
 * "mn.ikhgur.khotoch.download.broadcast". It refreshes badges from the "state" extra and reloads
 * attached fragments when "reload" is present. onCreate must run injectProgress before anything
 * reads preferences through getUserPreferences.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.async.AppUtils;
import app.download.AdBanner;
import app.download.DownloadTracker;
import app.download.LocaleUtils;
import app.pin.recovery.FinishedFragment;
import app.pin.recovery.ProgressFragment;
import mn.ikhgur.khotoch.preference.UserPreferences;
import app.async.util.PathUtils;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class ProgressActivity extends AppCompatActivity {
    /**
     * Holds the support action bar, not a Toolbar view; tab changes set its title.
     */
    public ActionBar toolbar;
    public BottomNavigationView navigationView;
    /**
     * Null until the matching tab is first selected, then reused. The receiver and reloadFragments
     * check for null before reloading.
     */
    public ProgressFragment progressFragment;
    public FinishedFragment finishedFragment;

    /**
     * The "position" extra value that opens the progress tab, and also the default when the extra
     * is absent; any other value opens the finished tab.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * Read through getUserPreferences, which ends in throw null while this is null.
     */
    public UserPreferences userPreferences;

    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            if (item == null) {
                g.e("item");
                throw null;
            }

            // Returning true shows the tapped item as selected; the default branch returns false,
            // leaving the selection unchanged.
            switch (item.getItemId()) {
                case R.id.menu_progress:
                    toolbar.setTitle(R.string.progress);
                    if (progressFragment == null) {
                        progressFragment = new ProgressFragment();
                    }
                    ProgressActivity.replaceFragment(ProgressActivity.this, progressFragment);
                    break;

                case R.id.menu_finished:
                    toolbar.setTitle(R.string.finished);
                    if (finishedFragment == null) {
                        finishedFragment = new FinishedFragment();
                    }
                    ProgressActivity.replaceFragment(ProgressActivity.this, finishedFragment);

                    // Opening the finished tab also zeroes completedCount, so its badge stays off
                    // until new completions are counted.
                    clearTabBadge(R.id.menu_finished);

                    // Only state 1 advances, to 2, and marks the tab as visited; any other state,
                    // for example 0 or 2, is left as it is.
                    if (getUserPreferences().getFinishedTabState() == 1) {
                        getUserPreferences().setFinishedTabState(2);
                        getUserPreferences().setFinishedTabVisited(true);
                    }
                    break;
                case R.id.menu_tab:
                    // The third item closes the activity instead of showing a fragment.
                    ProgressActivity.this.finish();
                    break;

                default:
                    return false;
            }
            return true;
        }
    };

    {
        // Instantiated without being registered.
        new ConnectionChangedReceiver();
    }

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action comparison also rules out a null intent, so the intent reads below cannot
            // hit null.
            if (g.a(intent != null ? intent.getAction() : null, "mn.ikhgur.khotoch.download.broadcast")) {
                if (intent.hasExtra("state")) {
                    // State 1 refreshes only the progress badge, state 3 refreshes both badges,
                    // and any other value changes no badge.
                    switch (intent.getIntExtra("state", 3)) {
                        case 1:
                            updateTabBadge(R.id.menu_progress);
                            break;

                        case 3:
                            updateTabBadge(R.id.menu_finished);
                            updateTabBadge(R.id.menu_progress);
                    }
                }
                if (intent.hasExtra("reload")) {
                    if (finishedFragment != null) {
                        Fragment fragment = finishedFragment;
                        if (fragment == null) {
                            g.d();
                            throw null;
                        }
                        // Each fragment is reloaded only if it already exists and its isAdded() check
                        // passes.
                        if (fragment.isAdded()) {
                            finishedFragment.loadFinishedDownloads();
                        }
                    }
                    if (progressFragment != null) {
                        Fragment fragment = progressFragment;
                        if (fragment == null) {
                            g.d();
                            throw null;
                        }
                        if (fragment.isAdded()) {
                            progressFragment.loadDownloads();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection must come first, because the next line reads userPreferences through
        // getUserPreferences.
        AppUtils.getAppComponent(this).injectProgress(this);
        // The locale is applied before setContentView, so the layout is inflated after the
        // language is set.
        LocaleUtils.setLocale(this, this.getUserPreferences().getLanguage());
        setContentView(R.layout.activity_progress);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            g.d();
            throw null;
        }

        this.toolbar = actionBar;
        this.toolbar.setDisplayHomeAsUpEnabled(false);

        View bottomNavigationView = this.findViewById(R.id.navigation);
        g.b(bottomNavigationView, "findViewById<BottomNavig\u2026ionView>(R.id.navigation)");
        this.navigationView = (BottomNavigationView) bottomNavigationView;
        this.navigationView.setOnNavigationItemSelectedListener(this.navigationListener);
        Intent intent = getIntent();
        if (intent != null) {
            // setSelectedItemId behaves like a tap, so navigationListener runs and places the
            // fragment. Position 0, or no extra, opens the progress tab and shows the finished
            // badge. Any other value opens the finished tab and clears that badge.
            if (intent.getIntExtra("position", DEFAULT_POSITION) == DEFAULT_POSITION) {
                this.navigationView.setSelectedItemId(R.id.menu_progress);
                this.toolbar.setTitle(R.string.progress);
                updateTabBadge(R.id.menu_finished);
            } else {
                this.navigationView.setSelectedItemId(R.id.menu_finished);
                this.toolbar.setTitle(R.string.finished);
                clearTabBadge(R.id.menu_finished);
            }
            // The progress badge is refreshed whichever tab opens.
            updateTabBadge(R.id.menu_progress);

            // Draws DownloadTracker.counters.pendingCount into a bitmap, sized with dp-converted
            // values and the navigation item colour. The bitmap becomes the icon of the menu_tab
            // item.
            Bitmap counterBitmap = AppUtils.createBadgeBitmap(
                    DownloadTracker.counters.pendingCount,
                    PathUtils.dpToPx(24.0f),
                    PathUtils.dpToPx(24.0f),
                    ContextCompat.getColor(this, R.color.selector_item_nav),
                    PathUtils.dpToPx(3.5f),
                    PathUtils.dpToPx(1.5f)
            );

            g.b(counterBitmap, "DrawableUtils.getRounded\u2026.5f), Utils.dpToPx(1.5f))");

            BottomNavigationView navView = this.navigationView;
            if (navView == null) {
                g.f("navigationView");
                throw null;
            }
            Menu menu = navView.getMenu();
            MenuItem menuItem = menu.findItem(R.id.menu_tab);
            g.b(menuItem, "menuItem");
            menuItem.setIcon(new BitmapDrawable(this.getResources(), counterBitmap));
        }

        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(this.broadcastReceiver, new IntentFilter("mn.ikhgur.khotoch.download.broadcast"));

        try {
            // Any exception from showing the interstitial is swallowed, so the screen still opens.
            AdBanner.INSTANCE.showInterstitial();
        } catch (Exception ignored) {
        }
    }

    // Shows the tab's count as a badge, or removes the badge when the count is zero.
    public final void updateTabBadge(int id) {
        int count;
        // Any id other than menu_finished reads runningCount. For example, menu_progress with
        // runningCount 2 shows a badge of 2.
        if (id == R.id.menu_finished) {
            count = DownloadTracker.counters.completedCount;
        } else {
            count = DownloadTracker.counters.runningCount;
        }
        if (count == 0) {
            navigationView.removeBadge(id);
        } else {
            this.navigationView.getOrCreateBadge(id).setNumber(count);
        }
    }

    /**
     * Removes the badge and zeroes the matching shared counter, so a later updateTabBadge for that
     * tab removes the badge instead of showing it. Any id other than menu_finished resets
     * runningCount.
     */
    public final void clearTabBadge(int id) {
        navigationView.removeBadge(id);
        if (id == R.id.menu_finished) {
            DownloadTracker.counters.completedCount = 0;
        } else {
            DownloadTracker.counters.runningCount = 0;
        }
    }

    public final UserPreferences getUserPreferences() {
        UserPreferences userPreferences = this.userPreferences;
        if (userPreferences == null) {
            g.f("userPreferences");
            throw null;
        }
        return userPreferences;
    }

    public static final void replaceFragment(ProgressActivity activity, Fragment fragment) {
        // commit schedules the replacement rather than running it immediately.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).commit();
    }

    @SuppressWarnings("unused")
    public final void reloadFragments() {
        if (finishedFragment != null) {
            Fragment fragment = finishedFragment;
            if (fragment == null) {
                g.d();
                throw null;
            }

            if (fragment.isAdded()) {
                finishedFragment.loadFinishedDownloads();
            }
        }
        if (progressFragment != null) {
            Fragment fragment = progressFragment;
            if (fragment == null) {
                g.d();
                throw null;
            }
            if (fragment.isAdded()) {
                progressFragment.loadDownloads();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            // Passing 0 for both animations turns off the transition when the activity is
            // finishing.
            overridePendingTransition(0, 0);
        }
    }

}
