/*
 * Application object that keeps a static reference to itself, hands itself to ApplicationHolder
 * when created, and holds public fields that the screens read and write as shared state. The
 * analytics tracker is built lazily on its first request.
 */
package vn.galvalix.vtvgotv;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.ApplicationHolder;
import vn.galvalix.vtvgotv.ota.DownloadApplication;

/**
 * The galvalix application: the menus that Splash loads, the screensaver's values and the
 * analytics tracker, shared by the screens.
 */
public class App extends DownloadApplication {
    private static App instance;

    public String dreamName;
    public String dreamCode;
    public String dreamAccount;
    public boolean splashStarted;
    public boolean appStarted;
    public String[] menuKeywords;
    public String[] menuNames;
    public int activeTabId;
    public String[] vodMenuKeywords;
    public String[] vodMenuNames;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so it must not be called before the
        // application's onCreate.
        instance = this;
        ApplicationHolder.set(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking at once get one Tracker; every later call returns
     * that same instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
