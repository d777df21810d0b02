/*
 * Builds the program's shared services once from the Application and hands them out by setting
 * fields on screens, fragments and DownloadHandler. The constructor must create userPreferences
 * before searchEngineProvider and downloadDao before downloadHandlerFactory, since each later
 * object takes the earlier ones. Each inject method writes only the fields that target's class
 * declares. Every caller therefore shares the same DAO, preferences, logger and schedulers.
 */
package app.inject;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import javax.inject.Provider;

import app.browser.core.log.Logger;
import app.download2.DownloadDao;
import app.download2.DownloadDatabaseFactory;
import app.pin.recovery.EmailFragment;
import app.pin.recovery.FinishedFragment;
import app.pin.recovery.PasswordFragment;
import app.pin.recovery.PrivateVideosFragment;
import app.pin.recovery.ProgressFragment;
import app.ui.dialog.DownloadSheetFragment;
import app.ui.dialog.VideoListFragment;
import download.handler.DownloadHandler;
import download.handler.DownloadHandlerFactory;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import mn.ikhgur.khotoch.browser.activity.ThemableBrowserActivity;
import mn.ikhgur.khotoch.data.settings.AppSettings;
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity;
import mn.ikhgur.khotoch.khotoch.activity.SettingsAdActivity;
import mn.ikhgur.khotoch.khotoch.activity.SplashActivity;
import mn.ikhgur.khotoch.preference.UserPreferences;
import mn.ikhgur.khotoch.search.SearchEngineProvider;
import mn.ikhgur.khotoch.settings.fragment.GeneralSettingsFragment;

/**
 * Holds the program's shared objects and fills the fields of each screen that asks for them.
 * The database, preferences and schedulers are made once; every DownloadHandler is new.
 */
public final class AppComponent {
    private final Application application;
    private final UserPreferences userPreferences;
    private final DownloadDao downloadDao;
    /**
     * A single-thread scheduler runs database jobs one at a time, in the order they were
     * submitted.
     */
    private final Scheduler databaseScheduler = Schedulers.single();
    private final Scheduler ioScheduler = Schedulers.io();
    private final Scheduler mainScheduler;
    private final Logger logger = new Logger();
    private final AppSettings appSettings = new AppSettings();
    private final SearchEngineProvider searchEngineProvider;
    private final DownloadHandlerFactory downloadHandlerFactory;

    public AppComponent(Application application) {
        this.application = application;
        // Settings live in the private shared-preferences file named "settings".
        userPreferences = new UserPreferences(application.getSharedPreferences("settings", Context.MODE_PRIVATE));
        searchEngineProvider = new SearchEngineProvider(userPreferences);
        Provider<Application> applicationProvider = () -> application;
        // Created once here and shared by every injected target and every handler from the
        // factory.
        downloadDao = (DownloadDao) new DownloadDatabaseFactory(applicationProvider).get();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Handler.post serves as the Executor, so each scheduled task runs on the main looper.
        mainScheduler = Schedulers.from(mainHandler::post);
        // Every provider returns the same shared instance, except DownloadManager, which is looked
        // up from the system service each time its provider is called.
        downloadHandlerFactory = new DownloadHandlerFactory(() -> downloadDao,
                () -> (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE),
                () -> databaseScheduler, () -> ioScheduler, () -> mainScheduler, () -> logger,
                () -> userPreferences);
    }

    public SearchEngineProvider getSearchEngineProvider() {
        return searchEngineProvider;
    }

    public DownloadHandler getDownloadHandler() {
        // Each call builds a new handler, so fragments injected separately hold different handler
        // objects.
        return (DownloadHandler) downloadHandlerFactory.get();
    }

    /**
     * Fills a handler made elsewhere with the shared objects; ioScheduler is not among the fields
     * set here.
     */
    public void inject(DownloadHandler downloadHandler) {
        downloadHandler.downloadsRepository = downloadDao;
        downloadHandler.databaseScheduler = databaseScheduler;
        downloadHandler.mainScheduler = mainScheduler;
        downloadHandler.logger = logger;
        downloadHandler.userPreferences = userPreferences;
    }

    public void inject(ThemableBrowserActivity activity) {
        activity.userPreferences = userPreferences;
    }

    public void injectSplash(SplashActivity activity) {
        activity.userPreferences = userPreferences;
    }

    public void injectSettings(SettingsAdActivity activity) {
        activity.userPreferences = userPreferences;
    }

    public void injectProgress(ProgressActivity activity) {
        activity.userPreferences = userPreferences;
    }

    /**
     * Sheet and list fragments get a fresh handler on every injection, not a shared one.
     */
    public void inject(DownloadSheetFragment fragment) {
        fragment.downloadHandler = getDownloadHandler();
    }

    public void inject(VideoListFragment fragment) {
        fragment.downloadHandler = getDownloadHandler();
    }

    public void inject(EmailFragment fragment) {
        fragment.userPreferences = userPreferences;
    }

    public void inject(PasswordFragment fragment) {
        fragment.userPreferences = userPreferences;
    }

    /**
     * FinishedFragment, ProgressFragment and PrivateVideosFragment receive the same set of four
     * fields.
     */
    public void inject(FinishedFragment fragment) {
        fragment.downloadsRepository = downloadDao;
        fragment.downloadHandler = getDownloadHandler();
        fragment.databaseScheduler = databaseScheduler;
        fragment.mainScheduler = mainScheduler;
    }

    public void inject(ProgressFragment fragment) {
        fragment.downloadsRepository = downloadDao;
        fragment.downloadHandler = getDownloadHandler();
        fragment.databaseScheduler = databaseScheduler;
        fragment.mainScheduler = mainScheduler;
    }

    public void inject(PrivateVideosFragment fragment) {
        fragment.downloadsRepository = downloadDao;
        fragment.downloadHandler = getDownloadHandler();
        fragment.databaseScheduler = databaseScheduler;
        fragment.mainScheduler = mainScheduler;
    }

    public void inject(GeneralSettingsFragment fragment) {
        fragment.userPreferences = userPreferences;
        fragment.appSettings = appSettings;
        fragment.searchEngineProvider = searchEngineProvider;
        fragment.databaseScheduler = databaseScheduler;
        // The fragment's uiScheduler is the main-looper scheduler.
        fragment.uiScheduler = mainScheduler;
    }
}
