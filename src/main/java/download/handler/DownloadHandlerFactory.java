package download.handler;

import android.app.DownloadManager;

import app.download2.DownloadDao;
import app.browser.core.log.Logger;
import app.browser.core.preference.UserPreferences;

import v.a.p_2;

import w.a.a;

/**
 * Builds a new DownloadHandler on every get(); nothing is cached, so each caller gets separate
 * state.
 */
public final class DownloadHandlerFactory implements a {

    public final a<DownloadDao> downloadsRepositoryProvider;
    public final a<DownloadManager> downloadManagerProvider;
    public final a<p_2> databaseSchedulerProvider;
    public final a<p_2> ioSchedulerProvider;
    public final a<p_2> mainSchedulerProvider;
    public final a<Logger> loggerProvider;
    public final a<UserPreferences> userPreferencesProvider;

    @Override
    public Object get() {

        a<DownloadDao> downloadsRepositoryProvider = this.downloadsRepositoryProvider;
        a<DownloadManager>  downloadManagerProvider  = this.downloadManagerProvider;
        a<p_2> databaseSchedulerProvider = this.databaseSchedulerProvider;
        a<p_2> ioSchedulerProvider = this.ioSchedulerProvider;
        a<p_2> mainSchedulerProvider = this.mainSchedulerProvider;
        a<Logger> loggerProvider = this.loggerProvider;
        a<UserPreferences> userPreferencesProvider = this.userPreferencesProvider;
        // The constructor's injection runs first, and the assignments below then overwrite those
        // fields with the provided values.
        DownloadHandler downloadHandler = new DownloadHandler();
        downloadHandler.downloadsRepository = downloadsRepositoryProvider.get();
        DownloadManager manager = downloadManagerProvider.get();
        downloadHandler.databaseScheduler = databaseSchedulerProvider.get();
        p_2 ioScheduler = ioSchedulerProvider.get();
        downloadHandler.mainScheduler = mainSchedulerProvider.get();
        downloadHandler.logger = loggerProvider.get();
        downloadHandler.userPreferences = userPreferencesProvider.get();
        return downloadHandler;
    }

    /**
     * Providers are stored as given, with no null checks. A null provider fails only when get() is
     * called.
     */
    public DownloadHandlerFactory(a<DownloadDao> downloadsRepositoryProvider,
                                  a<DownloadManager > downloadManagerProvider,
                                  a<p_2> databaseSchedulerProvider,
                                  a<p_2> ioSchedulerProvider,
                                  a<p_2> mainSchedulerProvider,
                                  a<Logger> loggerProvider,
                                  a<UserPreferences> userPreferencesProvider) {

        this.downloadsRepositoryProvider = downloadsRepositoryProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.databaseSchedulerProvider = databaseSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.loggerProvider = loggerProvider;
        this.userPreferencesProvider = userPreferencesProvider;
    }
}
