/*
 * Runs under Robolectric with native graphics mode, so views draw real pixels into the bitmap. It
 * gives the launched screen up to twenty polls of 500 ms of main-looper time to start another
 * activity and follows at most one such hop before inspecting the result. Nothing is asserted: the
 * run fails only if a step throws, for example when no launcher activity resolves.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: resolves the manifest's launcher, launches it, follows it to the
 * screen it opens, prints what that screen shows and saves a PNG of it (-Dshot=FILE).
 * Run: mvn -q test -Dtest=AppLauncher -Dshot=/tmp/shot.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // found.get(0) throws when no launcher activity resolves for the package; when several
        // resolve, the first returned is used.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        System.out.println("Launcher: " + launcher.getName());
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // At most 20 × 500 ms = 10 s of simulated time is spent waiting; the loop stops at the
        // first started activity, so a chain such as splash, then main, then a third screen ends
        // on the second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The started intent must name an explicit component, since its class name is
                // loaded directly.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("Opens: " + cls.getName() + " " + next.getExtras());
                activity = Robolectric.buildActivity(cls, next).setup().get();
                break;
            }
        }
        // Drains work the newly built screen posted during setup, so the printed tree reflects its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        String shot = System.getProperty("shot");
        if (shot != null) {
            // Measures and lays out the decor view at exactly 1080×1920 so it fills the bitmap of
            // the same size created below.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + shot);
        }
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Covers TextView subclasses too, so buttons and edit fields print their text, and their
        // hint when one is set.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " hint=\"" + ((TextView) view).getHint() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text + hint);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
