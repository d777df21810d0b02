// A small working replacement of androidx.appcompat.app.ActionBar for this project (not the
// library itself): it wraps the activity's platform android.app.ActionBar.
package androidx.appcompat.app;

public class ActionBar {
    final android.app.ActionBar mPlatform;

    ActionBar(android.app.ActionBar platform) {
        mPlatform = platform;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mPlatform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(int resId) {
        mPlatform.setTitle(resId);
    }

    public void setTitle(CharSequence title) {
        mPlatform.setTitle(title);
    }
}
