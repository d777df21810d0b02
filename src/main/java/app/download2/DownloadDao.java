package app.download2;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Every operation is returned unstarted, and its work runs on subscribe. It runs on the
 * subscribing thread unless a scheduler is applied.
 */
public interface DownloadDao {

    /**
     * update download item.
     */
    Single<Boolean> update2(DownloadEntry entry);

    /**
     * inserts if [DownloadEntry.downloadUrl] does not exist.
     * @return true if inserted, false otherwise.
     */
    Single<Boolean> insertIfAbsent(DownloadEntry entry);

    /**
     * delete download data if url exists.
     * @return true if [DownloadEntry.downloadUrl] exists, else false.
     */
    Single<Boolean> deleteByUrl(String downloadUrl);

    /**
     * clear all data from database.
     */
    Completable clearAll();

    /**
     * update all entries from their stored rows.
     *
     * sequent update one by one
     */
    Completable syncAll(List<DownloadEntry> entries);

    /**
     * get all download data.
     */
    Single<List<DownloadEntry>> getAll();

    /**
     * get download data by [state]
     * @param state download state
     */
    Single<List<DownloadEntry>> getByState(int state);
}
