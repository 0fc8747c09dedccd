/*
 * Runs a step-by-step purchase screen in one of two flows, chosen by the "forMovie" intent extra:
 * buy a package (pick a package, then a duration, then pay) or top up (pick an amount, then pay).
 * Each step is a BaseTab kept in _listTab; showTab makes one tab visible, fills the StepView
 * labels and calls the tab's onShow. A tab commits its choice by writing shared fields on the
 * activity (_currentPackId, _currentTimeData, _currentAmount and the rest) and then calling
 * advanceTab. PayTab reads those fields to submit a card number and PIN, or opens a payment web
 * page while an EventStreamClient waits for a "buy_package" message. A result with code 0
 * refreshes session data and finishes with RESULT_OK; the back key first lets the current tab undo
 * its own sub-state, then moves to the previous tab.
 */
package com.altevel.obsfucated.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.StepView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.talribex.tv.custom.view.TVTextInput;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.EventStreamClient;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.RequirementChecker;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public abstract class TrackingUtils extends QuickMenuActivity {
    /**
     * Values for the static _from field, which setFrom or the "from" intent extra set.
     */
    public static final String FROM_MENU = "menu";
    public static final String FROM_CHANNEL = "channel";
    public static final String FROM_SETTING = "setting";
    public static final String FROM_MESSAGE = "message";
    public static final String FROM_FILM = "film";
    public static final String FROM_HOME = "home";
    public static final String FROM_ACCOUNT = "account";
    public static final String FROM_OTHER = "other";
    public static final String FROM_VOICE = "voice";

    /**
     * Static, so it is shared by every instance; onCreated overwrites it with the "from" extra,
     * which is null when the intent lacks it.
     */
    private static String _from = "";
    /**
     * Set to true by finishWithResult when a payment reports code 0; being static, it keeps its
     * value into later instances, since nothing in this class sets it back.
     */
    private static boolean _isSuccess = false;
    /**
     * Index into _listTab of the visible tab; only showTab assigns it, after its range check.
     */
    private int _currentTab;
    //data
    private boolean _isForMovie;
    /**
     * Code of the chosen package; grids compare it with each item's "code" to preselect a cell,
     * and onCreated can seed it from the "choices" extra.
     */
    private String _currentPackId = "";
    /**
     * The chosen package's "requirements" JSON, which PayTab hands to RequirementChecker before
     * any payment method continues; the top-up flow never sets it, so there it stays null.
     */
    private JsonWrapper _currentPackRequirement = null;
    /**
     * The "time" value of the chosen duration, used to refocus that cell when TimeTab is rebuilt.
     */
    private String _currentTimeId = "";
    /**
     * Duration requested through the "time" extra; TimeTab selects it automatically on its next
     * load and then clears it, so this happens once.
     */
    private String _targetTimeId = "";
    private int _currentDeviceNum = 0;
    /**
     * Package flow: price of the chosen duration. Top-up flow: the requested or chosen "amount".
     * Both are sent with payment requests.
     */
    private int _currentAmount = 0;
    /**
     * Amount shown as the PayTab step title; equal to the duration price in the package flow and
     * to the item's "realAmount" in the top-up flow.
     */
    private int _currentRealAmount = 0;

    /**
     * The chosen package's "times" array; TimeTab builds its grid from it without a network call,
     * so it must be set before TimeTab is shown.
     */
    private JsonWrapper _currentTimeData = null;
    /**
     * Payment-method array from the most recent summary or status response; PayTab lists it
     * directly when topping up and filters it by _currentAllowMethod when buying a package.
     */
    private JsonWrapper _currentMethorData = null;
    /**
     * Event stream that is open while a payment web page shows; loadWebPage replaces it for each
     * page, and the listener compares each callback's client against this field to drop events
     * from replaced clients.
     */
    private EventStreamClient _bankAlive;
    /**
     * Highest tab index reached so far; static and never lowered in this class.
     */
    private static int _maxStep;
    /**
     * Steps in display order; onCreated adds them in the same order as the StepView labels, and
     * indexes here match StepView indexes.
     */
    private Vector<BaseTab> _listTab = new Vector<BaseTab>();

    /**
     * Method ids from the chosen package's "allowMethods"; when the package lacks that key the
     * vector is empty, so the package-flow filter in PayTab passes no method.
     */
    private Vector<Integer> _currentAllowMethod = new Vector<Integer>();


    /**
     * Base for each step: loaded records whether the tab's data has been fetched, and title is the
     * text StepView shows for the step once it has been passed.
     */
    abstract class BaseTab extends BaseView {
        protected boolean loaded = false;
        protected String title = "";

        public BaseTab(Context c) {
            super(c);
        }

        /**
         * Called by showTab every time the tab becomes visible, after visibility has been
         * switched.
         */
        public void onShow() {

        }

        /**
         * Returns true when the tab consumed the back key by changing its own sub-state; false
         * makes onKeyDown fall back to the previous tab.
         */
        public boolean handleBack() {
            return false;
        }

        public abstract String getTabLabel();

        public abstract String getTitle();

        public void setTitle(String title) {
            this.title = title;

        }
    }

    /**
     * First step of the package flow: lists packages from ApiRequests.fetchSummary and, on click,
     * stores the package in activity fields and advances.
     */
    class PackageTab extends BaseTab {
        private Vector packages = new Vector();
        /**
         * Counts failed fetches for this tab; nothing in this class resets it, so the
         * three-attempt limit applies across all shows of the tab.
         */
        int retryCount = 0;

        public PackageTab(Context c) {
            super(c);
            AppUtils.inflateLayout(getContext(), LayoutIds.tabGrid, this);
        }

        @Override
        public String getTabLabel() {

            return getString(StringIds.packageTabLabel);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onShow() {
            super.onShow();
            // Fetches only until one load succeeds; later shows reuse the list already in
            // packages.
            if (!loaded) {
                loadPackages();
            }

            TVHorizonGridView grv = (TVHorizonGridView) findViewById(ViewIds.itemGrid);
            // Updates the detail panel for the focused cell, or for the first package when the
            // focus index is outside the list (for example -1 before any focus).
            if (packages.size() > grv.getCurrentFocus() && grv.getCurrentFocus() >= 0)
                showDetail((JsonWrapper) packages.get(grv.getCurrentFocus()));
            else if (packages.size() > 0) {
                showDetail((JsonWrapper) packages.get(0));
            }

            // The package step shows the package text area and hides the duration info view;
            // TimeTab does the opposite.
            TrackingUtils.this.findViewById(ViewIds.packageInfoText).setVisibility(View.VISIBLE);
            TrackingUtils.this.findViewById(ViewIds.timeInfoView).setVisibility(View.GONE);

        }

        @SuppressWarnings("unchecked")
        private void loadPackages() {

            // The loading indicator is hidden at the start of the callback, whatever the response
            // code.
            showLoading();
            ApiRequests.fetchSummary(TrackingUtils.this, new ResponseListener() {
                @Override
                public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                    PlaybackUtils.logDebug("responseCode: " + responseCode + "\n responseData: " + responseData);
                    hideLoading();

                    // Only HTTP 200 counts as success; every other code, including a failed
                    // request, goes to the retry branch.
                    if (responseCode == 200) {
                        loaded = true;
                        JsonWrapper items = responseData.getJson("data");
                        packages.clear();
                        // Stores the payment methods from this response so PayTab lists the latest
                        // set.
                        _currentMethorData = responseData.getJson("paymentMethods");
                        // Keeps the first index whose code equals _currentPackId and ignores later
                        // duplicates, falling back to 0; with codes [A, B, B] and _currentPackId B
                        // the grid focuses index 1.
                        int currentSelect = -1;
                        for (int n = 0; n < items.arrayLength(); n++) {
                            packages.add(items.getJsonAt(n));
                            if (_currentPackId.equals(((JsonWrapper) packages.get(n)).getString("code"))) {
                                if (currentSelect == -1)
                                    currentSelect = n;
                            }

                        }
                        if (currentSelect == -1) {
                            currentSelect = 0;
                        }
                        TVHorizonGridView grv = (TVHorizonGridView) findViewById(ViewIds.itemGrid);
                        // A click commits the package and moves on; focusing a cell only updates
                        // the detail panel.
                        grv.setItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                selectPackage(position);
                            }
                        });
                        grv.setAdapterWithColumns(new TVGridView.TVGridAdapter() {

                            @Override
                            public int getCount() {
                                return packages.size();
                            }

                            @Override
                            public View createView(int position) {

                                // Each cell is inflated fresh, and its listeners capture position
                                // to read the matching package.
                                BaseView baseView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.gridItem, null);
                                BaseTextView nameLabel = baseView.findViewById(ViewIds.itemName);

                                nameLabel.setText(((JsonWrapper) packages.get(position)).getString("name"));
                                BaseTextView priceLabel = baseView.findViewById(ViewIds.itemInfo);
                                // Price with thousands grouping plus the currency suffix string.
                                priceLabel.setText(AppUtils.formatThousands(((JsonWrapper) packages.get(position)).getInt("price")) + TrackingUtils.this.getString(StringIds.currencySuffix));
                                // Only hot == 1 shows the "HOT" tag; any other value hides it.
                                int isHot = ((JsonWrapper) packages.get(position)).getInt("hot");
                                if (isHot == 1) {
                                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setVisibility(VISIBLE);
                                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setText("HOT");
                                } else {
                                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setVisibility(GONE);
                                }
                                // bringToFront lets the highlighted cell draw over its neighbours,
                                // and focus also refreshes the detail panel.
                                baseView.setFocusViewListener(new FocusViewListener() {

                                    @Override
                                    public void onFocus() {
                                        baseView.bringToFront();
                                        baseView.findViewById(ViewIds.itemFrame).setBackground(ShapeDrawables.getTinyGradient());
                                        getOuter().showDetail((JsonWrapper) packages.get(position));
                                    }

                                    @Override
                                    public void onUnFocus() {
                                        baseView.findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.itemFrameNormal);
                                    }
                                });

                                return baseView;
                            }

                            @Override
                            public int getRowHeight() {

                                // Every grid in this screen uses the same cell size, scaled for
                                // the device by DeviceInfo2.scale.
                                return DeviceInfo2.scale(238);
                            }

                            @Override
                            public int getColumnWidth() {

                                return DeviceInfo2.scale(322);
                            }
                        }, 1);
                        // Focus must enter the grid before moveFocusTo places it on the
                        // preselected package.
                        grv.requestFocusInTree();
                        if (packages.size() > 0) {
                            grv.moveFocusTo(currentSelect, false);
                        }
                        // Same detail refresh as onShow, now against the freshly built grid.
                        if (packages.size() > grv.getCurrentFocus() && grv.getCurrentFocus() >= 0)
                            getOuter().showDetail((JsonWrapper) packages.get(grv.getCurrentFocus()));
                        else if (packages.size() > 0) {
                            getOuter().showDetail((JsonWrapper) packages.get(0));
                        }


                    } else {
                        // Retries by calling itself: the first and second failures fetch again,
                        // and the third shows the error response and stops.
                        loaded = false;
                        retryCount++;
                        if (retryCount < 3) {
                            loadPackages();
                        } else {
                            PlaybackUtils.showErrorResponse(responseData);
                        }
                    }
                }
            });

        }

        /**
         * Gives the anonymous listeners inside this tab a direct reference to the activity.
         */
        final TrackingUtils getOuter() {
            return TrackingUtils.this;
        }

        /**
         * Copies the clicked package's code, requirements, times and device number into activity
         * fields that TimeTab and PayTab read, and sets this tab's title to the package name for
         * the step indicator.
         */
        private void selectPackage(int position) {
            TrackingUtils.this._currentPackId = ((JsonWrapper) packages.get(position)).getString("code");
            TrackingUtils.this._currentPackRequirement = ((JsonWrapper) packages.get(position)).getJson("requirements");
            title = ((JsonWrapper) packages.get(position)).getString("name");
            TrackingUtils.this._currentTimeData = ((JsonWrapper) packages.get(position)).getJson("times");
            TrackingUtils.this._currentDeviceNum = ((JsonWrapper) packages.get(position)).getInt("deviceNumber");
            JsonWrapper item = (JsonWrapper) packages.get(position);
            // A new vector each time, so a package without "allowMethods" does not keep the
            // previous package's ids.
            _currentAllowMethod = new Vector<Integer>();
            if (item.has("allowMethods")) {
                JsonWrapper methods = item.getJson("allowMethods");
                for (int n = 0; n < methods.arrayLength(); n++) {
                    _currentAllowMethod.add(methods.getIntAt(n));
                }
            }
            // Shows TimeTab, whose onShow rebuilds its grid from the _currentTimeData just set.
            advanceTab();
        }

        @Override
        public String getTitle() {

            return title;
        }
    }

    /**
     * Second step of the package flow: lists the chosen package's durations from _currentTimeData,
     * with no network request.
     */
    class TimeTab extends BaseTab {
        private String lastPackId = "";
        private Vector times = new Vector();
        int pendingIndex = 0;
        int targetIndex = 0;

        public TimeTab(Context c) {
            super(c);
            AppUtils.inflateLayout(getContext(), LayoutIds.tabTime, this);

        }

        @Override
        public String getTabLabel() {

            return getString(StringIds.timeTabLabel);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onShow() {
            super.onShow();
            // Clears loaded when the package changed since the last show; loadTimes runs on every
            // show, so the grid is always rebuilt.
            if (!loaded || !lastPackId.equals(_currentPackId)) {
                lastPackId = _currentPackId;
                loaded = false;
            }
            loadTimes();
            TrackingUtils.this.findViewById(ViewIds.packageInfoText).setVisibility(View.GONE);
            TrackingUtils.this.findViewById(ViewIds.timeInfoView).setVisibility(View.VISIBLE);

        }

        @SuppressWarnings("unchecked")
        private void loadTimes() {

            // _currentTimeData must be non-null here; selectPackage or the preselection in
            // onCreated sets it before this tab is shown.
            loaded = true;
            JsonWrapper items = _currentTimeData;
            times.clear();
            // -1 means no duration was requested through _targetTimeId.
            targetIndex = -1;
            int currentSelect = 0;

            // Unlike PackageTab, currentSelect keeps the last match because the loop never stops
            // early; with times [3, 6, 6] and _currentTimeId 6 it becomes 2.
            for (int n = 0; n < items.arrayLength(); n++) {
                times.add(items.getJsonAt(n));
                if (_currentTimeId.equals(((JsonWrapper) times.get(n)).getString("time"))) {
                    {
                        currentSelect = n;
                    }
                }
                if (_targetTimeId.equals(((JsonWrapper) times.get(n)).getString("time"))) {

                    targetIndex = n;

                }
            }
            // Cleared straight away, so coming back to this tab later does not jump forward again.
            _targetTimeId = "";
            if (targetIndex >= 0) {
                // Posted with a 100 ms delay, so it runs after the grid below is built and
                // focused; it then shows the requested duration and selects it, which advances to
                // PayTab.
                PlaybackUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDetail((JsonWrapper) times.get(targetIndex));
                        selectTime(targetIndex);

                    }
                }, 100);
            }

            TVHorizonGridView grv = (TVHorizonGridView) findViewById(ViewIds.itemGrid);
            grv.setItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectTime(position);

                }
            });
            grv.setAdapterWithColumns(new TVGridView.TVGridAdapter() {

                @Override
                public int getCount() {
                    return times.size();
                }

                @Override
                public View createView(int position) {

                    BaseView baseView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.gridItem, null);
                    BaseTextView nameLabel = baseView.findViewById(ViewIds.itemName);

                    // The name line shows the month count, for example month 6 gives "6 " followed
                    // by the month string resource.
                    nameLabel.setText(formatMonth(position));
                    BaseTextView priceLabel = baseView.findViewById(ViewIds.itemInfo);
                    priceLabel.setText(((JsonWrapper) times.get(position)).getString("info"));
                    // With an empty info line, the name label loses its top margin and is centred
                    // in the cell so it does not sit off-centre.
                    if (((BaseTextView) baseView.findViewById(ViewIds.itemInfo)).getText().toString().trim().length() == 0) {
                        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ((BaseTextView) baseView.findViewById(ViewIds.itemName)).getLayoutParams();
                        params.topMargin = 0;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ((BaseTextView) baseView.findViewById(ViewIds.itemName)).setLayoutParams(params);
                    }
                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setVisibility(GONE);
                    // Unlike the other grids, focus here does not call bringToFront; it only swaps
                    // the frame background and refreshes the detail panel.
                    baseView.setFocusViewListener(new FocusViewListener() {


                        @Override
                        public void onFocus() {
                            baseView.findViewById(ViewIds.itemFrame).setBackground(ShapeDrawables.getTinyGradient());
                            getOuter().showDetail((JsonWrapper) times.get(position));
                        }

                        @Override
                        public void onUnFocus() {
                            baseView.findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.itemFrameNormal);
                        }
                    });
                    return baseView;
                }

                @Override
                public int getRowHeight() {

                    return DeviceInfo2.scale(238);
                }

                @Override
                public int getColumnWidth() {

                    return DeviceInfo2.scale(322);
                }
            }, 1);
            // Focus goes into the grid first so moveFocusTo can land on the previously chosen
            // duration.
            grv.requestFocusInTree();
            if (times.size() > 0) {
                grv.moveFocusTo(currentSelect, false);
            }
            if (times.size() > grv.getCurrentFocus() && grv.getCurrentFocus() >= 0)
                showDetail((JsonWrapper) times.get(grv.getCurrentFocus()));
            else if (times.size() > 0) {
                showDetail((JsonWrapper) times.get(0));
            }


        }

        final TrackingUtils getOuter() {
            return TrackingUtils.this;
        }

        /**
         * Stores the duration's "time" and price; the real amount copies the price, so advanceTab
         * labels PayTab with that price.
         */
        private void selectTime(int position) {
            TrackingUtils.this._currentTimeId = ((JsonWrapper) times.get(position)).getString("time");
            title = formatMonth(position);
            TrackingUtils.this._currentAmount = ((JsonWrapper) times.get(position)).getInt("price");
            TrackingUtils.this._currentRealAmount = TrackingUtils.this._currentAmount;
            advanceTab();
        }


        /**
         * Builds the month label, for example 12 gives "12 " plus the month string; used for both
         * the cell name and the step title.
         */
        private String formatMonth(int pos) {
            return "" + ((JsonWrapper) times.get(pos)).getInt("month") + " " + AppUtils.getStringRes(StringIds.month);
        }

        @Override
        public String getTitle() {

            return title;
        }
    }

    /**
     * First step of the top-up flow: lists amounts from ApiRequests.fetchStatus and, on click,
     * stores amount and realAmount before advancing.
     */
    class AmountTab extends BaseTab {
        private Vector amounts = new Vector();
        int retryCount = 0;

        public AmountTab(Context c) {
            super(c);
            AppUtils.inflateLayout(getContext(), LayoutIds.tabGrid, this);
        }

        @Override
        public String getTabLabel() {
            return getString(StringIds.amountTabLabel);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onShow() {
            super.onShow();
            // As in PackageTab, fetches only until one load succeeds.
            if (!loaded) {
                loadAmounts();
            }

        }

        @SuppressWarnings("unchecked")
        private void loadAmounts() {

            showLoading();
            ApiRequests.fetchStatus(TrackingUtils.this, new ResponseListener() {
                @Override
                public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                    hideLoading();
                    if (responseCode == 200) {
                        loaded = true;
                        // Top-up methods come from this response, and PayTab shows them without
                        // filtering.
                        getOuter()._currentMethorData = responseData.getJson("paymentMethods");
                        JsonWrapper items = responseData.getJson("moneys");

                        amounts.clear();
                        for (int n = 0; n < items.arrayLength(); n++) {
                            amounts.add(items.getJsonAt(n));
                            // When an item's amount equals the preset _currentAmount (the "money"
                            // extra), the step completes on its own; for example money 50000
                            // matching an item with amount 50000 copies its realAmount, sets the
                            // title and advances to PayTab.
                            if (_currentAmount == ((JsonWrapper) amounts.get(n)).getInt("amount")) {
                                getOuter()._currentRealAmount = ((JsonWrapper) amounts.get(n)).getInt("realAmount");
                                title = AppUtils.getStringRes(StringIds.amountPrefix) + " " + AppUtils.formatThousands(((JsonWrapper) amounts.get(n)).getInt("amount"));
                                advanceTab();

                            }
                        }

                        TVHorizonGridView grv = (TVHorizonGridView) findViewById(ViewIds.itemGrid);
                        grv.setItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A click stores the face amount for the request, the realAmount
                                // for the PayTab title, and a title for this step, then advances.
                                getOuter()._currentAmount = ((JsonWrapper) amounts.get(position)).getInt("amount");
                                title = AppUtils.getStringRes(StringIds.amountPrefix) + " " + AppUtils.formatThousands(((JsonWrapper) amounts.get(position)).getInt("amount"));
                                getOuter()._currentRealAmount = ((JsonWrapper) amounts.get(position)).getInt("realAmount");
                                advanceTab();
                            }
                        });
                        grv.setAdapterWithColumns(new TVGridView.TVGridAdapter() {

                            @Override
                            public int getCount() {
                                return amounts.size();
                            }

                            @Override
                            public View createView(int position) {

                                BaseView baseView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.gridItem, null);
                                BaseTextView nameLabel = baseView.findViewById(ViewIds.itemName);

                                // The name shows the prefixed face amount, while the info line
                                // below shows realAmount with the currency suffix.
                                nameLabel.setText(AppUtils.getStringRes(StringIds.amountPrefix) + " " + AppUtils.formatThousands(((JsonWrapper) amounts.get(position)).getInt("amount")));
                                BaseTextView priceLabel = baseView.findViewById(ViewIds.itemInfo);
                                priceLabel.setText(AppUtils.formatThousands(((JsonWrapper) amounts.get(position)).getInt("realAmount")) + TrackingUtils.this.getString(StringIds.currencySuffix));
                                int isHot = ((JsonWrapper) amounts.get(position)).getInt("hot");
                                if (isHot == 1) {
                                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setVisibility(VISIBLE);
                                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setText("HOT");
                                } else {
                                    ((BaseTextView) baseView.findViewById(ViewIds.itemTag)).setVisibility(GONE);
                                }
                                baseView.setFocusViewListener(new FocusViewListener() {


                                    @Override
                                    public void onFocus() {
                                        baseView.bringToFront();
                                        baseView.findViewById(ViewIds.itemFrame).setBackground(ShapeDrawables.getTinyGradient());
                                        getOuter().showDetail((JsonWrapper) amounts.get(position));
                                    }

                                    @Override
                                    public void onUnFocus() {
                                        baseView.findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.itemFrameNormal);
                                    }
                                });
                                return baseView;
                            }

                            @Override
                            public int getRowHeight() {

                                return DeviceInfo2.scale(238);
                            }

                            @Override
                            public int getColumnWidth() {

                                return DeviceInfo2.scale(322);
                            }
                        }, 1);
                        grv.requestFocusInTree();
                        if (amounts.size() > 0) {
                            // Focus always starts on the first amount; a preset amount is handled
                            // by the auto-advance above instead.
                            grv.moveFocusTo(0, false);
                        }
                    } else {
                        // Same three-attempt retry as PackageTab, counted by this tab's own
                        // retryCount.
                        loaded = false;
                        retryCount++;
                        if (retryCount < 3) {
                            loadAmounts();
                        } else {

                            PlaybackUtils.showErrorResponse(responseData);

                        }
                    }
                }
            });

        }

        final TrackingUtils getOuter() {
            return TrackingUtils.this;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    /**
     * Final step: a small state machine that moves from the method list to card entry (card
     * number, then PIN) or to a web payment page, and reports the result through onPayResult.
     */
    class PayTab extends BaseTab {
        private final int STATE_METHODS = 0;
        private final int STATE_CONFIRM = 1;
        private final int STATE_INPUT = 2;
        private final int STATE_PAY = 3;

        private final int STATE_WEB = 5;
        private int state = STATE_METHODS;
        /**
         * Posted by loadWebPage for the page's expiry time; when it fires while the web page is
         * still showing it calls handleBack, which closes the stream and returns to the method
         * list.
         */
        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {

                if (state == STATE_WEB) {
                    handleBack();
                }

            }
        };
        private WebView webView = null;
        /**
         * Method id (2 or 4) that decides which link request setState(STATE_WEB) sends.
         */
        private int payChannel = 0;
        /**
         * The "extra" JSON of method id 1 as a string, sent along with the card number and PIN.
         */
        private String extraData = "";

        public PayTab(Context c) {
            super(c);
            AppUtils.inflateLayout(getContext(), LayoutIds.tabPay, this);
            // The tab starts on the method list.
            setState(STATE_METHODS);
            requestFocusInTree();
        }

        @Override
        public String getTabLabel() {

            return getString(StringIds.payTabLabel);
        }

        @Override
        public void onShow() {
            super.onShow();
            // Each show restarts at the method list, discarding any card input or open web page
            // from an earlier visit.
            resetState();
        }

        private void resetState() {
            setState(STATE_METHODS);
            requestFocusInTree();
        }

        /**
         * Hides the activity's detail panel first; only the STATE_METHODS branch shows it again.
         */
        private void setState(int s) {
            // Dropping the reference makes any callback from the previous stream fail the sse !=
            // _bankAlive check, so its events are ignored.
            _bankAlive = null;
            TrackingUtils.this.findViewById(ViewIds.detailPanel).setVisibility(View.GONE);
            // Checks the state being left: leaving STATE_CONFIRM clears both card fields, so entry
            // starts empty.
            if (state == STATE_CONFIRM) {
                ((TextView) findViewById(ViewIds.cardPinText)).setText("");
                ((TextView) findViewById(ViewIds.cardNumberText)).setText("");
            }
            // The new state is stored before the branches run, so the timeout task and handleBack
            // see it.
            state = s;

            if (s != STATE_WEB) {
                if (_bankAlive != null) {
                    _bankAlive.closeFromServer();
                }
            }
            // Web payment: hides the method and card panels, asks the server for a payment link,
            // and opens it with the response's "expire" (60 seconds when absent); an error
            // response returns to the method list and shows the error.
            if (s == STATE_WEB)
            {

                findViewById(ViewIds.webContainer).setVisibility(View.VISIBLE);
                findViewById(ViewIds.methodPanel).setVisibility(View.GONE);
                findViewById(ViewIds.cardPanel).setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                findViewById(ViewIds.webPlaceholder).setVisibility(View.GONE);
                // Top-up flow: channel 4 calls fetchByTypeId and channel 2 calls
                // fetchAccountSummary, both with _currentAmount.
                if (_isForMovie) {
                    if (payChannel == 4)
                    {
                        ApiRequests.fetchByTypeId(getContext(), _currentAmount, new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                                if (responseCode == 200) {
                                    showWebPage(responseData.getString("link"), responseData.getInt("expire", 60));
                                } else {
                                    handleBack();
                                    PlaybackUtils.showErrorResponse(responseData);
                                }
                            }
                        });
                    } else if (payChannel == 2)
                    {
                        ApiRequests.fetchAccountSummary(getContext(), _currentAmount, new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                                if (responseCode == 200) {
                                    showWebPage(responseData.getString("link"), responseData.getInt("expire", 60));

                                } else {
                                    handleBack();
                                    PlaybackUtils.showErrorResponse(responseData);


                                }

                            }
                        });
                    }
                } else {
                    // Package flow: channel 4 calls submitPackageOrder and channel 2 calls
                    // submitRating, both with the package code, time and device number.
                    if (payChannel == 4)
                    {
                        ApiRequests.submitPackageOrder(getContext(), _currentPackId, _currentTimeId, _currentDeviceNum, new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                                if (responseCode == 200) {
                                    showWebPage(responseData.getString("link"), responseData.getInt("expire", 60));
                                } else {
                                    handleBack();
                                    PlaybackUtils.showErrorResponse(responseData);
                                }
                            }
                        });
                    } else if (payChannel == 2)
                    {
                        ApiRequests.submitRating(getContext(), _currentPackId, _currentTimeId, _currentDeviceNum, new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                                if (responseCode == 200) {
                                    showWebPage(responseData.getString("link"), responseData.getInt("expire", 60));

                                } else {
                                    handleBack();
                                    PlaybackUtils.showErrorResponse(responseData);


                                }

                            }
                        });
                    }
                }

            } else if (s == STATE_METHODS) {
                // Method list: the detail panel comes back and only the method panel is visible.
                TrackingUtils.this.findViewById(ViewIds.detailPanel).setVisibility(View.VISIBLE);
                findViewById(ViewIds.webContainer).setVisibility(View.GONE);
                findViewById(ViewIds.methodPanel).setVisibility(View.VISIBLE);
                findViewById(ViewIds.cardPanel).setVisibility(View.GONE);
                // When _currentMethorData is null the grid is not rebuilt. The top-up flow lists
                // every method, and the package flow keeps only ids found in _currentAllowMethod.
                if (_currentMethorData != null) {
                    JsonWrapper items;
                    if (_isForMovie) {
                        items = _currentMethorData;
                    } else {
                        items = new JsonWrapper("[]");
                        for (int n = 0; n < _currentMethorData.arrayLength(); n++) {
                            JsonWrapper current = _currentMethorData.getJsonAt(n);
                            if (_currentAllowMethod.contains(current.getInt("id"))) {
                                items.addJson(current);
                            }
                        }
                    }


                    // This body runs once per method with the same list each time, so the
                    // resulting adapter and click handler are the same as after one pass; with an
                    // empty list the grid keeps whatever it showed before.
                    for (int n = 0; n < items.arrayLength(); n++) {
                        TVHorizonGridView grv = (TVHorizonGridView) findViewById(ViewIds.itemGrid);
                        grv.setAdapterWithColumns(new MethodGridAdapter(this, items), 1);

                        // Final copy so the click handler reads the list that was current when it
                        // was set.
                        final JsonWrapper methodList = items;
                        grv.setItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                JsonWrapper requirements = _currentPackRequirement;
                                // Each click first passes the package requirements to
                                // RequirementChecker; the Runnable holds the code that continues
                                // the payment.
                                RequirementChecker.checkRequirements(requirements, new Runnable() {
                                    @Override
                                    public void run() {
                                        PlaybackUtils.logDebug("checkRequirement: adssad");
                                        JsonWrapper method = methodList.getJsonAt(position);

                                        int methodId = method.getInt("id");
                                        // Method id 2 or 4 opens a web page from a server link, 1
                                        // opens card entry, 5 opens the method's own URL, and any
                                        // other id does nothing.
                                        if (methodId == 2)
                                        {

                                            payChannel = 2;
                                            setState(STATE_WEB);
                                        } else if (methodId == 4)
                                        {

                                            payChannel = 4;
                                            setState(STATE_WEB);
                                        } else if (methodId == 1)
                                        {
                                            extraData = method.getJson("extra").toString();
                                            setState(STATE_CONFIRM);

                                        } else if (methodId == 5)
                                        {
                                            findViewById(ViewIds.webContainer).setVisibility(View.VISIBLE);
                                            findViewById(ViewIds.methodPanel).setVisibility(View.GONE);
                                            findViewById(ViewIds.cardPanel).setVisibility(View.GONE);
                                            // Method 5 appends query parameters to the given URL:
                                            // accessToken, packageCode, time and deviceNumber in
                                            // the package flow, or accessToken and amount when
                                            // topping up; for example "…/pay" with amount 50000
                                            // becomes "…/pay?accessToken=…&amount=50000".
                                            String link = method.getString("url");
                                            String url = link;
                                            if (!_isForMovie) {
                                                Uri uri = Uri.parse(link);
                                                url = uri.buildUpon().appendQueryParameter("accessToken", AppUtils.getAnyToken()).appendQueryParameter("packageCode", _currentPackId).appendQueryParameter("time", _currentTimeId).appendQueryParameter("deviceNumber", "" + _currentDeviceNum).build().toString();
                                            } else {
                                                Uri uri = Uri.parse(link);
                                                url = uri.buildUpon().appendQueryParameter("accessToken", AppUtils.getAnyToken()).appendQueryParameter("amount", "" + _currentAmount).build().toString();
                                            }

                                            // The state is assigned directly instead of through
                                            // setState, so no link request is sent; the timeout
                                            // and handleBack still treat the page as STATE_WEB.
                                            state = STATE_WEB;
                                            showWebPage(url, method.getInt("expire", 60));
                                        }
                                    }
                                }, null);

                            }
                        });


                    }
                }
                ((BaseView) findViewById(ViewIds.methodPanel)).requestFocusInTree();
            } else if (s == STATE_CONFIRM) {
                // Shows the confirm panel and then switches straight to STATE_INPUT below, so the
                // confirm view is passed through without waiting for a key.
                findViewById(ViewIds.webContainer).setVisibility(View.GONE);
                findViewById(ViewIds.methodPanel).setVisibility(View.GONE);
                findViewById(ViewIds.cardPanel).setVisibility(View.VISIBLE);
                findViewById(ViewIds.confirmPanel).setVisibility(View.VISIBLE);
                findViewById(ViewIds.inputPanel).setVisibility(View.GONE);
                ((BaseView) findViewById(ViewIds.confirmPanel)).requestFocusInTree();
                ((BaseView) findViewById(ViewIds.inputPanel)).unfocusAll();


                // Moving on to STATE_INPUT also triggers the card-field clearing above, because
                // the state being left is STATE_CONFIRM.
                setState(STATE_INPUT);
            } else {
                // STATE_INPUT and STATE_PAY share this branch: both show the input panel and wire
                // the buttons, and only the check below decides which field the on-screen keyboard
                // types into.
                findViewById(ViewIds.webContainer).setVisibility(View.GONE);
                findViewById(ViewIds.confirmPanel).setVisibility(View.GONE);
                findViewById(ViewIds.inputPanel).setVisibility(View.VISIBLE);
                ((BaseView) findViewById(ViewIds.confirmPanel)).unfocusAll();
                ((BaseView) findViewById(ViewIds.inputPanel)).requestFocusInTree();
                ((TVBaseButton) findViewById(ViewIds.backButton)).linkRight((TVBaseButton) findViewById(ViewIds.nextButton), true);

                ((TVTextInput) findViewById(ViewIds.keyboardInput)).linkDown((TVBaseButton) findViewById(ViewIds.nextButton), true);
                ((TVBaseButton) findViewById(ViewIds.backButton)).setTopFocus((TVTextInput) findViewById(ViewIds.keyboardInput));
                ((TVBaseButton) findViewById(ViewIds.backButton)).setOnClick(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((TVBaseButton) findViewById(ViewIds.backButton)).unfocusAll();
                        PayTab.this.handleBack();
                    }
                });
                ((TVBaseButton) findViewById(ViewIds.nextButton)).setOnClick(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // In STATE_INPUT, next requires a card number and moves to PIN entry; in
                        // STATE_PAY it requires both fields and then submits.
                        if (state == STATE_INPUT) {
                            if (((TextView) findViewById(ViewIds.cardNumberText)).getText().toString().length() > 0) {
                                PayTab.this.setState(STATE_PAY);
                                ((TVBaseButton) findViewById(ViewIds.nextButton)).unfocusAll();
                            } else {
                                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.missingInput));
                            }
                        } else {
                            final String cardNo = ((TextView) findViewById(ViewIds.cardNumberText)).getText().toString();
                            final String cardPin = ((TextView) findViewById(ViewIds.cardPinText)).getText().toString();

                            if (cardNo.length() == 0 || cardPin.length() == 0) {
                                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.missingInput));
                                return;
                            }

                            // The loading screen stays up until the response callback hides it.
                            PlaybackUtils.showLoadingScreen();
                            if (!_isForMovie) {
                                // Package flow uses buyPackage and top-up uses topUpCard; on 200
                                // onPayResult decides from data.code whether the screen finishes.
                                ApiRequests.buyPackage(getContext(), _currentPackId, _currentTimeId, _currentDeviceNum,
                                        cardNo, cardPin, extraData, new ResponseListener() {
                                            @Override
                                            public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                                                PlaybackUtils.hideLoadingIndicator();
                                                if (responseCode == 200) {
                                                    onPayResult(responseData);
                                                    PlaybackUtils.showErrorResponse(responseData);
                                                } else {
                                                    PlaybackUtils.showErrorResponse(responseData);
                                                }
                                            }
                                        });
                            } else {
                                ApiRequests.topUpCard(getContext(), _currentAmount, cardNo, cardPin, extraData, new ResponseListener() {
                                    @Override
                                    public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                                        PlaybackUtils.hideLoadingIndicator();
                                        if (responseCode == 200) {
                                            onPayResult(responseData);
                                            PlaybackUtils.showErrorResponse(responseData);
                                        } else {
                                            PlaybackUtils.showErrorResponse(responseData);
                                        }
                                    }
                                });

                            }

                        }
                    }
                });
                if (s == STATE_INPUT) {

                    ((TVBaseButton) findViewById(ViewIds.backButton)).setText(AppUtils.getStringRes(StringIds.cancel));
                    // The field not being edited is dimmed to 0.3 alpha, and the field being typed
                    // into is full alpha.
                    findViewById(ViewIds.cardPinText).setAlpha(0.3f);
                    findViewById(ViewIds.cardNumberText).setAlpha(1f);

                    (((TVTextInput) findViewById(ViewIds.keyboardInput))).setTarget((TextView) findViewById(ViewIds.cardNumberText));
                } else if (s == STATE_PAY) {
                    ((TVBaseButton) findViewById(ViewIds.backButton)).setText(AppUtils.getStringRes(StringIds.back));
                    findViewById(ViewIds.cardPinText).setAlpha(1f);
                    findViewById(ViewIds.cardNumberText).setAlpha(0.3f);

                    (((TVTextInput) findViewById(ViewIds.keyboardInput))).setTarget((TextView) findViewById(ViewIds.cardPinText));
                }
                // Each label copies its field's alpha, so label and field dim together.
                findViewById(ViewIds.cardPinLabel).setAlpha(findViewById(ViewIds.cardPinText).getAlpha());
                findViewById(ViewIds.cardNumberLabel).setAlpha(findViewById(ViewIds.cardNumberText).getAlpha());
            }
        }

        /**
         * Refreshes session data, returns RESULT_OK with an intent whose data is parsed from an
         * empty string, records success and closes the screen; the finish override refreshes data
         * once more.
         */
        private void finishWithResult() {
            SessionManager.refreshAllData();

            Intent i = new Intent();
            i.setData(Uri.parse(""));
            _isSuccess = true;
            TrackingUtils.this.setResult(RESULT_OK, i);
            TrackingUtils.this.finish();
        }

        /**
         * Reads data.code and data.packageCode and clears the card fields. Code 0 stores each
         * returned package code in ChannelStore for 10 * 60 * 1000 = 600000 ms (10 minutes) and
         * finishes the screen; other codes leave the tab where it is.
         */
        private void onPayResult(final JsonWrapper responseData) {
            int code = responseData.getJson("data").getInt("code");
            JsonWrapper packageCode = responseData.getJson("data").getJson("packageCode");
            ((TextView) findViewById(ViewIds.cardNumberText)).setText("");
            ((TextView) findViewById(ViewIds.cardPinText)).setText("");
            if (code == 0) {
                if (packageCode != null) {


                    for (int n = 0; n < packageCode.arrayLength(); n++) {
                        String code1 = packageCode.getStringAt(n);
                        ChannelStore.remember(code1, 10 * 60 * 1000);

                    }
                }


                finishWithResult();

            }
            // A "message" in data is shown as a toast one second later, whatever the code, so it
            // still appears after the screen has finished.
            if (responseData.getJson("data").has("message")) {
                PlaybackUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackUtils.showToast(responseData.getJson("data").getString("message"));
                    }
                }, 1000);
            }
        }

        /**
         * Pages opened through here always start the event stream as well.
         */
        private void showWebPage(String url, int expire) {
            loadWebPage(url, expire, true);
        }

        private void loadWebPage(final String url, int expireTimeSeconds, boolean bankAlive) {
            // Removing the earlier timeout first means only the newest page's expiry counts; an
            // expire of 60 schedules it after 60000 ms.
            PlaybackUtils.getHandler().removeCallbacks(timeoutTask);
            PlaybackUtils.getHandler().postDelayed(timeoutTask, expireTimeSeconds * 1000);
            // The view work is posted to the PlaybackUtils handler instead of running inline;
            // callers include network response listeners.
            PlaybackUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The old WebView is detached before a new one is made, so the container holds
                    // one page at a time.
                    if (webView != null) {
                        ((BaseView) webView.getParent()).removeView(webView);
                    }
                    webView = new WebView(DeviceInfo2.currentActivity);


                    ((BaseView) findViewById(ViewIds.webContainer)).addView(webView, -1, -1);

                    webView.getSettings().setJavaScriptEnabled(true);

                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                    // Cookie acceptance is set on the process-wide CookieManager, so it applies
                    // beyond this WebView.
                    CookieManager.getInstance().setAcceptCookie(true);

// Make sure we open new links within our app only
                    webView.setWebViewClient(new WebViewClient() {
                        // Every navigation is loaded into this same WebView instead of being
                        // handed to another app.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });

// Load the content
                    webView.loadUrl(url);

                    // Before a new stream is created, the old one loses its listener and is
                    // closed, so its late events cannot reach this tab.
                    if (bankAlive) {
                        if (_bankAlive != null) {
                            _bankAlive.setListener(null);
                            _bankAlive.closeFromServer();
                        }


                        String currentHeart = "";
                        try {
                            // The token is URL-encoded for the query string; if encoding throws,
                            // the parameter is sent empty.
                            currentHeart = URLEncoder.encode(AppUtils.getAnyToken(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The signature parameter is username, Android id and app key, in that
                        // order, joined by AppUtils.joinWithDollar.
                        Vector sequenceElements = new Vector();

                        sequenceElements.add(AppUtils.getPrefString("username_tv", ""));
                        sequenceElements.add(AppUtils.getAndroidId(DeviceInfo2.currentActivity));
                        sequenceElements.add(Endpoints.getAppKey());
                        String val = AppUtils.joinWithDollar(sequenceElements);
                        // Server channel that pushes the payment result while the web page is open
                        String contentUrl = AppUtils.getPrefString("notifyUrl", "") + "?access_token=" + currentHeart + "&username=" + AppUtils.getPrefString("username_tv", "")
                                + "&" + Endpoints.getDeviceIdParam() + "=" + AppUtils.getAndroidId(DeviceInfo2.currentActivity) + "&" + Endpoints.getSignatureParam() + "=" + val + "&"
                                + Endpoints.getVersionParam() + "=" + AppUtils.getVersionCode() + "&" + Endpoints.getAppPlatformParam() + "=" + AppUtils.getAppPlatform() + "&" + Endpoints.getPlatformParam() + "=" + AppUtils.getPlatform();
                        // The field is assigned before the listener is set and connect is called,
                        // so the identity checks in the callbacks match this client.
                        _bankAlive = new EventStreamClient(contentUrl);

                        _bankAlive.setListener(new EventStreamClient.Listener() {
                            @Override
                            public void onConnected(EventStreamClient sse) {
                                // Events from a client that has since been replaced or cleared are
                                // ignored.
                                if (sse != _bankAlive) {
                                    return;
                                }
                                // Hiding the loading view is posted to this view's queue; it was
                                // shown just before connect.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();

                                    }
                                });

                            }

                            @Override
                            public void onFailure(EventStreamClient sse) {
                                if (sse != _bankAlive) {
                                    return;
                                }
                                // If the stream fails, the page is abandoned and the tab returns
                                // to the method list.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        setState(STATE_METHODS);
                                    }
                                });
                            }

                            @Override
                            public void onMessage(EventStreamClient sse, final String data) {
                                if (sse != _bankAlive) {
                                    return;
                                }
                                PlaybackUtils.logDebug("onData " + data);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a message whose "cmd" is "buy_package" is handled;
                                        // it has the same data.code shape onPayResult reads, and
                                        // afterwards the stream is closed. Parse errors are caught
                                        // and printed.
                                        try {
                                            JsonWrapper js = new JsonWrapper(data);

                                            if (js.getString("cmd").equals("buy_package")) {
                                                hideLoading();
                                                onPayResult(js);
                                                _bankAlive.closeFromServer();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });


                        // The loading view covers the page until the stream reports it is
                        // connected or has failed.
                        showLoading();
                        _bankAlive.connect();
                    }
                }
            });
        }

        /**
         * STATE_METHODS returns false, so the activity goes back a tab. STATE_WEB also cancels the
         * timeout and closes the stream. STATE_PAY goes back to card-number entry, and the other
         * states return to the method list.
         */
        @Override
        public boolean handleBack() {
            if (state == STATE_METHODS) {
                return false;
            } else if (state == STATE_WEB) {
                PlaybackUtils.getHandler().removeCallbacks(timeoutTask);
                if (_bankAlive != null) {
                    _bankAlive.closeFromServer();
                }
                setState(STATE_METHODS);
                return true;
            } else if (state == STATE_CONFIRM) {
                setState(STATE_METHODS);
                return true;
            } else if (state == STATE_INPUT) {
                setState(STATE_METHODS);
                return true;
            } else if (state == STATE_PAY) {
                setState(STATE_INPUT);
                return true;
            }
            return super.handleBack();
        }

        final TrackingUtils getOuter() {
            return TrackingUtils.this;
        }

        @Override
        public String getTitle() {

            return title;
        }
    }


    /**
     * Needs a tab after the current one: Vector.get throws ArrayIndexOutOfBoundsException
     * otherwise. When the next tab is PayTab and the real amount is positive, its title becomes
     * the formatted amount plus the currency suffix, for example 100000 with grouping.
     */
    private void advanceTab() {
        if (_listTab.get(_currentTab + 1) instanceof PayTab) {
            if (_currentRealAmount > 0) {
                ((PayTab) _listTab.get(_currentTab + 1)).setTitle(AppUtils.formatThousands(_currentRealAmount) + AppUtils.getStringRes(StringIds.currencySuffix));
            }
        }
        showTab(_currentTab + 1);
    }

    /**
     * Out-of-range indexes are ignored, which also stops backTab on the first tab.
     */
    private void showTab(int index) {
        if (index >= _listTab.size() || index < 0) {
            return;
        }
        if (_maxStep < index) {
            _maxStep = index;
        }
        // In the top-up flow the detail panel is hidden on the amount step and shown on PayTab.
        if (_isForMovie) {
            findViewById(ViewIds.detailPanel).setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        }
        _currentTab = index;

        // Tabs before index show their title, the current tab shows it only when it is PayTab (the
        // amount), and later tabs are blank; for example, on PayTab in the package flow the labels
        // are the package name, the month label and the price.
        for (int n = 0; n < _listTab.size(); n++) {
            ((StepView) findViewById(ViewIds.stepView)).setLabel(n, (n < index || (n == index && (_listTab.get(n) instanceof PayTab))) ? _listTab.get(n).getTitle() : "");
            _listTab.get(n).setVisibility(n == index ? View.VISIBLE : View.GONE);
        }
        // onShow runs after visibility is switched, so changes a tab makes to shared views are not
        // overridden by this loop.
        _listTab.get(index).onShow();
        ((StepView) findViewById(ViewIds.stepView)).setIndex(index);
    }

    private void backTab() {
        showTab(_currentTab - 1);
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityPayment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreated() {
        ((BackgroundView) (findViewById(ViewIds.background))).setDefaultBackground();
        // Null when the intent has no "from" extra.
        _from = getIntent().getStringExtra("from");
        // Missing extra means the top-up flow.
        _isForMovie = getIntent().getBooleanExtra("forMovie", true);

        if (!_isForMovie) {
            // RequirementChecker.refreshHdcpLevel runs 500 ms after creation in the package flow
            // only.
            PlaybackUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequirementChecker.refreshHdcpLevel();
                }
            }, 500);

            ((TextView) findViewById(ViewIds.titleText)).setText(AppUtils.getStringRes(StringIds.buyPackageTitle).toUpperCase());

            _listTab.add(new PackageTab(this));
            _listTab.add(new TimeTab(this));
            _listTab.add(new PayTab(this));
        } else {
            ((TextView) findViewById(ViewIds.packageInfoText)).setText("");
            findViewById(ViewIds.detailPanel).setVisibility(View.GONE);
            ((TextView) findViewById(ViewIds.titleText)).setText(AppUtils.getStringRes(StringIds.rechargeTitle).toUpperCase());
            _currentAmount = getIntent().getIntExtra("money", 0);
            _listTab.add(new AmountTab(this));
            _listTab.add(new PayTab(this));

        }
        final Vector<String> labels = new Vector<String>();
        BaseView container = (BaseView) findViewById(ViewIds.tabContainer);
        for (int n = 0; n < _listTab.size(); n++) {
            container.addView(_listTab.get(n), -1, -1);
            labels.add(_listTab.get(n).getTabLabel());
        }

        ((StepView) findViewById(ViewIds.stepView)).setTab(labels);
        // Showing tab 0 starts the first tab's own fetch, either packages or amounts.
        showTab(0);

        // Package flow with a preselected package: a second summary fetch looks for the "choices"
        // code and, if found, repeats what selectPackage does, moving to TimeTab, where a "time"
        // extra then selects the duration and moves on to PayTab.
        if (!_isForMovie) {
            try {
                String choice = getIntent().getStringExtra("choices");
                if (choice != null && choice.length() > 0) {

                    _currentPackId = choice;
                }
                try {
                    String time = getIntent().getStringExtra("time");
                    if (time != null && time.length() > 0) {
                        _targetTimeId = time;
                    }
                } catch (Exception e) {

                }
                ApiRequests.fetchSummary(TrackingUtils.this, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int responseCode, ApiClient apiClient, JsonWrapper responseData) {
                        PlaybackUtils.logDebug("responseCode: " + responseCode + "\n responseData: " + responseData);
                        hideLoading();
                        if (responseCode == 200) {
                            _currentMethorData = responseData.getJson("paymentMethods");
                            JsonWrapper items = responseData.getJson("data");
                            for (int n = 0; n < items.arrayLength(); n++) {
                                if (_currentPackId.equals(items.getJsonAt(n).getString("code"))) {
                                            // Acts only while the user is still on the first tab,
                                            // so a manual choice made before the response arrives
                                            // wins; the loop stops at the first code match.
                                            if (_currentTab == 0) {

                                                JsonWrapper current = items.getJsonAt(n);
                                                showDetail(current);
                                                _listTab.get(0).setTitle(current.getString("name"));
                                                _currentTimeData = current.getJson("times");

                                                _currentPackId = current.getString("code");
                                                _currentPackRequirement = current.getJson("requirements");
                                                _currentDeviceNum = current.getInt("deviceNumber");
                                                TrackingUtils.this._currentAllowMethod = new Vector<Integer>();
                                                if (current.has("allowMethods")) {
                                                    JsonWrapper methods = current.getJson("allowMethods");
                                                    for (int n1 = 0; n1 < methods.arrayLength(); n1++) {
                                                        TrackingUtils.this._currentAllowMethod.add(methods.getIntAt(n1));
                                                    }
                                                }

                                                advanceTab();


                                            }
                                            break;


                                }

                            }


                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Closing the stream here and in onStop keeps the connection from outliving the visible
        // screen.
        if (_bankAlive != null) {
            _bankAlive.closeFromServer();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (_bankAlive != null) {
            _bankAlive.closeFromServer();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int key) {
        // The current tab gets the first chance to consume back; then the previous tab is shown,
        // and on the first tab the key goes to the superclass.
        if (FocusLayout.isBackKey(key)) {
            if (_listTab.get(_currentTab).handleBack())
                return true;
            if (_currentTab > 0) {
                backTab();
                return true;
            }

        }


        return super.onKeyDown(key);
    }


    /**
     * Price is updated only when the item has one, so duration or amount items without "price"
     * leave the last price shown; description is always replaced.
     */
    public void showDetail(JsonWrapper item) {
        if (item.has("price")) {

            ((TextView) findViewById(ViewIds.priceText)).setText(AppUtils.formatThousands(item.getInt("price")) + AppUtils.getStringRes(StringIds.currencySuffix));
        }
        ((TextView) findViewById(ViewIds.descriptionText)).setText(item.getString("description"));

    }


    /**
     * Both overrides return false, so this screen neither shows nor requests popups.
     */
    @Override
    public boolean canShowPopup() {
        return false;
    }


    @Override
    public boolean canRequestPopup() {

        return false;
    }

    /**
     * Sets the static origin tag read by this class; onCreated overwrites it from the intent.
     */
    public static void setFrom(String from) {
        _from = from;
    }


    /**
     * Refreshes session data after every finish, including the one from finishWithResult, which
     * already refreshed once.
     */
    @Override
    public void finish() {
        super.finish();

        SessionManager.refreshAllData();

    }
}
