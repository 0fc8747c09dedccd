/*
 * Keeps one shared AppListManager that rejects a fixed set of packages, and launches apps by
 * package name. Construction needs DeviceInfo2.currentActivity to be set, since its application
 * context feeds the manager and its package manager serves every launch. The constructor registers
 * the broadcast receivers and this object as a listener but does not load, so the list stays empty
 * until addListener calls refresh or a locale broadcast forces a load. Each load or package event
 * then re-reads the manager's list into apps.
 */
package com.altevel.obsfucated.drawable;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.altevel.obsfucated.drawable.AppListManager.AppFilter;
import com.altevel.obsfucated.drawable.AppListManager.AppListener;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class AppLauncher implements AppFilter, AppListener {
    private AppListManager appListManager;
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AppLauncher instance;

    private List apps = new Vector();
    private Vector blockedPackages = new Vector();
    private Vector hiddenPackages = new Vector();


    private AppLauncher() {
        this.appListManager = new AppListManager(DeviceInfo2.currentActivity.getApplicationContext(), this);
        this.appListManager.start();
        this.appListManager.addListener(this);
    }

    public static AppLauncher getInstance() {
        if (instance == null) {
            instance = new AppLauncher();
        }

        return instance;
    }

    private void refresh() {
        this.appListManager.reload();
    }

    @Override
    public boolean accept(String packageName) {
        // An empty list marks the first call; the fixed entries, including this app's own package,
        // are added once.
        if (this.blockedPackages.size() == 0) {
            this.blockedPackages.add("com.altevel.ota");
            this.blockedPackages.add("com.norsato.onTV");
            this.blockedPackages.add("com.norsato.onTV.launcher");
            this.blockedPackages.add(AppUtils.getAppPackageName());
        }

        PlaybackUtils.logDebug("isAccept " + packageName);
        // A package passes only if it is in neither list; the manager has already rejected its own
        // context package before asking.
        return !this.blockedPackages.contains(packageName) && !this.hiddenPackages.contains(packageName);
    }

    public void addListener(AppListener listener) {
        this.appListManager.addListener(listener);
        // Adding a listener also starts a load, so the new listener gets onAppLoaded; if a load is
        // already running, no new one starts and the listener receives that load's result.
        this.refresh();
    }

    public List getApps() {
        // Returns the manager's list object, which package events change in place and each full
        // load replaces.
        return this.apps;
    }

    public void openLauncherActivity(String packageName) {
        // An intent with only a package set matches every activity of that package; sorting by
        // display name makes the choice of the first one repeatable. If none match, nothing is
        // started.
        Intent intent = new Intent();
        intent.setPackage(packageName);
        PackageManager packageManager = DeviceInfo2.currentActivity.getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));
        if (activities.size() > 0) {
            ResolveInfo resolveInfo = (ResolveInfo) activities.get(0);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            Intent launchIntent = new Intent("android.intent.action.MAIN");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.setComponent(componentName);
            DeviceInfo2.currentActivity.startActivity(launchIntent);
        }

    }

    public void launchApp(AppInfo appInfo) {
        // The package manager's launch intent is used first; it is null for packages with no main
        // launcher entry, which then go to the first activity found by openLauncherActivity.
        Intent launchIntent = DeviceInfo2.currentActivity.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        if (launchIntent != null) {
            // A new task, so the start does not need an activity context.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceInfo2.currentActivity.startActivity(launchIntent);
        } else {
            this.openLauncherActivity(appInfo.packageName);
        }

    }

    public void removeListener(AppListener listener) {
        this.appListManager.removeListener(listener);
    }

    @Override
    public void onAppEvent(int event, AppInfo appInfo) {
        // The event code is ignored: events change the manager's list in place, so re-reading the
        // reference is enough.
        this.apps = this.appListManager.getApps();
    }

    @Override
    public void onAppLoaded(List loadedApps) {
        this.apps = this.appListManager.getApps();
        PlaybackUtils.logDebug("onAppLoaded " + this.apps);
    }

    @Override
    public void onAppUnknown(String packageName) {
        PlaybackUtils.logDebug("onAppUnknown " + packageName);
    }
}
