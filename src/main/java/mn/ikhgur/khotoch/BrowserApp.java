package mn.ikhgur.khotoch;

import android.app.Application;

import app.inject.AppComponent;

/**
 * The application: it creates the component that every screen takes its objects from.
 */
public class BrowserApp extends Application {
    public static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new AppComponent(this);
    }
}
