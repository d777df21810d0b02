/*
 * Supplies DownloadDatabase instances for injection: each get builds a new helper from the
 * Application that the injected provider returns.
 */
package app.download2;

import android.app.Application;

import javax.inject.Provider;

public final class DownloadDatabaseFactory implements Provider {
    public final Provider<Application> applicationProvider;

    @Override
    public Object get() {
        Provider<Application> provider = this.applicationProvider;
        return new DownloadDatabase(provider.get());
    }

    public DownloadDatabaseFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }
}
