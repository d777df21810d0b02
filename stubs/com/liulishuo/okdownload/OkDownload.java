// Small working replacement for OkDownload's entry point: with() = the shared instance,
// breakpointStore() = the breakpoint store; it also holds the OkHttp client and the download threads.
package com.liulishuo.okdownload;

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

import com.liulishuo.okdownload.core.breakpoint.BreakpointStore;

/**
 * Builds its one shared instance eagerly when the class loads and needs no Android context,
 * whereas the real OkDownload.with() creates it lazily and throws IllegalStateException when its
 * content provider has supplied no context.
 */
public final class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final BreakpointStore breakpointStore = new BreakpointStore();
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });

    private OkDownload() {
    }

    public static OkDownload with() {
        return INSTANCE;
    }

    public BreakpointStore breakpointStore() {
        return breakpointStore;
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
