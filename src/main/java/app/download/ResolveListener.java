package app.download;

import androidx.annotation.NonNull;

import app.download.model.VideoInfo;

/**
 * Receives the result of VideoResolver for a video id, on success or failure.
 */
public interface ResolveListener {
    void onResolved(@NonNull final VideoInfo item, @NonNull final String id);

    void onError(@NonNull final String id);
}
