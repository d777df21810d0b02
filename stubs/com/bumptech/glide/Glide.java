// Small working replacement for Glide: Glide.with(context).load(model).into(imageView) decodes an image
// from an http(s) URL, a content:// or file:// URI or a file path (a video gives a frame) on a
// background thread and sets it on the view on the main looper; a later load into the same view wins.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Glide {
    private static final int MAX_EDGE = 512;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        // No lifecycle is tied in, while the library's with(Activity) stops and clears requests
        // with the activity.
        return new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static final class RequestManager {
        private final Context context;

        RequestManager(Context context) {
            this.context = context;
        }

        public RequestBuilder load(String model) {
            return new RequestBuilder(context, model);
        }
    }

    public static final class RequestBuilder {
        private final Context context;
        private final String model;

        RequestBuilder(Context context, String model) {
            this.context = context;
            this.model = model;
        }

        public ImageView into(ImageView view) {
            // There is no main-thread check here; the library throws when into is called off the
            // main thread.
            synchronized (PENDING) {
                PENDING.put(view, model);
            }
            if (model == null || model.isEmpty()) {
                view.setImageDrawable(null);
                return view;
            }
            // Each load decodes afresh, with none of the library's memory or disk caching.
            EXECUTOR.execute(() -> {
                Bitmap bitmap = decode(context, model);
                new Handler(Looper.getMainLooper()).post(() -> {
                    synchronized (PENDING) {
                        if (!model.equals(PENDING.get(view))) {
                            return;
                        }
                        PENDING.remove(view);
                    }
                    // A failed load keeps the old image, while the library clears the view (or
                    // shows an error drawable).
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                });
            });
            return view;
        }
    }

    private static Bitmap decode(Context context, String model) {
        try {
            boolean remote = model.startsWith("http://") || model.startsWith("https://");
            if (remote) {
                // Only an image is downloaded; any other url (a video) gives its frame below,
                // read by the retriever without downloading the whole file.
                String type;
                try (Response head = CLIENT.newCall(new Request.Builder().url(model).head().build()).execute()) {
                    type = head.header("Content-Type", "");
                }
                if (type.startsWith("image/")) {
                    try (Response response = CLIENT.newCall(new Request.Builder().url(model).build()).execute()) {
                        ResponseBody body = response.body();
                        return response.isSuccessful() && body != null ? decodeBytes(body.bytes()) : null;
                    }
                }
            } else if (model.startsWith("content://")) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(model))) {
                    return in == null ? null : decodeBytes(readAll(in));
                }
            }
            String path = model.startsWith("file://") ? Uri.parse(model).getPath() : model;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
                return BitmapFactory.decodeFile(path, options);
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (remote) {
                    retriever.setDataSource(model, new java.util.HashMap<>());
                } else {
                    retriever.setDataSource(path);
                }
                return retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
        } catch (IOException | RuntimeException failed) {
            return null;
        }
    }

    private static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        // Doubles until both halved edges fall below 512, e.g. 4000x3000 gives 4 and a 1000x750
        // bitmap; the library fits the view's size instead.
        while (width / (sample * 2) >= MAX_EDGE || height / (sample * 2) >= MAX_EDGE) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
