/*
 * Handles broadcasts by passing the intent's action, or null when no intent arrives, and the
 * download broadcast action string to g.a; the result is discarded.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import x.n.c.g;

public final class ConnectionChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        g.a(intent != null ? intent.getAction() : null, "mn.ikhgur.khotoch.download.broadcast");
    }
}
