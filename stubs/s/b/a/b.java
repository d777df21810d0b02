// Small working replacement for a permissions manager (s.b.a.b): b() = the shared instance,
// c(activity, permission) = hasPermission, e(activity, permissions, action) = request the missing ones
// through Activity.requestPermissions (the action runs at once when none is missing). The activity's
// onRequestPermissionsResult must pass the answer on with notifyPermissionsChange(permissions, results).
package s.b.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class b {
    /** Request code used for Activity.requestPermissions. */
    public static final int REQUEST_CODE = 1;

    private static final b INSTANCE = new b();

    private final List<Pending> pending = new ArrayList<>();

    private b() {
    }

    public static b b() {
        return INSTANCE;
    }

    public boolean c(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void e(Activity activity, String[] permissions, c action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (!c(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.b();
            return;
        }
        synchronized (pending) {
            pending.add(new Pending(action, missing));
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Hands a permission answer to the waiting actions: a denial ends an action, the last grant runs it. */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<Runnable> calls = new ArrayList<>();
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending waiting = it.next();
                for (int i = 0; i < permissions.length && i < results.length; i++) {
                    if (!waiting.missing.contains(permissions[i])) {
                        continue;
                    }
                    if (results[i] != PackageManager.PERMISSION_GRANTED) {
                        String denied = permissions[i];
                        calls.add(() -> waiting.action.a(denied));
                        it.remove();
                        break;
                    }
                    waiting.missing.remove(permissions[i]);
                    if (waiting.missing.isEmpty()) {
                        calls.add(waiting.action::b);
                        it.remove();
                        break;
                    }
                }
            }
        }
        for (Runnable call : calls) {
            call.run();
        }
    }

    private static final class Pending {
        final c action;
        final Set<String> missing;

        Pending(c action, Set<String> missing) {
            this.action = action;
            this.missing = missing;
        }
    }
}
