/*
 * Turns a DownloadEntry into an OkDownload DownloadTask, pairs it with a DownloadNotification and
 * registers both with DownloadTracker. It keeps the entry's database row in step through
 * DownloadDao calls that run on the database scheduler and report back on the main scheduler. New
 * downloads go through startDownloadWithPermission, then saveAndStartDownload, which checks the
 * folder and URL before inserting the entry. startDownload restarts a stored entry and updates its
 * row. startDownloadWithListener only registers a task, optionally bound to a list row. Both full
 * start paths end with a "reload" broadcast and a pending toast.
 */
package download.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;

import app.async.AppUtils;
import app.download2.DownloadDao;
import app.download2.DownloadEntry;
import app.download.DownloadNotification;
import app.download.DownloadTracker;
import app.download.list.ProgressAdapter.DownloadViewHolder;
import app.inject.AppComponent;
import app.browser.core.log.Logger;
import mn.ikhgur.khotoch.preference.UserPreferences;
import app.download.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import mn.ikhgur.khotoch.BrowserApp;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import video.downloader.fast.free.videodownloader.R;

import okhttp3.HttpUrl;

public final class DownloadHandler {

    /**
     * Holds no members; its private constructor leaves this static instance as the only one.
     */
    public static final Companion Companion = new Companion();
    /**
     * These fields are public and non-final so both the app component and DownloadHandlerFactory
     * can assign them; every method below assumes they are already set.
     */
    public DownloadDao downloadsRepository;
    public Scheduler databaseScheduler;
    public Scheduler mainScheduler;
    public Logger logger;
    public UserPreferences userPreferences;

    {
        // Runs before any constructor body, so each new handler is injected at creation; if
        // BrowserApp.appComponent has not been set yet, this line throws NullPointerException.
        AppComponent appComponent = BrowserApp.appComponent;
        appComponent.inject(this);
    }

    /**
     * Despite its name, this deletes the stored row whose download URL matches the entry's; a
     * false result is only logged, and stream errors go to RxJava's missing-error consumer, which
     * hands them to RxJavaPlugins.onError.
     */
    public final void updateEntryState(DownloadEntry downloadEntry) {
        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object obj) {
                // The DAO emits a Boolean success flag, so the raw Object is cast back before
                // testing it.
                if (!((Boolean) obj).booleanValue()) {
                    DownloadHandler.this.getLogger().log("DownloadHandler", "error updating download to database");
                }
            }
        };
        this.downloadsRepository.deleteByUrl(downloadEntry.downloadUrl).subscribeOn(this.databaseScheduler).observeOn(this.mainScheduler)
                .subscribe(consumer, Functions.ON_ERROR_MISSING);
    }

    /**
     * Hands the list to syncAll unchanged; subscribeOn and observeOn only take effect once the
     * caller subscribes to the returned Completable.
     */
    public final Completable removeDownloads(List<DownloadEntry> list) {
        Completable completable = this.downloadsRepository.syncAll(list).subscribeOn(this.databaseScheduler).observeOn(this.mainScheduler);
        return completable;
    }

    /**
     * Restarts an entry whose parentUrl already names its folder, so no folder or URL validation
     * is done here.
     */
    public final void startDownload(Activity activity, DownloadEntry downloadEntry) {
        boolean isAskBeforeDownload = this.userPreferences.isAskBeforeDownload();
        String url = downloadEntry.downloadUrl;
        Uri fileUri = Uri.fromFile(new File(downloadEntry.parentUrl));
        String name = downloadEntry.name;
        Boolean filenameFromResponse = Boolean.FALSE;
        if (!Util.isUriFileScheme(fileUri)) {
            throw new IllegalArgumentException("Uri isn't file scheme we can't let filename from response");
        }
        // The same argument list is repeated in startDownloadWithListener and
        // saveAndStartDownload; a change to buffer sizes or flags must be made in all three.
        DownloadTask task = new DownloadTask(url, fileUri, 0, 4096, 16384, 65536, 2000, true, 200, null, name, false, isAskBeforeDownload, filenameFromResponse, null, null);
        // The state is set before updateEntry below, so the stored row carries the new state.
        downloadEntry.state = 1;
        // Tags the task with the entry's time value, tying the running task back to its entry.
        task.setTag(downloadEntry.time);
        DownloadNotification downloadNotification = new DownloadNotification(activity, this, downloadEntry);
        downloadNotification.setupNotification();
        // The tracker takes over the task from here; the notification passed in is the one it
        // reports progress through.
        DownloadTracker.INSTANCE.register(task, downloadNotification);
        updateEntry(downloadEntry);
        // Receivers of this action reload their download lists once they see the "reload" extra.
        Intent intent = new Intent();
        intent.setAction("mn.ikhgur.khotoch.download.broadcast");
        intent.putExtra("reload", true);
        activity.sendBroadcast(intent);
        showDownloadPendingToast(activity);
    }

    /**
     * If write access is already granted, the download starts right away on this call; otherwise
     * it starts later from onGranted, and a denial does nothing.
     */
    public final void startDownloadWithPermission(Activity activity, DownloadEntry downloadEntry) {
        boolean hasPermission = PermissionsManager.getInstance().hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (hasPermission) {
            saveAndStartDownload(activity, downloadEntry);
            return;
        }
        PermissionsManager permissions = PermissionsManager.getInstance();
        // Both read and write storage are requested together, though only write access is checked
        // above.
        String[] requested = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionsResultAction resultAction = new PermissionsResultAction() {
            @Override
            public void onGranted() {
                DownloadHandler.this.saveAndStartDownload(activity, downloadEntry);
            }

            @Override
            public void onDenied(String permission) {
            }
        };
        permissions.requestPermissionsIfNecessaryForResult(activity, requested, resultAction);
    }

    /**
     * Unlike startDownload, this leaves the entry's state and stored row untouched and sends no
     * broadcast or toast; downloadViewHolder may be null, in which case the notification is not
     * bound to a list row.
     */
    public final void startDownloadWithListener(Context context, DownloadEntry downloadEntry, DownloadViewHolder downloadViewHolder) {
        boolean isAskBeforeDownload = this.userPreferences.isAskBeforeDownload();
        String url = downloadEntry.downloadUrl;
        Uri fileUri = Uri.fromFile(new File(downloadEntry.parentUrl));
        String name = downloadEntry.name;
        Boolean filenameFromResponse = Boolean.FALSE;
        if (!Util.isUriFileScheme(fileUri)) {
            throw new IllegalArgumentException("Uri isn't file scheme we can't let filename from response");
        }
        DownloadTask task = new DownloadTask(url, fileUri, 0, 4096, 16384, 65536, 2000, true, 200, null, name, false, isAskBeforeDownload, filenameFromResponse, null, null);
        task.setTag(downloadEntry.time);
        DownloadNotification downloadNotification = new DownloadNotification(context, this, downloadEntry);
        downloadNotification.setupNotification();
        if (downloadViewHolder != null) {
            downloadNotification.bindViewHolder(downloadViewHolder);
        }
        DownloadTracker.INSTANCE.register(task, downloadNotification);
    }

    public final void saveAndStartDownload(Activity activity, DownloadEntry downloadEntry) {
        String location = this.userPreferences.getDownloadLocation();
        String addNecessarySlashes = FileUtils.addNecessarySlashes(location);
        Uri downloadFolder = Uri.parse(addNecessarySlashes);
        // Only the path part of the parsed location is used as the target folder.
        File file = new File(downloadFolder.getPath());
        // the folder must exist (or be creatable) and accept new files
        boolean writable = false;
        if (file.isDirectory() || file.mkdirs()) {
            try {
                File probe = new File(file, ".probe");
                // createNewFile returns false without throwing when ".probe" already exists, so
                // that case still counts as writable and the existing file is kept; only an
                // IOException leaves writable false.
                if (probe.createNewFile()) {
                    probe.delete();
                }
                writable = true;
            } catch (IOException ignored) {
            }
        }
        if (!writable) {
            AppUtils.showSnackbarResId(activity, R.string.problem_location_download);
            return;
        }
        String errorMessage;
        try {
            // HttpUrl.get throws IllegalArgumentException for anything that is not a well-formed
            // http or https URL; the parsed value is discarded, so this is only a check.
            HttpUrl.get(downloadEntry.downloadUrl);
            errorMessage = null;
        } catch (IllegalArgumentException e) {
            errorMessage = e.getMessage();
        }
        if (errorMessage != null) {
            AppUtils.showSnackbar(activity, errorMessage);
            Bundle bundle = new Bundle();
            bundle.putString("download_url", downloadEntry.downloadUrl);
            // The rejected URL is sent as an analytics event before returning.
            FirebaseAnalytics.getInstance(activity).logEvent("url_not_http", bundle);
            return;
        }
        // The validated folder is stored on the entry before the task is built, so both the task
        // and the inserted row point at it.
        downloadEntry.parentUrl = addNecessarySlashes;
        boolean isAskBeforeDownload = this.userPreferences.isAskBeforeDownload();
        String url = downloadEntry.downloadUrl;
        Uri fileUri = Uri.fromFile(new File(downloadEntry.parentUrl));
        String name = downloadEntry.name;
        Boolean filenameFromResponse = Boolean.FALSE;
        if (!Util.isUriFileScheme(fileUri)) {
            throw new IllegalArgumentException("Uri isn't file scheme we can't let filename from response");
        }
        DownloadTask task = new DownloadTask(url, fileUri, 0, 4096, 16384, 65536, 2000, true, 200, null, name, false, isAskBeforeDownload, filenameFromResponse, null, null);
        task.setTag(downloadEntry.time);
        DownloadNotification downloadNotification = new DownloadNotification(activity, this, downloadEntry);
        downloadNotification.setupNotification();
        DownloadTracker.INSTANCE.register(task, downloadNotification);
        // The insert runs asynchronously, so the broadcast and toast below are sent without
        // waiting for it.
        this.downloadsRepository.insertIfAbsent(downloadEntry).subscribeOn(this.databaseScheduler).observeOn(this.mainScheduler).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                if (!((Boolean) obj).booleanValue()) {
                    DownloadHandler.this.getLogger().log("DownloadHandler", "error saving download to database");
                }
            }
        }, Functions.ON_ERROR_MISSING);
        Intent intent = new Intent();
        intent.setAction("mn.ikhgur.khotoch.download.broadcast");
        intent.putExtra("reload", true);
        activity.sendBroadcast(intent);
        showDownloadPendingToast(activity);
    }

    /**
     * Writes the whole entry through update2; a false result is only logged.
     */
    public final void updateEntry(DownloadEntry downloadEntry) {
        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object obj) {
                if (!((Boolean) obj).booleanValue()) {
                    DownloadHandler.this.getLogger().log("DownloadHandler", "error updating download to database");
                }
            }
        };
        this.downloadsRepository.update2(downloadEntry).subscribeOn(this.databaseScheduler).observeOn(this.mainScheduler)
                .subscribe(consumer, Functions.ON_ERROR_MISSING);
    }

    public final Logger getLogger() {
        return this.logger;
    }

    public final void showDownloadPendingToast(Activity activity) {
        Toast toast = Toast.makeText(activity, R.string.download_pending, Toast.LENGTH_LONG);
        try {
            // getView returns null for default text toasts on newer Android versions, which is why
            // the null check comes before tinting.
            View view = toast.getView();
            if (view != null) {
                view.getBackground().setColorFilter(activity.getResources().getColor(R.color.thumb_backg_color), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception ignored) {
            // tinting is cosmetic; the toast is shown either way
        }
        toast.show();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
