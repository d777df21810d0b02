package app.browser.core.web;

import app.download2.DownloadEntry;

/**
 * Receives the files a page offers for download, with the address of the page they came from.
 */
public interface DownloadSink {
    String getPageUrl();

    void addEntry(DownloadEntry entry);
}
