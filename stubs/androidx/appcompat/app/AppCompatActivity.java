// A small working replacement of androidx.appcompat.app.AppCompatActivity for this project (not
// the library itself): the action bar is the platform one (window decor action bar, or the
// Toolbar given to setSupportActionBar, which needs a NoActionBar theme), seen through the ActionBar
// of this stub; the up button ends in onSupportNavigateUp().
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.mPlatform != platform) {
            mSupportActionBar = new ActionBar(platform);
        }
        return mSupportActionBar;
    }

    /** Called when the home/up item of the action bar is selected (with home-as-up shown). */
    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
