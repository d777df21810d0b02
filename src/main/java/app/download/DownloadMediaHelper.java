package app.download;

/**
 * Told when the stored downloads a screen lists have changed.
 */
public interface DownloadMediaHelper {
    void onDownloadsChanged();
}
