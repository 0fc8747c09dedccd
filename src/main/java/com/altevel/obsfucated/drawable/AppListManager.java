/*
 * Maintains a label-sorted list of enabled, launchable apps and tells listeners about loads and
 * package changes. A full load runs on an AsyncTask that queries three launcher categories and
 * publishes the list on the main thread. After that, package added, removed and changed broadcasts
 * edit the list in place, and a locale change forces a fresh load. Callers construct it, call
 * start to register both receivers, and call reload to fill the list. Every path passes packages
 * through isAccepted, which rejects the context's own package and anything the AppFilter refuses.
 */
package com.altevel.obsfucated.drawable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.altevel.obsfucated.request.DeviceInfo2;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AppListManager {

    /**
     * Shared by all instances and keyed by package name; entries are added here but not removed,
     * so an icon stays cached after its app changes.
     */
    private static Hashtable iconCache = new Hashtable();

    /**
     * Orders apps by label with a Collator for the default locale taken at class load, so labels
     * sort by locale rules rather than raw character codes.
     */
    private static final Comparator labelComparator = new Comparator() {
        Collator collator = Collator.getInstance();

        public int compareByLabel(AppInfo appInfo, AppInfo anotherAppInfo) {
            return collator.compare(appInfo.label, anotherAppInfo.label);
        }

        public int compare(Object first, Object second) {
            return compareByLabel((AppInfo) first, (AppInfo) second);
        }
    };

    private final PackageManager packageManager;
    private String selfPackage;
    private ArrayList listeners;
    private Context context;
    private List apps = new ArrayList();
    private PackageChangeReceiver packageReceiver;
    private AppFilter appFilter;
    private boolean loaded;
    private LoadAppsTask loadTask;
    private LocaleChangeReceiver localeReceiver;

    public static final Drawable getCachedIcon(AppInfo appInfo) {
        // A cache hit returns at once; on a miss the icon loads through the current activity's
        // package manager, which must be set.
        Drawable icon = (Drawable) iconCache.get(appInfo.packageName);
        if (icon != null) {
            return icon;
        }
        icon = loadIcon(appInfo, DeviceInfo2.currentActivity.getPackageManager());
        // A null icon is not stored, so the next call tries to load it again.
        if (icon != null) {
            iconCache.put(appInfo.packageName, icon);
        }

        return icon;
    }

    public AppListManager(Context context, AppFilter appFilter) {
        this(context, appFilter, (AppListener) null);
    }

    private AppInfo findApp(String packageName) {
        // Linear scan that returns the first entry with that package name, or null when none
        // matches.
        for (int index = 0; index < this.apps.size(); ++index) {
            AppInfo appInfo = (AppInfo) this.apps.get(index);
            if (appInfo.packageName.equals(packageName)) {
                return appInfo;
            }
        }

        return null;
    }

    public static AppInfo createAppInfo(String packageName, PackageManager manager) {
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            // Disabled apps yield null, the same as an unknown package whose lookup throws and
            // lands in the catch.
            if (!packageInfo.applicationInfo.enabled) {
                return null;
            } else {
                AppInfo appInfo = new AppInfo();
                // The cast needs the label to be a String; any other CharSequence throws and the
                // method returns null.
                appInfo.label = (String) manager.getApplicationLabel(packageInfo.applicationInfo);
                appInfo.packageName = packageInfo.packageName;
                appInfo.packageInfo = packageInfo;
                // Bit 1 is ApplicationInfo.FLAG_SYSTEM, set for apps in the system image.
                appInfo.system = (packageInfo.applicationInfo.flags & 1) > 0;
                return appInfo;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getIcon(AppInfo appInfo) {
        return getCachedIcon(appInfo);
    }

    private boolean isAccepted(String packageName) {
        // The own package is rejected first, so the filter is not consulted for it.
        return !this.selfPackage.equals(packageName) && this.appFilter.accept(packageName);
    }

    /**
     * Only the LAUNCHER category is checked here, unlike the full load, which also takes
     * LEANBACK_LAUNCHER and LEANBACK_SETTINGS activities; any exception counts as no activity.
     */
    private boolean hasLauncherActivity(String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageName);
            return this.packageManager.queryIntentActivities(intent, 0).size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected static Drawable loadIcon(AppInfo appInfo, PackageManager manager) {
        // Needs packageInfo, which createAppInfo fills.
        return appInfo.packageInfo.applicationInfo.loadIcon(manager);
    }

    public void addListener(AppListener listener) {
        // Duplicates are ignored, so a listener added twice is notified once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    public List getApps() {
        return this.apps;
    }

    public void reload() {
        // At most one load runs at a time: while loadTask is set, further calls do nothing, and
        // deliverResult clears it when the result lands.
        if (this.loadTask == null) {
            this.loadTask = new LoadAppsTask();
            // The empty Void array passed here is what doInBackground casts back to Void[].
            this.loadTask.execute(new Void[0]);
        }

    }

    public void removeListener(AppListener listener) {
        this.listeners.remove(listener);
    }

    public void start() {
        // Until this runs, no package or locale broadcast arrives and the list changes only
        // through reload.
        this.packageReceiver.register();
        this.localeReceiver.register();
    }

    public AppListManager(Context context, AppFilter appFilter, AppListener listener) {
        // The listener list must exist before addListener is called below.
        this.listeners = new ArrayList();
        this.context = context;
        this.appFilter = appFilter;
        this.packageManager = context.getPackageManager();
        this.selfPackage = context.getPackageName();
        this.packageReceiver = new PackageChangeReceiver();
        this.localeReceiver = new LocaleChangeReceiver();
        if (listener != null) {
            this.addListener(listener);
        }

    }

    private class LocaleChangeReceiver extends BroadcastReceiver {
        private LocaleChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Clearing loadTask first lets reload start a new task even while one runs; the older
            // task then finds loadTask is not itself in deliverResult and drops its list, which
            // may carry labels from the old locale.
            AppListManager.this.loadTask = null;
            AppListManager.this.reload();
        }

        public void register() {
            IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
            AppListManager.this.context.registerReceiver(this, filter);
        }
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        public void register() {
            IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_CHANGED");
            // Package broadcasts carry the name in a package: URI, and the filter matches only
            // with that scheme.
            filter.addDataScheme("package");
            filter.setPriority(999999);
            AppListManager.this.context.registerReceiver(this, filter);
        }

        // Event codes passed to listeners: 0 added, 1 removed, 2 changed.
        public void onReceive(Context context, Intent intent) {
            try {
                Uri data = intent.getData();
                AppInfo newApp = null;
                String packageName = null;
                if (data != null) {
                    // For a URI "package:a.b" this yields "a.b".
                    packageName = data.getSchemeSpecificPart();
                }

                if (!AppListManager.this.isAccepted(packageName)) {
                    return;
                }

                // The branch taken depends on two facts: whether the package is already listed,
                // and whether it still has a launcher activity and builds an AppInfo.
                AppInfo existingApp = AppListManager.this.findApp(packageName);
                if (AppListManager.this.hasLauncherActivity(packageName)) {
                    newApp = AppListManager.createAppInfo(packageName, AppListManager.this.packageManager);
                }

                Iterator iterator;
                if (existingApp != null && newApp != null) {
                    // Only the label is refreshed; the listed entry keeps its earlier PackageInfo.
                    existingApp.label = newApp.label;
                    iterator = AppListManager.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        AppListener listener = (AppListener) iterator.next();
                        listener.onAppEvent(2, existingApp);
                    }
                } else if (existingApp != null) {
                    AppListManager.this.apps.remove(existingApp);
                    iterator = AppListManager.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        AppListener listener = (AppListener) iterator.next();
                        listener.onAppEvent(1, existingApp);
                    }
                } else if (newApp != null) {
                    // New entries go to the front without re-sorting, so label order holds only
                    // until the next addition; a full load restores it.
                    AppListManager.this.apps.add(0, newApp);
                    iterator = AppListManager.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        AppListener listener = (AppListener) iterator.next();
                        listener.onAppEvent(0, newApp);
                    }
                } else {
                    // Neither listed nor launchable, such as an app installed without a launcher
                    // activity.
                    iterator = AppListManager.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        AppListener listener = (AppListener) iterator.next();
                        listener.onAppUnknown(packageName);
                    }
                }
            } catch (Exception e) {
                // Failures are printed and dropped so the receiver does not throw.
                e.printStackTrace();
            }

        }
    }

    private class LoadAppsTask extends AsyncTask {
        private LoadAppsTask() {
        }

        protected List queryLaunchers(Void... params) {
            // Shared across all three passes so each package appears at most once; a package is
            // recorded even when createAppInfo returns null, so later passes skip it. Example: a
            // package with both LAUNCHER and LEANBACK_LAUNCHER activities is added in the first
            // pass and skipped in the second.
            Vector addedPackages = new Vector();
            List result = new ArrayList();

            // Each pass has its own try, so a failure in one pass keeps the apps earlier passes
            // collected.
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                List activities = AppListManager.this.packageManager.queryIntentActivities(intent, 0);
                Iterator iterator = null;
                // A null iterator on an empty result makes the loop below run zero times.
                if (activities.size() != 0) {
                    iterator = activities.iterator();
                }

                while (iterator != null && iterator.hasNext()) {
                    ActivityInfo activityInfo = ((ResolveInfo) iterator.next()).activityInfo;
                    String packageName = activityInfo.packageName;
                    if (activityInfo.applicationInfo.enabled && AppListManager.this.isAccepted(packageName) && !addedPackages.contains(packageName)) {
                        AppInfo appInfo = AppListManager.createAppInfo(packageName, AppListManager.this.packageManager);
                        if (appInfo != null) {
                            result.add(appInfo);
                        }
                        addedPackages.add(packageName);
                    }
                }
                Collections.sort(result, AppListManager.labelComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                // Second pass: TV launcher activities.
                intent.addCategory("android.intent.category.LEANBACK_LAUNCHER");
                List activities = AppListManager.this.packageManager.queryIntentActivities(intent, 0);
                Iterator iterator = null;
                if (activities.size() != 0) {
                    iterator = activities.iterator();
                }

                while (iterator != null && iterator.hasNext()) {
                    ActivityInfo activityInfo = ((ResolveInfo) iterator.next()).activityInfo;
                    String packageName = activityInfo.packageName;
                    if (activityInfo.applicationInfo.enabled && AppListManager.this.isAccepted(packageName) && !addedPackages.contains(packageName)) {
                        AppInfo appInfo = AppListManager.createAppInfo(packageName, AppListManager.this.packageManager);
                        if (appInfo != null) {
                            result.add(appInfo);
                        }
                        addedPackages.add(packageName);
                    }
                }
                Collections.sort(result, AppListManager.labelComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                // Third pass: TV settings activities.
                intent.addCategory("android.intent.category.LEANBACK_SETTINGS");
                List activities = AppListManager.this.packageManager.queryIntentActivities(intent, 0);
                Iterator iterator = null;
                if (activities.size() != 0) {
                    iterator = activities.iterator();
                }

                while (iterator != null && iterator.hasNext()) {
                    ActivityInfo activityInfo = ((ResolveInfo) iterator.next()).activityInfo;
                    String packageName = activityInfo.packageName;
                    if (activityInfo.applicationInfo.enabled && AppListManager.this.isAccepted(packageName) && !addedPackages.contains(packageName)) {
                        AppInfo appInfo = AppListManager.createAppInfo(packageName, AppListManager.this.packageManager);
                        if (appInfo != null) {
                            result.add(appInfo);
                        }
                        addedPackages.add(packageName);
                    }
                }
                // The last sort leaves the whole result in label order when all passes finish.
                Collections.sort(result, AppListManager.labelComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs on the background thread, so isAccepted, the AppFilter and createAppInfo
            // are called off the main thread.
            return result;
        }

        protected void deliverResult(List result) {
            // A task superseded by a locale-triggered reload sees loadTask pointing elsewhere and
            // publishes nothing.
            if (AppListManager.this.loadTask == this) {
                AppListManager.this.loaded = true;
                // The new list replaces the old one, so holders of the previous reference keep
                // seeing the old list.
                AppListManager.this.apps = result;
                Iterator iterator = AppListManager.this.listeners.iterator();

                while (iterator.hasNext()) {
                    AppListener listener = (AppListener) iterator.next();
                    // Listeners receive the live list object, not a copy.
                    listener.onAppLoaded(AppListManager.this.apps);
                }

                // Cleared last, so a reload called from inside a listener callback does nothing
                // while this delivery runs.
                AppListManager.this.loadTask = null;
            }

        }

        protected Object doInBackground(Object[] params) {
            // Raw AsyncTask: reload passes a Void[], so the cast holds.
            return this.queryLaunchers((Void[]) params);
        }

        protected void onPostExecute(Object result) {
            // onPostExecute runs on the main thread, so listeners are called there.
            this.deliverResult((List) result);
        }
    }

    public interface AppFilter {
        /**
         * Returning true keeps the package.
         */
        boolean accept(String packageName);
    }

    public interface AppListener {
        void onAppEvent(int event, AppInfo appInfo);

        /**
         * Called after each full load with the manager's own list.
         */
        void onAppLoaded(List apps);

        /**
         * Called when a package broadcast matches neither a listed app nor a launchable one.
         */
        void onAppUnknown(String packageName);
    }
}
