/*
 * Runs the main browse screen: a side menu grid plus one content container whose fragment is
 * swapped among home, channel, guide and account. On creation a background thread reads or creates
 * the cached device ID, builds the cached QR token file from it, and then dismisses the loading
 * dialog on the UI thread. Selecting a menu position sets currentIndex (and currentFragment for
 * home and account) and posts switchFragmentTask, which performs the replace. Clicking or entering
 * a position calls openSection, which shrinks the menu to a quarter of its width showing three
 * icons; focusing the narrow menu grows it back, and the transitioning flag links these steps.
 */
package vn.galvalix.vtvgotv;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DeviceIdProvider;
import unnamed.MenuAdapter;

import vn.galvalix.vtvgotv.base.model.MenuItem;
import vn.galvalix.vtvgotv.utils.Constants;
import vn.galvalix.vtvgotv.utils.LoadingDialog;
import vn.galvalix.vtvgotv.utils.Logger;
import vn.galvalix.vtvgotv.utils.TokenRequest;
import vn.galvalix.vtvgotv.view.fragment.AccountFragment;
import vn.galvalix.vtvgotv.view.fragment.ChannelFragment;
import vn.galvalix.vtvgotv.view.fragment.GuideFragment;
import vn.galvalix.vtvgotv.view.fragment.HomeFragment;

public class MainActivity extends BaseActivity implements MenuAdapter.OnMenuClickListener,
        MenuAdapter.OnMenuFocusListener, MenuAdapter.OnMenuSelectListener {

    private Fragment currentFragment = null;
    /**
     * Set by the first back press and cleared by exitHandler after delayMillis, so only a second
     * press inside that window exits.
     */
    private boolean backPressedOnce;
    /**
     * fragmentLocked is true while the account tab is selected and makes clicks and enter presses
     * be ignored; transitioning is set by openSection and cleared only when collapseMenu finishes,
     * and while it is true selections do not switch fragments.
     */
    private boolean fragmentLocked, transitioning;
    /**
     * Backs the menu adapter and is rebuilt in place, with four labeled items when wide or three
     * icon items when narrow; each rebuild is followed by menuAdapter.refresh().
     */
    private List<MenuItem> menuItems;
    /**
     * Last position that triggered a fragment switch; it starts at 0, matching the home fragment
     * added in onCreate.
     */
    private int selectedTab;
    private RelativeLayout.LayoutParams gridParams;
    private VerticalGridView rowsGrid;
    private MenuAdapter menuAdapter;
    /**
     * Full menu width read from the layout; the narrow width is a quarter of it, so 400 becomes
     * 100.
     */
    private int expandedWidth;
    /**
     * Device ID string, written on the loading thread, which then reads it in loadQrCode.
     */
    String accountId;
    private Handler handler = new Handler();
    private ChannelFragment channelFragment;
    private GuideFragment guideFragment;
    private boolean menuVisible = true;
    private final long delayMillis = 3000L;
    private int exitMessageWhat = 100;
    /**
     * Its delayed message ends the double-back window; checking the what code keeps other messages
     * from clearing the flag.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == exitMessageWhat) {
                backPressedOnce = false;
            }
        }
    };
    /**
     * Shows the fragment for currentIndex. Channel and guide get fresh instances on each run,
     * which also replaces the fields openSection reads. Home and account show currentFragment, so
     * that field must be set before this runs. Failures are only printed.
     */
    private Runnable switchFragmentTask = new Runnable() {
        @Override
        public void run() {
            try {
                switch (currentIndex) {
                    case 0:
                        currentIndex = 0;
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_browse_fragment, currentFragment)
                                .commitAllowingStateLoss();
                        break;

                    case 1:
                        currentIndex = 1;
                        channelFragment = new ChannelFragment();
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_browse_fragment, channelFragment)
                                .commitAllowingStateLoss();
                        break;
                    case 2:
                        currentIndex = 2;
                        guideFragment = new GuideFragment();
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_browse_fragment, guideFragment)
                                .commitAllowingStateLoss();
                        break;
                    case 3:
                        currentIndex = 3;
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_browse_fragment, currentFragment)
                                .commitAllowingStateLoss();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * LOADING DIALOG
     */
    private LoadingDialog loadingDialog;
    /**
     * Tab that the next switchFragmentTask run shows; expandMenu also uses it to pick which narrow
     * icon is highlighted.
     */
    private int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // show loading dialog
        loadingDialog = new LoadingDialog(this, getString(R.string.auth_loading_token));
        // Dismissed on the UI thread once the loading thread ends, or in onStop.
        loadingDialog.show();

        // setup home by default
        android.app.FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Home is the default; a TYPE_OPEN extra below may replace it.
        ft.replace(R.id.main_browse_fragment, new HomeFragment());
        ft.commit();

        // create backup folder
        createBackupDirectory();

        // create and cache the device key on first run, then build the QR code
        Thread loadAuthToken = new Thread(() -> {
            try {
                // The ID is loaded only when not yet known, and loadQrCode runs only in that case.
                if (accountId == null) {
                    File keyFile = new File(Constants.ConfigPaths.KEY_FILE_PATH);
                    // The key file only marks an earlier run; the ID itself is read from
                    // preferences, so if those were cleared, accountId stays null and loadQrCode
                    // only logs an error.
                    if (keyFile.exists()) {
                        Logger.log("use cache code");
                        accountId = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("ACC_ID", null);
                    } else {
                        try {
                            // A space is appended to the fetched ID, and this exact string is what
                            // goes into the key file and preferences.
                            accountId = DeviceIdProvider.getInstance(MainActivity.this).fetchId().getResult() + " ";
                            keyFile.createNewFile();
                            FileOutputStream fos = new FileOutputStream(keyFile);
                            OutputStreamWriter writer = new OutputStreamWriter(fos);
                            writer.append(accountId);
                            writer.close();
                            fos.close();
                            // Stored so that later launches, which find the key file, can read the
                            // ID back; any failure in this block is printed and leaves accountId
                            // as set so far.
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                    .putString("ACC_ID", accountId).apply();
                            Logger.log("creat key file");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when creating the key file failed; loadQrCode checks accountId
                    // itself.
                    loadQrCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted to the UI thread because the dialog belongs to it; this line is reached even
            // after an exception above.
            runOnUiThread(loadingDialog::dismiss);
        });
        loadAuthToken.start();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int rowHeight = metrics.heightPixels;

        rowsGrid = (VerticalGridView) findViewById(R.id.rows_grid);
        gridParams = (RelativeLayout.LayoutParams) rowsGrid.getLayoutParams();
        // Captured before any animation narrows the grid, since both animations compute their
        // widths from it.
        expandedWidth = gridParams.width;
        // Created up front so openSection can query their frame layouts before the first tab
        // switch.
        channelFragment = new ChannelFragment();
        guideFragment = new GuideFragment();

        menuItems = new ArrayList<>();
        populateMenu();
        menuAdapter = new MenuAdapter(menuItems, this, rowHeight);
        rowsGrid.setAdapter(menuAdapter);
        // The casts choose among three setListener overloads, one per listener interface.
        menuAdapter.setListener((MenuAdapter.OnMenuClickListener) this);
        menuAdapter.setListener((MenuAdapter.OnMenuSelectListener) this);
        menuAdapter.setListener((MenuAdapter.OnMenuFocusListener) this);
        requestAudioFocus();

        try
        {
            // A missing or non-numeric TYPE_OPEN makes parseInt throw, which is caught, so home
            // stays. For "3", currentFragment becomes an AccountFragment, the switch task runs
            // synchronously to show it, and openSection(3) then narrows the menu.
            int type = Integer.parseInt(getIntent().getStringExtra("TYPE_OPEN"));
            currentIndex = type;
            // Cases 0 and 3 show currentFragment, which no menu choice has set yet.
            currentFragment = type == 3 ? new AccountFragment() : new HomeFragment();
            switchFragmentTask.run();
            openSection(type);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAudioFocus() {
        AudioManager manager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The focus listener ignores every change; the request only claims music-stream focus once
        // at startup.
        manager.requestAudioFocus(focusChange -> {
        }, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    private void createBackupDirectory() {
        // Builds a nested folder path under external storage; mkdirs creates any missing parents,
        // and its result is not checked.
        String backupPath = Environment.getExternalStorageDirectory() + File.separator + "BackUp/ELDEVIK";
        File backUpFolder = new File(backupPath);
        backUpFolder.mkdirs();
    }

    final void loadQrCode() {
        File qrCacheFile = new File(Constants.ConfigPaths.QR_CACHE_PATH);
        // An existing QR cache file means the token was built on an earlier run, so nothing is
        // regenerated.
        if (qrCacheFile.exists()) {
            Logger.log("use cache qr");
        } else {
            Logger.log("UUID");
            if (TextUtils.isEmpty(accountId)) {
                Logger.log("read UUID error");
            } else {
                try {
                    String entireConfig = "";
                    // Read the cached key file
                    File config = new File(Constants.ConfigPaths.KEY_FILE_PATH);
                    FileInputStream fis = new FileInputStream(config);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            fis));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        entireConfig += line + "\n";
                    }
                    reader.close();
                    // The key file text, with a newline after each line, is appended to
                    // REQUEST_PREFIX and the whole string is used as the format pattern, with
                    // accountId filling its placeholders; the encoded token is then written to the
                    // QR cache path. Any failure is only printed.
                    String jsonWithUUID = String.format(Constants.ConfigPaths.REQUEST_PREFIX + entireConfig, accountId);
                    TokenRequest tokenRequest = new TokenRequest(jsonWithUUID, 0);
                    tokenRequest.saveToFile(tokenRequest.encode(), Constants.ConfigPaths.QR_CACHE_PATH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        Intent search = new Intent(this, SearchActivity.class);
        startActivity(search);

        return true;
    }

    /** The remote's SEARCH key opens the search screen once, held or not (the window hands that key to no one). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH ? event.getRepeatCount() > 0 || onSearchRequested() : super.onKeyDown(keyCode, event);
    }

    public void openSection(int currentTab) throws Exception {
        // Set first and cleared only at the end of collapseMenu, so selections made while the menu
        // is narrow do not switch fragments.
        transitioning = true;
        if (menuVisible) {
            switch (currentTab) {
                case 0: //Home
                    menuVisible = false;
                    break;
                case 1: //Channel
                    BrowseFrameLayout channelFrameLayout = channelFragment.getBrowseFrameLayout();
                    if (channelFrameLayout != null) {
                        // Lets focus move into the content's children, so the frame itself takes
                        // focus only when none of them will; the layout is null while the
                        // fragment's view does not exist yet, and then this step is skipped.
                        channelFrameLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                    menuVisible = false;
                    break;
                case 2:
                    BrowseFrameLayout guideFrameLayout = guideFragment.getBrowseFrameLayout();
                    if (guideFrameLayout != null) {
                        guideFrameLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                    menuVisible = false;
                    break;
                case 3: //Account
                    menuVisible = false;
                    break;
                default:
                    break;
            }

            // Animates the grid from full to quarter width, for example from 400 to 100 over 500
            // ms, then swaps in the three-icon menu.
            expandMenu();
        }
    }

    public void populateMenu() {
        // Menu ids 1 to 4 sit at positions 0 to 3, and the position switches elsewhere assume this
        // order.
        menuItems.add(new MenuItem(1, getString(R.string.home), R.drawable.menu_home, R.drawable.menu_home_hover));
        menuItems.add(new MenuItem(2, getString(R.string.channel), R.drawable.menu_channel, R.drawable.menu_channel_hover));
        menuItems.add(new MenuItem(3, getString(R.string.guide), R.drawable.menu_guide, R.drawable.menu_guide_hover));
        menuItems.add(new MenuItem(4, getString(R.string.account), R.drawable.menu_account, R.drawable.menu_account_hover));
    }

    @Override
    public void onMenuItemClick(View v, int position) {
        // Ignored while the account tab is locked, so the menu stays wide there.
        if (!fragmentLocked) {
            try {
                openSection(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMenuItemSelected(View v, int pos) {
        // Removes the previous fragment only when the tab actually changes and the switch below runs.
        if (currentFragment != null && !transitioning && selectedTab != pos) {
            getFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
        // Home and account get a new fragment on every selection, even when no switch follows;
        // channel and guide are built inside switchFragmentTask instead.
        switch (pos) {
            case 0:
                fragmentLocked = false;
                currentFragment = new HomeFragment();
                break;
            case 1:
                fragmentLocked = false;
                break;
            case 2:
                fragmentLocked = false;
                break;
            case 3:
                fragmentLocked = true;
                currentFragment = new AccountFragment();
                break;
        }

        // Pending switches are removed before posting, so if several selections arrive before the
        // main loop runs, only the last one is shown.
        if (!transitioning && selectedTab != pos) {
            currentIndex = pos;
            handler.removeCallbacks(switchFragmentTask);
            handler.post(switchFragmentTask);
            selectedTab = pos;
        }
    }

    @Override
    public void onMenuItemFocused(View v, int pos) {
        // A width of 200 or less is treated as the narrow menu. With expandedWidth 400, the narrow
        // width of 100 qualifies, so focus grows the menu back and marks it visible before the
        // animation ends.
        if (rowsGrid.getLayoutParams().width <= 200) {

            collapseMenu();
            menuVisible = true;
        }
    }

    @Override
    public void onMenuItemEnter(View v, int pos) {
        if (!fragmentLocked) {
            try {
                openSection(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void expandMenu() {
        Animation scaleUp = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Interpolates from expandedWidth at time 0 to expandedWidth / 4 at time 1; for
                // 400 the midpoint is 400 + (100 - 400) * 0.5 = 250.
                gridParams.width = (int) (expandedWidth + ((expandedWidth / 4) - expandedWidth) * interpolatedTime);
                rowsGrid.setLayoutParams(gridParams);
            }
        };
        scaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The narrow menu shows three icons around the current tab, with that tab
                // highlighted: home and channel show home, channel and guide, while guide and
                // account show channel, guide and account. transitioning stays true here.
                menuItems.clear();
                switch (currentIndex) {
                    case 0:
                        menuItems.add(new MenuItem(0, R.drawable.menu_home_hover, R.color.menu_text_selected));
                        menuItems.add(new MenuItem(0, R.drawable.menu_channel, R.color.menu_text_normal));
                        menuItems.add(new MenuItem(0, R.drawable.menu_guide, R.color.menu_text_normal));
                        break;
                    case 1:
                        menuItems.add(new MenuItem(0, R.drawable.menu_home, R.color.menu_text_normal));
                        menuItems.add(new MenuItem(0, R.drawable.menu_channel_hover, R.color.menu_text_selected));
                        menuItems.add(new MenuItem(0, R.drawable.menu_guide, R.color.menu_text_normal));
                        break;
                    case 2:
                        menuItems.add(new MenuItem(0, R.drawable.menu_channel, R.color.menu_text_normal));
                        menuItems.add(new MenuItem(0, R.drawable.menu_guide_hover, R.color.menu_text_selected));
                        menuItems.add(new MenuItem(0, R.drawable.menu_account, R.color.menu_text_normal));
                        break;
                    case 3:
                        menuItems.add(new MenuItem(0, R.drawable.menu_channel, R.color.menu_text_normal));
                        menuItems.add(new MenuItem(0, R.drawable.menu_guide, R.color.menu_text_normal));
                        menuItems.add(new MenuItem(0, R.drawable.menu_account_hover, R.color.menu_text_selected));
                        break;
                }

                menuAdapter.refresh();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleUp.setDuration(500);
        rowsGrid.startAnimation(scaleUp);
    }

    public void collapseMenu() {
        Animation scaleDown = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Mirror of expandMenu: for an expandedWidth of 400, the width grows from 100 at
                // time 0 to 400 at time 1.
                gridParams.width = (int) ((expandedWidth / 4) + (expandedWidth - (expandedWidth / 4)) * interpolatedTime);
                rowsGrid.setLayoutParams(gridParams);
            }
        };

        scaleDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the four labeled items and clears transitioning, so selections switch
                // fragments again.
                menuItems.clear();
                populateMenu();
                menuAdapter.refresh();
                transitioning = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleDown.setDuration(500);
        rowsGrid.startAnimation(scaleDown);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and arms the flag; exitHandler clears it after
        // delayMillis, so exiting needs a second press within three seconds.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.exit_toast_message, Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            exitHandler.sendEmptyMessageDelayed(exitMessageWhat, delayMillis);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses the loading dialog shown in onCreate, if the token thread has not yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
