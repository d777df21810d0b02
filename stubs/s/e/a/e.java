// Small working replacement for OkDownload's entry point (s.e.a.e): b() = the shared instance,
// c = the breakpoint store; it also holds the OkHttp client and the download threads.
package s.e.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class e {
    private static final e INSTANCE = new e();

    public final s.e.a.h.e.BreakpointStore c = new s.e.a.h.e.BreakpointStore();
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });

    private e() {
    }

    public static e b() {
        return INSTANCE;
    }

    Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** True on Wi-Fi, and also when the network state can't be read (no context or no permission). */
    boolean onWifi() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo active = manager.getActiveNetworkInfo();
            if (active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (ReflectiveOperationException | SecurityException unknown) {
            return true;
        }
    }
}
