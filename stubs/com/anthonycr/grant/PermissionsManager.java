// Small working replacement for the permission helper's PermissionsManager: getInstance() = the shared
// instance, hasPermission(activity, permission), requestPermissionsIfNecessaryForResult(activity,
// permissions, action) = request the missing ones through Activity.requestPermissions (the action
// runs at once when none is missing). The activity's onRequestPermissionsResult must pass the answer
// on with notifyPermissionsChange(permissions, results).
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PermissionsManager {
    /** Request code used for Activity.requestPermissions. */
    public static final int REQUEST_CODE = 1;

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<Pending> pending = new ArrayList<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
            PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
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
                        calls.add(() -> waiting.action.onDenied(denied));
                        it.remove();
                        break;
                    }
                    waiting.missing.remove(permissions[i]);
                    if (waiting.missing.isEmpty()) {
                        calls.add(waiting.action::onGranted);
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
        final PermissionsResultAction action;
        final Set<String> missing;

        Pending(PermissionsResultAction action, Set<String> missing) {
            this.action = action;
            this.missing = missing;
        }
    }
}
