/*
 * Builds a settings screen as a horizontal grid of tabs. onCreated chooses which tabs appear, and
 * in what order, from the launching intent's "type" extra, the playback state and the launcher/dt
 * id checks. The _listTab vector is the one list that the grid adapter reads for count, title and
 * icon, and that the click listener reads to dispatch. Device-level tabs go through openSetting,
 * which fires a system settings intent and falls back to an explicit component launch. Other tabs
 * open in-app dialogs or activities, some only after a login check or a server request shown
 * behind a loading indicator. onActivityResult turns the result for CDNCHECK_CODE into a toast.
 */
package com.altevel.obsfucated.player;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrilio.activity.DeviceInfoActivity;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.altevel.obsfucated.drawable.AppInfo;
import com.altevel.obsfucated.drawable.AppListManager;
import com.altevel.obsfucated.drawable.SettingTarget;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.ItemGridView;
import com.altevel.obsfucated.popup.PrivacyDialog;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

/**
 * Declared abstract, so only subclasses are instantiated; on top of QuickMenuActivity it supplies
 * layoutId, onCreated and onActivityResult.
 */
public abstract class SettingActivity extends QuickMenuActivity {

    /**
     * Tabs in display order. Grid position i maps to _listTab.get(i) in both the adapter and the
     * click listener, so the list is filled completely in onCreated before the adapter is
     * attached.
     */
    private Vector<SettingTab> _listTab;
    /**
     * Footer label showing the user id, app version, device id and API level; its text is set once
     * in onCreated.
     */
    private TextView tvInfoUser;


    /**
     * Values for the intent's "type" extra. onCreated treats TYPE_ACCOUNT, which is also the
     * default when the extra is absent, as the account layout and any other value as the device
     * settings layout.
     */
    public final static int TYPE_ACCOUNT = 0;
    public final static int TYPE_SETTING = 1;
    public final static boolean speedTestEnable = false;

    /**
     * Every selectable tab. Declaration order does not set display order; the order of the add
     * calls in onCreated does.
     */
    public enum SettingTab {
        Account,
        Payment,
        PaymentMoney,
        Giftcode,
        InviteCode,
        Notification,
        Rule,
        Term,
        Update,
        Wifi,
        Resolution,
        Apps,
        Times,
        Language,
        Info,
        CdnChecker,
        SpeedTest,
        DebugMode,
        DeviceInfo
    }


    public SettingActivity() {
        // Created empty here so onCreated can append to it before the grid reads it through the
        // adapter.
        _listTab = new Vector<>();
    }

    /**
     * Maps a tab to its drawable id. Wifi and SpeedTest share the network icon, and a tab with no
     * case, such as CdnChecker, yields 0.
     */
    private int iconRes(SettingTab tab) {
        switch (tab) {
        case Times:
            return ResourceIds.iconTimes;
        case Account:
            return ResourceIds.iconAccount;
        case Resolution:
            return ResourceIds.iconResolution;
        case Payment:
            return ResourceIds.iconPayment;
        case PaymentMoney:
            return ResourceIds.iconPaymentMoney;
        case Giftcode:
            return ResourceIds.iconGiftcode;
        case Rule:
            return ResourceIds.iconRule;
        case Term:
            return ResourceIds.iconTerm;
        case Apps:
            return ResourceIds.iconApps;
        case Notification:
            return ResourceIds.iconNotification;
        case Update:
            return ResourceIds.iconUpdate;
        case Language:
            return ResourceIds.iconLanguage;
        case InviteCode:
            return ResourceIds.iconInviteCode;
        case Wifi:
            return ResourceIds.iconNetwork;
        case SpeedTest:
            return ResourceIds.iconNetwork;
        case Info:
            return ResourceIds.iconInfo;
        case DebugMode:
            return ResourceIds.iconDebugMode;
        case DeviceInfo:
            return ResourceIds.iconDeviceInfo;
        default:
            return 0;
        }
    }

    /**
     * Localized tab label looked up through AppUtils.getStringRes. It covers the same tabs as
     * iconRes, and unmapped tabs such as CdnChecker fall to the default branch.
     */
    private String title(SettingTab tab) {
        switch (tab) {
        case Account:
            return AppUtils.getStringRes(StringIds.stringAccount);
        case Payment:
            return AppUtils.getStringRes(StringIds.stringPayment);
        case PaymentMoney:
            return AppUtils.getStringRes(StringIds.stringPaymentMoney);
        case Rule:
            return AppUtils.getStringRes(StringIds.stringRule);
        case Term:
            return AppUtils.getStringRes(StringIds.stringTerm);
        case Giftcode:
            return AppUtils.getStringRes(StringIds.stringGiftcode);
        case Notification:
            return AppUtils.getStringRes(StringIds.stringNotification);
        case Update:
            return AppUtils.getStringRes(StringIds.stringUpdate);
        case Resolution:
            return AppUtils.getStringRes(StringIds.stringResolution);
        case InviteCode:
            return AppUtils.getStringRes(StringIds.stringInviteCode);
        case Language:
            return AppUtils.getStringRes(StringIds.stringLanguage);
        case Apps:
            return AppUtils.getStringRes(StringIds.stringApps);
        case Times:
            return AppUtils.getStringRes(StringIds.stringTimes);
        case Wifi:
            return AppUtils.getStringRes(StringIds.stringWifi);
        case SpeedTest:
            return AppUtils.getStringRes(StringIds.stringSpeedTest);
        case Info:
            return AppUtils.getStringRes(StringIds.stringInfo);
        case DebugMode:
            return AppUtils.getStringRes(StringIds.stringDebugMode);
        case DeviceInfo:
            return AppUtils.getStringRes(StringIds.stringDeviceInfo);
        default:
            return "";
        }
    }

    /**
     * Tells the base activity which layout to inflate; the tab grid and info label ids used in
     * onCreated are looked up inside it.
     */
    @Override public int layoutId() {
        return LayoutIds.layoutSetting;
    }

    /**
     * Opens the system settings page for a device tab, using the current activity held by
     * DeviceInfo2 as the context. Tabs without a case below leave target null, and nothing is
     * launched.
     */
    public static void openSetting(SettingTab type) {
        Context context = DeviceInfo2.currentActivity;

        PackageManager packageManager = context.getPackageManager();

        AppListManager.createAppInfo("com.droidlogic.tv.settings", packageManager);
        final AppInfo tvSettingsApp = AppListManager.createAppInfo("com.android.tv.settings", packageManager);

        // When AppListManager cannot resolve the TV settings app, packageName becomes null and the
        // intent stays implicit, so any handler of the action may answer it.
        String packageName = "com.android.tv.settings";
        if (tvSettingsApp == null) {
            packageName = null;
        }

        SettingTarget target = null;

        switch (type) {
        case Wifi:
            target = new SettingTarget(packageName, "android.settings.WIFI_SETTINGS");
            break;
        case Resolution:
            // Resolution alone passes a third argument, a flattened package/class string; every
            // other target is built from package and action only.
            target = new SettingTarget(packageName, "android.settings.DISPLAY_SETTINGS", "com.droidlogic.tv.settings/.display.DisplayActivity");
            break;
        case Apps:
            target = new SettingTarget(packageName, "android.settings.APPLICATION_SETTINGS");
            break;
        case Times:
            target = new SettingTarget(packageName, "android.settings.DATE_SETTINGS");
            break;
        case Language:
            target = new SettingTarget(packageName, "android.settings.LOCALE_SETTINGS");
            break;
        case Info:
            target = new SettingTarget(packageName, "android.settings.DEVICE_INFO_SETTINGS");
            break;
        }
        if (target != null) {
            try {
                Intent intent = new Intent(target.action);
                // A class name is applied only together with a package. With just a package the
                // intent is restricted to that package, and with neither it is resolved by action
                // alone.
                if (target.packageName != null && target.className != null) {
                    intent.setClassName(target.packageName, target.className);
                } else if (target.packageName != null) {
                    intent.setPackage(target.packageName);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to launching the component directly
                launchComponent(context, target.fallbackComponent);
            }
        }
    }

    /**
     * Starts an explicit component given in flattened package/class form under a custom action.
     * Only ActivityNotFoundException is caught and reported in a long toast naming the string;
     * other exceptions propagate to the caller.
     */
    static void launchComponent(Context context, String urlString) {
        try {
            Intent intent = new Intent("com.intent.MAIN");
            intent.setComponent(ComponentName.unflattenFromString(urlString));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, String.format("Component %s not found.", urlString), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles only CDNCHECK_CODE and returns early, so the superclass never receives that request
     * code; every other code passes through to super.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CDNCHECK_CODE) {
            if (resultCode == RESULT_OK) {
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.stringSuccess));
            } else {
                // A non-OK result shows the cancelled toast unless the result intent sets
                // cancelByUser to true. A null data intent counts as not cancelled by the user, so
                // the toast is shown.
                boolean cancelByUser = data != null && data.getBooleanExtra("cancelByUser", false);
                if (!cancelByUser) {
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.stringCancelled));
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint({"SetTextI18n", "HardwareIds"}) @Override protected void onCreated() {
        // A missing "type" extra defaults to TYPE_ACCOUNT; any other value selects the device
        // settings tabs in the else branch.
        if (getIntent().getIntExtra("type", TYPE_ACCOUNT) == TYPE_ACCOUNT) {
            // Account is offered only when PlaybackUtils.isPlaybackAllowed() returns false, and
            // Payment additionally requires AppUtils.enableCache to be off.
            if (!PlaybackUtils.isPlaybackAllowed()) {
                _listTab.add(SettingTab.Account);
                if (!AppUtils.enableCache) {
                    _listTab.add(SettingTab.Payment);
                }
            }
            _listTab.add(SettingTab.DebugMode);
            _listTab.add(SettingTab.Rule);
            _listTab.add(SettingTab.Term);
            // Update appears only when this app is the launcher and the dt id equals one of two
            // specific values.
            if (HomeActivity.isLauncher() && (PlaybackUtils.getDtId().equals("40") || PlaybackUtils.getDtId().equals("16"))) {
                _listTab.add(SettingTab.Update);
            }
        } else {
            _listTab.add(SettingTab.DebugMode);
            _listTab.add(SettingTab.Wifi);
            _listTab.add(SettingTab.Resolution);
            _listTab.add(SettingTab.Apps);
            _listTab.add(SettingTab.Times);
            _listTab.add(SettingTab.Info);
    
        }
        // DeviceInfo is appended after both branches, so it is always the last tab.
        _listTab.add(SettingTab.DeviceInfo);

        // With more than six tabs the grid stops centring and gets scaled side padding. The device
        // branch always yields seven tabs (DebugMode, Wifi, Resolution, Apps, Times, Info,
        // DeviceInfo), so it always takes this path. The account branch ranges from four tabs
        // (DebugMode, Rule, Term, DeviceInfo) to seven.
        if (_listTab.size() > 6) {
            ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).setCenter(false);
            ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).setPadding(DeviceInfo2.scale(123));
        }

        tvInfoUser = findViewById(ViewIds.infoUser);
        final String version = BuildFlags.getVersionName();
        final String uid = AppUtils.getPrefString("uid_tv", "");

        // The uid comes from the uid_tv preference, falling back to the given default when unset.
        // The device id is read directly from the secure ANDROID_ID setting, and the version shows
        // both name and code.
        tvInfoUser.setText("UID: " + uid + ", version app: " + version + "/" + AppUtils.getVersionCode() + ", device id: " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + ", OS: API - " + Build.VERSION.SDK_INT);

        ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).setAdapterWithColumns(new TVGridView.TVGridAdapter() {
            // The grid's item count is the tab list size, so each cell corresponds to exactly one
            // tab.
            @Override public int getCount() {
                return _listTab.size();
            }

            // Inflates a fresh tab view for each position and fills its title and icon from the
            // title and iconRes mappings. It also swaps the background drawable between the
            // focused and normal resources as focus arrives and leaves.
            @Override public View createView(final int position) {
                View vTab = AppUtils.inflateLayout(SettingActivity.this, LayoutIds.layoutTabItem, null);
                String title = title(_listTab.get(position));
                ((TextView) vTab.findViewById(ViewIds.tabTitle)).setText(title);
                ((BaseTextView) vTab.findViewById(ViewIds.tabTitle)).setFont(5);
                ((ImageView) vTab.findViewById(ViewIds.tabIcon)).setImageResource(iconRes(_listTab.get(position)));
                ((BaseView) vTab).setFocusViewListener(new FocusViewListener() {
                    @Override public void onFocus() {
                        vTab.findViewById(ViewIds.tabBackground).setBackgroundResource(ResourceIds.focusedBackground);
                    }
                    
                    @Override public void onUnFocus() {
                        vTab.findViewById(ViewIds.tabBackground).setBackgroundResource(ResourceIds.normalBackground);
                    }
        
                });
                return vTab;
            }

            // Cell size is scaled through DeviceInfo2.scale from base values of 340 wide by 300
            // high, so it follows the screen scaling.
            @Override public int getRowHeight() {
                return DeviceInfo2.scale(300);
            }

            @Override public int getColumnWidth() {
                return DeviceInfo2.scale(340);
            }
        }, 1);

        ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).invalidate();
        ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).post(new Runnable() {
            // Queued with post so that focus moves to the first tab after the adapter change and
            // invalidate are processed, not during onCreated itself.
            @Override public void run() {
                ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).moveFocusTo(0, false);
            }
        });
        ((TVHorizonGridView) findViewById(ViewIds.tabGrid)).setItemClick(new AdapterView.OnItemClickListener() {
            // Dispatches on the tab at the clicked position. Tabs with no case here, such as
            // CdnChecker, do nothing on click.
            @Override public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                switch (_listTab.get(position)) {
                case Wifi:
                case Resolution:
                case Apps:
                case Times:
                case Language:
                case Info:
                    // These six tabs share openSetting. Language is handled there too, although
                    // onCreated never adds it.
                    openSetting(_listTab.get(position));
                    break;
                case Account:
                    // Account, PaymentMoney and InviteCode wrap their action in
                    // ensureLoggedInThen, passing the runnable to run and null as the second
                    // argument.
                    PlaybackUtils.ensureLoggedInThen(new Runnable() {
                        @Override public void run() {
                            PlaybackUtils.openProfileOnStart();
                        }
                    }, null);
                    break;
                case Payment:
                    TrackingUtils.setFrom("setting");
                    PlaybackUtils.showErrorMessage("");
                    break;
                case PaymentMoney:
                    PlaybackUtils.ensureLoggedInThen(new Runnable() {
                        @Override public void run() {
                            TrackingUtils.setFrom("setting");
                            PlaybackUtils.openMovieWithMoney(0);
                        }
                    }, null);
                    break;
                case Rule:
                case Term:
                    // Rule and Term share one request and differ only in the dialog title and in
                    // the JSON key read from the response data: Rule reads privacyPolicy, Term
                    // reads privacy.
                    final boolean isRule = _listTab.get(position) == SettingTab.Rule;
                    final String title = AppUtils.getStringRes(isRule ? StringIds.stringPrivacyPolicy : StringIds.stringPrivacy);
                    final String key = isRule ? "privacyPolicy" : "privacy";
                    PlaybackUtils.showLoadingScreen();
                    ApiRequests.fetchSubscriptionList(SettingActivity.this, new ResponseListener() {
                        // The loading screen is hidden before either the dialog or the error is
                        // shown. A cache response goes down the same path as a network one, since
                        // the cache flag is not checked.
                        @Override public void onResponse(final boolean cache, final int statusCode, final ApiClient call, final JsonWrapper response) {
                            PlaybackUtils.logDebug("fgetAbout: " + response);
                            PlaybackUtils.hideLoadingIndicator();
                            if (statusCode == 200) {
                                // The title is upper-cased, and the dialog body is the string
                                // stored under the chosen key in the response's data object.
                                PrivacyDialog dlg = new PrivacyDialog(SettingActivity.this, title.toUpperCase(), response.getJson("data").getString(key));
                                dlg.show();
                            } else {
                                PlaybackUtils.showErrorResponse(response);
                            }
                        }

                    });
                    break;
                case DeviceInfo:
                    // Launched with the base context rather than with the activity itself.
                    startActivity(new Intent(getBaseContext(), DeviceInfoActivity.class));
                    break;
                case InviteCode:
                    PlaybackUtils.ensureLoggedInThen(new Runnable() {
                        @Override public void run() {
                            PlaybackUtils.openWithPermissionCheck(SettingActivity.this, null);
                        }
                    }, null);
                    break;
                case Notification:
                    // The Notification tab shows the shared loading screen and hides it again when
                    // the response arrives.
                    PlaybackUtils.showLoadingScreen();
                    ApiRequests.fetchNotices(SettingActivity.this, new ResponseListener() {
                        @Override public void onResponse(final boolean cache, final int statusCode, final ApiClient call, final JsonWrapper response) {
                            PlaybackUtils.hideLoadingIndicator();
                            if (statusCode == 200) {
                                // On a 200 response the dialog is shown first and only then given
                                // the response's data object.
                                ItemGridView dVip = new ItemGridView(SettingActivity.this);
                                dVip.show();
                                dVip.setData(response.getJson("data"));
                                dVip.setOnClose(new View.OnClickListener() {
                                    @Override public void onClick(final View v) {
                                    }
                                });
                            } else {
                                PlaybackUtils.showErrorResponse(response);
                            }
                        }
                    });
                    break;
                case Giftcode:
                    // The Giftcode tab hands the activity to PlaybackUtils.runWhenReady; no other
                    // step happens here.
                    PlaybackUtils.runWhenReady(SettingActivity.this);
                    break;
                case SpeedTest:
                    PrivacyDialog privacyDialog = new PrivacyDialog(DeviceInfo2.currentActivity, "https://speedtest.vngcloud.vn/");
                    privacyDialog.show();
                    break;
                case DebugMode:
                    // Uses this activity's own showLoading/hideLoading instead of the
                    // PlaybackUtils loading screen that the other request-backed tabs use.
                    SettingActivity.this.showLoading();
                    ApiRequests.fetchHomeConfig(DeviceInfo2.currentActivity, new ResponseListener() {
                        @Override public void onResponse(final boolean cache, final int statusCode, final ApiClient call, final JsonWrapper response) {
                            SettingActivity.this.hideLoading();
                            if (statusCode == 200) {
                                // Only a 200 response that contains data opens the next screen,
                                // which receives the data object in string form under the data
                                // extra. A 200 response without data shows nothing.
                                if (response.has("data")) {
                                    Intent data = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(24));
                                    data.putExtra("data", response.getJson("data") + "");
                                    startActivity(data);
                                }
                            } else {
                                PlaybackUtils.showErrorResponse(response);
                            }
                            // Logged for every response, after the success or error handling has
                            // run.
                            PlaybackUtils.logDebug("fRequestDebugSource: " + response);
                        }
                    });
                }
            }
        });

    }
}
