/*
 * Builds a DownloadHandler from seven injected providers. Each get call creates a fresh handler
 * and assigns its repository, both schedulers, logger and preferences from the matching providers.
 */
package download.handler;

import android.app.DownloadManager;

import app.download2.DownloadDao;
import app.browser.core.log.Logger;
import mn.ikhgur.khotoch.preference.UserPreferences;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast the result to
 * DownloadHandler.
 */
public final class DownloadHandlerFactory implements Provider {

    public final Provider<DownloadDao> downloadsRepositoryProvider;
    public final Provider<DownloadManager> downloadManagerProvider;
    public final Provider<Scheduler> databaseSchedulerProvider;
    public final Provider<Scheduler> ioSchedulerProvider;
    public final Provider<Scheduler> mainSchedulerProvider;
    public final Provider<Logger> loggerProvider;
    public final Provider<UserPreferences> userPreferencesProvider;

    @Override
    public Object get() {

        Provider<DownloadDao> downloadsRepositoryProvider = this.downloadsRepositoryProvider;
        Provider<DownloadManager>  downloadManagerProvider  = this.downloadManagerProvider;
        Provider<Scheduler> databaseSchedulerProvider = this.databaseSchedulerProvider;
        Provider<Scheduler> ioSchedulerProvider = this.ioSchedulerProvider;
        Provider<Scheduler> mainSchedulerProvider = this.mainSchedulerProvider;
        Provider<Logger> loggerProvider = this.loggerProvider;
        Provider<UserPreferences> userPreferencesProvider = this.userPreferencesProvider;
        // Each call creates a new handler with no caching; its instance initializer injects
        // through BrowserApp.appComponent first, and the provider values assigned below then
        // replace those fields.
        DownloadHandler downloadHandler = new DownloadHandler();
        downloadHandler.downloadsRepository = downloadsRepositoryProvider.get();
        DownloadManager manager = downloadManagerProvider.get();
        downloadHandler.databaseScheduler = databaseSchedulerProvider.get();
        Scheduler ioScheduler = ioSchedulerProvider.get();
        downloadHandler.mainScheduler = mainSchedulerProvider.get();
        downloadHandler.logger = loggerProvider.get();
        downloadHandler.userPreferences = userPreferencesProvider.get();
        return downloadHandler;
    }

    /**
     * Only stores the providers; none is called until get, so each dependency is fetched again for
     * each handler built.
     */
    public DownloadHandlerFactory(Provider<DownloadDao> downloadsRepositoryProvider,
                                  Provider<DownloadManager > downloadManagerProvider,
                                  Provider<Scheduler> databaseSchedulerProvider,
                                  Provider<Scheduler> ioSchedulerProvider,
                                  Provider<Scheduler> mainSchedulerProvider,
                                  Provider<Logger> loggerProvider,
                                  Provider<UserPreferences> userPreferencesProvider) {

        this.downloadsRepositoryProvider = downloadsRepositoryProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.databaseSchedulerProvider = databaseSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.loggerProvider = loggerProvider;
        this.userPreferencesProvider = userPreferencesProvider;
    }
}
