/*
 * Startup screen that, on each resume, checks that the device looks like a TV, then checks runtime
 * permissions, then sets up Realm and runs a background version check. A server version above 75
 * offers an update or a way to go on; otherwise the menu data is copied into fields of the App
 * object and MainActivity is started 500 ms later. A null result or an empty menu shows retry,
 * exit or settings dialogs instead. The two permission flags carry state across resumes, and the
 * handler set up in initAndStart holds the pending start that Back can cancel.
 */
package vn.galvalix.vtvgotv.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.net.InetAddress;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import unnamed.ApiClient;
import unnamed.BaseActivity;

import vn.galvalix.vtvgotv.App;
import vn.galvalix.vtvgotv.MainActivity;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.model.version.param.VersionParamModel;
import vn.galvalix.vtvgotv.model.version.services.Menu;
import vn.galvalix.vtvgotv.model.version.services.Result;
import vn.galvalix.vtvgotv.utils.LoadingDialog;
import vn.galvalix.vtvgotv.utils.NetworkUtils;

public class Splash extends BaseActivity {
    private final String tag = Splash.class.getSimpleName();
    /**
     * Realm schema version; because the configuration deletes the file when a migration is needed,
     * a stored file whose schema does not match is wiped, not migrated.
     */
    private int schemaVersion = 1;
    private LoadingDialog loadingDialog;
    /**
     * Gathers reachability results and exception messages from the background thread during the
     * version check.
     */
    String networkLog = "";
    private Handler handler;
    /**
     * Kept as a field so onBackPressed can remove it from the handler; finish() takes Splash out
     * of the back stack once MainActivity opens.
     */
    Runnable startupTask = () -> {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(withOpenType(intent));
        finish();
    };

    /**
     * Set once startup may go past the permission step; lets a later resume skip the request and
     * go straight to startup.
     */
    private boolean permissionsGranted = false;

    /**
     * Set once the permission request has been answered, so a later resume does not ask again.
     */
    private boolean permissionsAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        App app = (App) getApplication();
        app.splashStarted = true;
        app.appStarted = true;
    }

    /**
     * All five permissions are requested in one call under code 6789, and the reply arrives in
     * onRequestPermissionsResult.
     */
    final void checkPermissions() {
        final String[] permissions = {
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Once answered, the request is not made again, so the next resume goes on to
            // initAndStart whatever the answer was.
            if (!this.permissionsGranted && !this.permissionsAnswered) {
                boolean missingAPermission = this.hasMissingPermission(permissions);
                if (missingAPermission) {
                    this.requestPermissions(permissions, 6789);
                    // Returning here leaves startup to the resume that follows the permission
                    // dialog.
                    return;
                }
            }
        }

        // Reached below API 23, once the flags are set, or when no permission is missing; every
        // such pass runs initAndStart again.
        permissionsGranted = true;
        initAndStart();
    }

    /**
     * Stops at the first permission not granted; an empty array gives false.
     */
    private boolean hasMissingPermission(String[] permissions) {
        boolean missingAPermission = false;

        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingAPermission = true;
                break;
            }
        }

        return missingAPermission;
    }

    private void initAndStart() {
        // init realm
        Realm.init(this);
        // The Realm file name comes from a string resource, and this becomes the default
        // configuration for later Realm.getDefaultInstance() calls.
        RealmConfiguration config = new RealmConfiguration.Builder().name(getString(R.string.realm_name)).schemaVersion(schemaVersion).deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);

        loadingDialog = new LoadingDialog(this, getString(R.string.splash_loading));

        // Created on the main thread, so posted tasks run there.
        handler = new Handler();
        runVersionCheck(startupTask);
        // Showing the dialog after execute is fine because onPostExecute also runs on the main
        // thread and cannot run before this method returns.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void runVersionCheck(Runnable runnable) {
        new AsyncTask<Void, Void, Result>() {
            // Per task: the continue button sets it so the repeated onPostExecute call skips the
            // dialog; a retry builds a new task with it false again.
            private boolean updateDeclined = false;

            @Override
            protected Result doInBackground(Void... voids) {
                Result result = null;
                try {
                    // Both probes wait up to 500 ms and only feed networkLog; an exception here or
                    // in checkVersion leaves the result null.
                    boolean reachable = InetAddress.getByName("google.com").isReachable(500);
                    networkLog += "google -> " + reachable + "\n";
                    reachable = InetAddress.getByName("api.streaming.example").isReachable(500);
                    networkLog += "api -> " + reachable + "\n";

                    ApiClient apiClient = ApiClient.getInstance(Splash.this);
                    result = apiClient.checkVersion(new VersionParamModel());
                } catch (Exception e) {
                    e.printStackTrace();
                    networkLog += e.getMessage();
                }

                // Null sends onPostExecute down the server-error or no-network path.
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                if (result != null) {
                    // Compared against the constant 75: a server value of 76 shows the update
                    // dialog, while 75 or lower goes straight to saving menus.
                    long version = result.getVersion();
                    // the server requires a newer version than this build
                    if (75L < version && !updateDeclined) {
                        try {
                            new AlertDialog.Builder(Splash.this)
                                    .setTitle(R.string.splash_notice)
                                    .setMessage(R.string.splash_new_version)
                                    .setPositiveButton(R.string.splash_later, (dialog, which) -> {
                                        // Continuing keeps the current build and goes on as for a
                                        // current version, saving the menus before starting.
                                        updateDeclined = true;
                                        // Re-enters this method with the same result;
                                        // updateDeclined is now true, so the menu-saving branch
                                        // runs.
                                        onPostExecute(result);
                                        dialog.dismiss();
                                    }).setNegativeButton(R.string.splash_update, (dialog, which) -> {
                                        final String appPackageName = getPackageName();
                                        // The two literals differ, so this is false and the store
                                        // branch with the market scheme runs.
                                        boolean isFireTv = "firetv".equals("androidtv");
                                        try {
                                            if (isFireTv) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
                                                                + appPackageName));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                // The market scheme needs a store app; without one,
                                                // ActivityNotFoundException falls through to the web
                                                // page below.
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + appPackageName)));
                                            }
                                        } catch (ActivityNotFoundException anfe) {
                                            try {
                                                if (isFireTv) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
                                                                    + appPackageName)));
                                                } else {
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                                    + appPackageName)));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Splash finishes whether or not a store page opened.
                                        finish();
                                        dialog.dismiss();
                                    }).show();
                        } catch (Exception e) {
                        }

                    } else {
                        // save data menu
                        App app = (App) getApplication();
                        List<Menu> menuList = result.getMenu();
                        int length = menuList.size();
                        // An empty main menu does not start the app; it offers retry or exit
                        // instead.
                        if (length > 0) {
                            // New arrays sized to the list, with keyword and name sharing index i.
                            app.menuKeywords = new String[length];
                            app.menuNames = new String[length];
                            for (int i = 0; i < length; i++) {
                                Menu menu = menuList.get(i);
                                app.menuKeywords[i] = menu.getMenuKeyword();
                                app.menuNames[i] = menu.getMenuName();
                            }
                            // Tab and screensaver fields are copied only when the main menu is
                            // non-empty.
                            app.activeTabId = result.getTabActive().getTabId();
                            app.dreamName = result.getScreensaverName();
                            app.dreamCode = result.getScreensaverCode();
                            app.dreamAccount = result.getScreensaverAccount();

                            // save data vod menu
                            List<Menu> vodMenuList = result.getVodMenu();
                            int vodMenuLength = vodMenuList.size();
                            // An empty VOD list leaves any earlier VOD arrays on App untouched.
                            if (vodMenuLength > 0) {
                                app.vodMenuKeywords = new String[vodMenuLength];
                                app.vodMenuNames = new String[vodMenuLength];
                                for (int i = 0; i < vodMenuLength; i++) {
                                    Menu vod = vodMenuList.get(i);
                                    app.vodMenuKeywords[i] = vod.getMenuKeyword();
                                    app.vodMenuNames[i] = vod.getMenuName();
                                }
                            }
                            // Posts startupTask (passed in as runnable) 500 ms later through the
                            // handler, where Back can still cancel it.
                            runDelayed(runnable);
                        } else {
                            try {
                                // Retry starts a new background check with the same runnable.
                                new AlertDialog.Builder(Splash.this)
                                        .setTitle(R.string.splash_notice)
                                        .setMessage(R.string.splash_menu_empty)
                                        .setPositiveButton(R.string.splash_retry,
                                                (dialog, which) -> runVersionCheck(runnable))
                                        .setNegativeButton(R.string.splash_exit,
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                    // Ends the whole process, not just this activity.
                                                    System.exit(0);
                                                }).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    try {
                        // A null result is split by connectivity: connected means a server-side
                        // failure with retry, and disconnected offers settings or exit.
                        if (NetworkUtils.isConnected(Splash.this)) {
                            new AlertDialog.Builder(Splash.this)
                                    .setTitle(R.string.splash_notice)
                                    .setMessage(getString(R.string.splash_server_error))
                                    .setPositiveButton(R.string.splash_retry,
                                            (dialog, which) -> runVersionCheck(runnable))
                                    .setNegativeButton(R.string.splash_exit,
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                System.exit(0);
                                            }).show();
                        } else {
                            new AlertDialog.Builder(Splash.this)
                                    .setTitle(R.string.splash_notice)
                                    .setMessage(getString(R.string.splash_no_network))
                                    .setPositiveButton(R.string.splash_exit,
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                System.exit(0);
                                            })
                                    .setNegativeButton(R.string.splash_settings,
                                            (dialog, which) -> {
                                                // On return from settings, onResume runs
                                                // checkPermissions again, which sets up and runs the
                                                // version check anew.
                                                startActivityForResult(new Intent(
                                                        Settings.ACTION_SETTINGS), 0);
                                                dialog.dismiss();
                                            }).show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }.execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the device check and the permission check repeat each time the
        // screen returns to the foreground; the request itself is not asked again once answered.
        if (!isTvDevice()) {
            try {
                new AlertDialog.Builder(Splash.this)
                        .setTitle(R.string.splash_not_tv_title)
                        .setMessage(R.string.splash_not_tv)
                        .setPositiveButton(R.string.splash_install, (dialog, which) -> {
                            try {
                                // Falls back to the web store page when no app handles the market
                                // scheme.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=vn.galvalix.eldevik")));
                            } catch (ActivityNotFoundException anfe) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=vn.galvalix.eldevik")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            finish();
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.splash_install_no, (dialog, which) -> {
                            dialog.dismiss();
                            checkPermissions();
                        }).show();

            } catch (Exception e) {
            }
        } else {
            checkPermissions();
        }
    }

    private boolean isTvDevice() {
        String brand = Build.BRAND.toLowerCase();
        // Lowercased, so the three hard-coded brand substrings match in any case; either the
        // television or the leanback system feature also counts.
        return brand.contains("rockchip") || brand.contains("himedia") || brand.contains("minix") || getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) || getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog only exists once initAndStart has run, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void runDelayed(Runnable runnable) {
        // The handler is set in initAndStart, which always runs before any version check can reach
        // here.
        this.handler.postDelayed(runnable, 500L);
    }

    @Override
    public void onBackPressed() {
        // Cancels a pending start so MainActivity does not open after the user leaves; the handler
        // is null if startup never began.
        if (handler != null) {
            handler.removeCallbacks(startupTask);
        }
        super.onBackPressed();
    }

    private Intent withOpenType(Intent intent) {
        // The launch intent's data URI carries the open type, if any.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String content = uri.toString();
            // Every run of non-digits becomes one space, so text like "ab/12/cd" becomes " 12 ",
            // splits into "" and "12", and TYPE_OPEN is "12"; a URI without digits splits to
            // nothing and adds no extra.
            content = content.replaceAll("\\D+", " ");
            String[] parts = content.split(" ");
            if (parts.length > 1) {
                intent.putExtra("TYPE_OPEN", parts[1]);
            }
        }
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6789) {
            Log.i(tag, "Received response for permission request.");
            // An empty result array means the request was cancelled, so answered stays false and
            // the next resume asks again.
            if (grantResults.length > 0) {
                this.permissionsAnswered = true;
            }
            // Reset first; it ends true only if the loop sees no denial.
            this.permissionsGranted = false;

            // Each element is a grant result, not an index; the first denial returns with the flag
            // false, while each granted entry shows its own toast.
            for (int index : grantResults) {
                if (index != PackageManager.PERMISSION_GRANTED) {
                    Log.i(tag, "permission was NOT granted.");
                    Toast.makeText(this.getApplicationContext(), "permission was NOT granted", Toast.LENGTH_SHORT).show();
                    this.permissionsGranted = false;
                    return;
                }

                Log.i(tag, "permission has now been granted");
                Toast.makeText(this.getApplicationContext(), "permission has now been granted", Toast.LENGTH_SHORT).show();
                this.permissionsGranted = true;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
