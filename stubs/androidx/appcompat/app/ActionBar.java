// A small working replacement of androidx.appcompat.app.ActionBar for this project (not the
// library itself): it wraps the activity's platform android.app.ActionBar. o, t and u are the names
// the project's callers use (setDisplayHomeAsUpEnabled, setTitle(int), setTitle(CharSequence)).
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

    /** setDisplayHomeAsUpEnabled. */
    public void o(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setTitle(int). */
    public void t(int resId) {
        setTitle(resId);
    }

    /** setTitle(CharSequence). */
    public void u(String title) {
        setTitle(title);
    }
}
