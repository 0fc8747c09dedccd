/*
 * Runs a three-step purchase flow (package, then time, then payment method) inside one fragment
 * container, with a row of three tab views that shows progress. initData reads any preset choices
 * from the intent, styles the tabs, loads the plans and registers the view model observers and a
 * push listener. selectTab is the one place that restyles the tabs and swaps fragments, while
 * backTab and onKeyDown walk the flow backwards. When the intent names a package, time or payment
 * method, the observers pick the matching item and drive the view model without user input. A
 * matching push message of type 3 ends the flow through completePurchase.
 */
package com.velrilio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.entity.TrackingLink;
import com.velrilio.fragment.ExternalPaymentFragment;
import com.velrilio.fragment.PackageSelectionFragment;
import com.velrilio.fragment.PaymentAndTimeSelectionFragment;
import com.velrilio.fragment.PaymentWebViewFragment;
import com.velrilio.model.PaymentMethod;
import com.velrilio.model.SelectionPackage;
import com.velrilio.model.TimeSelectionModel;
import com.velrilio.newbase.BaseFragment;
import com.velrilio.newbase.NewBaseActivity;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.binding.BaseLayoutBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

import java.util.List;
import java.util.Objects;

public class PaymentPlansActivity extends NewBaseActivity<BaseLayoutBinding, SharedPaymentPlansViewModel> implements PaymentAndTimeSelectionFragment.OnNextButtonClickListener, PushSocketManager.PackageListener {
    /**
     * Keys read from the TRACKING_DATA object of a push message and copied under the same names
     * into the FINISH_PAYMENT analytics bundle in onSocketPackage.
     */
    public static final String TIME_PLAN = "time_plan";
    public static final String PLAN_ID = "plan_id";
    public static final String PLATFORM = "platform";
    public static final String AMOUNT = "amount";
    public static final String AUTO_RENEW = "auto_renew";
    public static final String PAYMENT_METHOD_ID = "payment_method_id";
    public static final String FINISH_PAYMENT = "finish_payment";

    /**
     * CHOICES, CHOICE_TIME, CHOICE_PAYMENT_METHOD and PAYMENT_PLANS_EXTRA are intent extra keys,
     * read in initData, fetchData and openPackageSelectionFragment.
     */
    public static final String TRACKING_DATA = "trackingData";
    public static final String CHOICES = "choices";
    public static final String CHOICE_TIME = "time";
    public static final String CHOICE_PAYMENT_METHOD = "paymentMethodId";
    public static final String AUTO_CHOICE_PAYMENT_METHOD = "autoChoicePaymentMethod";
    public static final String PAYMENT_PLANS_EXTRA = "plansData";
    /**
     * Only used as DELAY_MILLIS / 5, which gives the 200 ms delay before an automatic payment
     * method choice is applied.
     */
    public static final int DELAY_MILLIS = 1000;
    /**
     * Debounce window for onKeyDown. A key arriving less than 200 ms after the last handled one
     * goes straight to the base class, so it skips the tab navigation.
     */
    private static final long TIME_LIMIT = 200;
    private long mLastClickTime;
    /**
     * Fields of the push payload. A STATUS of 0 counts as success in completePurchase, and
     * TRANS_ID must match the pending payment.
     */
    public static final String STATUS = "status";
    public static final String MESSAGE = "message";
    public static final String TRANS_ID = "transId";
    /**
     * Fragment last put into, or popped back to, the container. Type checks on it decide routing
     * for keys, tabs and push messages.
     */
    private BaseFragment currentFragment;
    /**
     * Created once. Later visits to the first step pop the back stack to reveal it instead of
     * adding a new entry.
     */
    private PackageSelectionFragment packageSelectionFragment;
    private boolean onStopCalled = false;
    /**
     * Set to false when a time list arrives and to true when a tracking link arrives. It decides
     * whether Tab.SECOND opens time selection (three tabs) or the external payment page (two
     * tabs).
     */
    private boolean isExternalPayment = false;
    /**
     * Null until the first selectTab call. backTab does nothing while it is null.
     */
    private Tab currentSelectedTab;
    /**
     * Preset choices taken from the intent. Null or empty means no automatic choice, as the
     * isAutoChoice* checks show.
     */
    private String autoChosenPackage = "";
    private String autoChosenTime = "";
    private String autoChosenPaymentMethod = "";
    /**
     * When true and no explicit payment method id is given, the payment observer picks the first
     * method in the list.
     */
    private Boolean automaticallyChosenPaymentMethod = false;
    private Boolean automaticallyChosenTime = false;
    /**
     * Corner radius shared by every tab background and border, scaled through DeviceInfo2.scale.
     */
    public static final int TAB_ITEM_RADIUS = DeviceInfo2.scale(480);

    public static final int TAB_ITEM_BORDER_WIDTH = DeviceInfo2.scale(2);
    /**
     * Fills the tab container (the parent of the index text) with the accent color. All three
     * gradient stops are the same color, so the linear gradient draws as a solid fill with rounded
     * corners.
     */
    private void setSelectedTabStyle(BaseTextView mTvIndex, BaseTextView mTvTitle) {
        DrawingUtils.applyGradientBackground((View) (mTvIndex).getParent(), 0, new GradientStyle(new ColorStops(ContextCompat.getColor(this, ColorIds.accent), ContextCompat.getColor(this, ColorIds.accent), ContextCompat.getColor(this, ColorIds.accent)), GradientStyle.GradientType.LINEAR, 0), new CornerConfig(TAB_ITEM_RADIUS));
        mTvIndex.setTextColor(ContextCompat.getColor(this, ColorIds.tabSelectedIndexText));
        mTvTitle.setTextColor(ContextCompat.getColor(this, ColorIds.accent));
    }
    /**
     * Draws the tab in its idle look: a solid background with a solid border TAB_ITEM_BORDER_WIDTH
     * wide. Both use three equal gradient stops.
     */
    private void setNormalTabStyle(BaseTextView mTvIndex, BaseTextView mTvTitle) {
        DrawingUtils.applyGradientBorder((View) mTvIndex.getParent(), 0, new GradientStyle(new ColorStops(ContextCompat.getColor(this, ColorIds.tabNormalBackground), ContextCompat.getColor(this, ColorIds.tabNormalBackground), ContextCompat.getColor(this, ColorIds.tabNormalBackground)), GradientStyle.GradientType.LINEAR, 0), new GradientStyle(new ColorStops(ContextCompat.getColor(this, ColorIds.tabNormalBorder), ContextCompat.getColor(this, ColorIds.tabNormalBorder), ContextCompat.getColor(this, ColorIds.tabNormalBorder)), GradientStyle.GradientType.LINEAR, 0), TAB_ITEM_BORDER_WIDTH, new CornerConfig(PaymentPlansActivity.TAB_ITEM_RADIUS));
        mTvIndex.setTextColor(ContextCompat.getColor(this, ColorIds.tabNormalText));
        mTvTitle.setTextColor(ContextCompat.getColor(this, ColorIds.tabNormalText));
    }

    /**
     * Marks a finished step by swapping in a drawable background and blanking the index text. The
     * index color is left as it was.
     */
    private void setActivatedTabBackground(BaseTextView mTvIndex, BaseTextView mTvTitle) {
        View parent = (View) mTvIndex.getParent();
        // The number stays blank until setTextTab or initTabs sets the label again. setTextTab
        // does this when this tab becomes current again.
        mTvIndex.setText("");
        parent.setBackgroundResource(ResourceIds.tabActivatedBackground);
        mTvTitle.setTextColor(ContextCompat.getColor(this, ColorIds.tabActivatedText));
    }
    /**
     * Quick menu is allowed only while the package step is shown, and only if the base class also
     * allows it.
     */
    @Override
    public boolean canShowQuickMenu() {
        return super.canShowQuickMenu() && currentSelectedTab == Tab.FIRST;
    }

    private enum Tab {
        FIRST, SECOND, THIRD
    }

    /**
     * Only Tab.SECOND is renamed by selectTab, switching between the time title and the payment
     * title for the external flow.
     */
    private void changeTitleTab(Tab tab, String title) {
        switch (tab) {
            case FIRST:
                binding.firstTab.setValue(title);
                break;
            case SECOND:
                binding.secondTab.setValue(title);
                break;
            case THIRD:
                binding.thirdTab.setValue(title);
                break;
        }
    }

    private void activateTab(Tab tab) {
        switch (tab) {
            case FIRST:
                setActivatedTabBackground(binding.firstTab.titleText, binding.firstTab.bodyText);
                break;
            case SECOND:
                setActivatedTabBackground(binding.secondTab.titleText, binding.secondTab.bodyText);
                break;
            case THIRD:
                setActivatedTabBackground(binding.thirdTab.titleText, binding.thirdTab.bodyText);
                break;
        }
    }

    /**
     * TWO_TAB hides the third tab entirely. THREE_TAB shows it again when the flow returns to the
     * internal path.
     */
    private void setTabMode(TabMode tabMode) {
        switch (tabMode) {
            case TWO_TAB:
                DrawingUtils.setVisible(binding.thirdTab.getRoot(), false);
                break;
            case THREE_TAB:
                DrawingUtils.setVisible(binding.thirdTab.getRoot(), true);
                break;
        }
    }

    /**
     * Index label for each step. The default branch returns null and cannot be reached with the
     * three enum values.
     */
    private String getTabNumber(Tab tab) {
        switch (tab) {
            case FIRST:
                return getString(StringIds.tabNumberFirst);
            case SECOND:
                return getString(StringIds.tabNumberSecond);
            case THIRD:
                return getString(StringIds.tabNumberThird);
            default:
                return null;
        }
    }

    /**
     * Restores the number label of the current tab only. This undoes the blanking done by
     * setActivatedTabBackground when the user steps back to that tab.
     */
    private void setTextTab() {
        switch (currentSelectedTab) {
            case FIRST:
                binding.firstTab.setLabel(getTabNumber(Tab.FIRST));
                break;
            case SECOND:
                binding.secondTab.setLabel(getTabNumber(Tab.SECOND));
                break;
            case THIRD:
                binding.thirdTab.setLabel(getTabNumber(Tab.THIRD));
                break;
        }
    }

    private enum TabMode {
        TWO_TAB, THREE_TAB
    }

    /**
     * Without a preset package, selecting Tab.FIRST loads the plans through
     * openPackageSelectionFragment. With one, the plans are loaded here and searched by id right
     * away. If the package LiveData still holds null at that point, the search is skipped and no
     * tab is selected here.
     */
    private void fetchData() {
        if (!isAutoChoicePackage()) selectTab(Tab.FIRST);
        else viewModel.setPlansData(getIntent().getStringExtra(PAYMENT_PLANS_EXTRA));
        if (isAutoChoicePackage() && viewModel.getPackageLiveData().getValue() != null) {
            boolean isPackageSelected = false;
            for (PlanItem p : viewModel.getPackageLiveData().getValue()) {
                if (p.getId().equals(autoChosenPackage)) {
                    viewModel.setSelectedPackage(p);
                    isPackageSelected = true;
                    if (!p.isExternalPayment()) {
                        // An internal package requests its time plans and an external one requests
                        // a tracking link. Either callback only shows Tab.FIRST. The next step is
                        // then triggered by the time list or tracking link observer.
                        viewModel.getTimePlans(p.getId(), new Runnable() {
                            @Override
                            public void run() {
                                selectTab(Tab.FIRST);
                            }
                        });
                    } else {
                        viewModel.getTrackingLink(p.getId(), p.getExternalId(), new Runnable() {
                            @Override
                            public void run() {
                                selectTab(Tab.FIRST);
                            }
                        });
                    }
                    // Only the first package whose id matches is used.
                    break;
                }
            }
            // A preset package id that is missing from the plans closes the screen.
            if (!isPackageSelected) finish();
        }
    }

    /**
     * Resets all three tabs to the idle style, with number labels and the default step titles.
     */
    private void initTabs() {
        setNormalTabStyle(binding.firstTab.titleText, binding.firstTab.bodyText);
        setNormalTabStyle(binding.secondTab.titleText, binding.secondTab.bodyText);
        setNormalTabStyle(binding.thirdTab.titleText, binding.thirdTab.bodyText);
        binding.firstTab.setLabel(getTabNumber(Tab.FIRST));
        binding.secondTab.setLabel(getTabNumber(Tab.SECOND));
        binding.thirdTab.setLabel(getTabNumber(Tab.THIRD));
        binding.firstTab.setValue(getString(StringIds.packageTabTitle));
        binding.secondTab.setValue(getString(StringIds.timeTabTitle));
        binding.thirdTab.setValue(getString(StringIds.paymentTabTitle));
    }

    /**
     * On success, refreshes session data, sets RESULT_OK, logs in the temporary user if one was
     * used, then shows either the promo popup or a plain dialog. Dismissing either one leads to
     * handlerAfterHidePopupPayment. On failure, shows the message and steps back one tab.
     */
    private void completePurchase(boolean isSuccess, String message, JsonWrapper json) {
        if (isSuccess) {
            SessionManager.refreshAllData();

            Intent data = new Intent();
            data.setData(Uri.parse(""));
            setResult(RESULT_OK, data);

            if (viewModel.getUseTemporaryUser()) {
                // login temp user
                PlaybackUtils.processTemporaryLogin();
            }
            PlaybackUtils.logDebug("completePurchase: " + json);
            // When this returns false, the promo was not shown, so the plain message dialog is
            // used instead. The promo gets the overlay-showing callback and the same dismissal
            // handler.
            if (!PlaybackUtils.showPaymentPromoSuccess(json, getResources().getString(StringIds.paymentPromoMessage),
                    ()-> binding.loadingOverlay.setVisibility(View.VISIBLE), this::handlerAfterHidePopupPayment)) {
                MessageDialog messageDialog = new MessageDialog(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.paymentDialogTitle), message);
                messageDialog.setButtonText(AppUtils.getStringRes(StringIds.dialogButton));
                messageDialog.setMessageCallBack(new MessageDialog.MessageCallback() {
                    @Override
                    public void onMessageCallback(JsonWrapper jsonObject) {
                        handlerAfterHidePopupPayment();
                    }
                });
                // With back press disabled, the button is the only way to close the dialog, and it
                // is what reaches handlerAfterHidePopupPayment. The overlay is shown under the
                // dialog and is not hidden again on this path.
                messageDialog.setCanBackPress(false);
                binding.loadingOverlay.setVisibility(View.VISIBLE);
                messageDialog.show();
            }

        } else {
            MessageDialog messageDialog = new MessageDialog(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.paymentDialogTitle), message);
            messageDialog.setButtonText(AppUtils.getStringRes(StringIds.dialogButton));
            messageDialog.set_canBackPress(false);
            messageDialog.show();
            // From the payment web view, this returns to the payment list and checks the
            // transaction. From the time step, it returns to package selection.
            backTab();
        }
    }

    /**
     * Calls the base class canShowQuickMenu, not this class's override, so the current tab does
     * not matter here. If it is true, a guest session is ensured and the app goes home whatever
     * the response. Otherwise the activity finishes.
     */
    public void handlerAfterHidePopupPayment(){
        boolean val = super.canShowQuickMenu();

        PlaybackUtils.showLoadingScreen();
        if (val)
            SessionManager.ensureGuestSession(DeviceInfo2.currentActivity, new ResponseListener() {
                @Override
                public void onResponse(boolean isSuccess, int responseCode, ApiClient client, JsonWrapper json) {
                    PlaybackUtils.gotoHome("");
                }
            });
        else finish();
    }

    private void observeData() {
        viewModel.getTimeSelectionLiveData().observe(this, o -> {
            List<TimeSelectionModel> tsm = (List<TimeSelectionModel>) o;
            // A time list means the internal flow. The flag must be reset before
            // selectTab(Tab.SECOND) so that the time selection opens instead of the external page.
            isExternalPayment = false;
            int indexFound = -1;
            TimeSelectionModel model = null;
            if (isAutoChoiceTime()) {
                PlaybackUtils.logDebug("observeDataPayment: "+autoChosenTime);
                // Matches the preset time by name and takes the first match.
                for (int i = 0; i < tsm.size(); i++) {
                    TimeSelectionModel t = tsm.get(i);
                    if (Objects.equals(t.getName(), autoChosenTime)) {
                        indexFound = i;
                        model = t;
                        break;
                    }
                }
                // Cleared after one use, even when nothing matched, so later emissions of the time
                // list are not picked automatically.
                autoChosenTime = "";
            }
            selectTab(Tab.SECOND);
            if (model != null) {
                PlaybackUtils.logDebug("observeDataPayment: "+model.getName());
                binding.loadingOverlay.setVisibility(View.VISIBLE);
                showLoading();
                TimeSelectionModel finalModel = model;
                int finalIndexFound = indexFound;
                // After 300 ms, the chosen model is pushed through getTimeSelectionAutoChoice and
                // the list focus moves to it. For example, a match at the third entry moves focus
                // to index 2. currentFragment is checked again inside the delay because it may
                // have changed by then.
                PlaybackUtils.getHandler().postDelayed(()->{
                    viewModel.getTimeSelectionAutoChoice().setValue(finalModel);
                    if (currentFragment instanceof PaymentAndTimeSelectionFragment){
                        PaymentAndTimeSelectionFragment fragment = (PaymentAndTimeSelectionFragment) currentFragment;
                        fragment.getTimeSelectionFragment().getAdapter().updateFocus(finalIndexFound);
                    }
                }, 300);
            }
        });
        // Applies an automatic time choice as if the user had selected it. The loading overlay is
        // hidden here only when no payment method choice is pending, because otherwise the payment
        // observer hides it.
        viewModel.getTimeSelectionAutoChoice().observe(this, o -> {
            TimeSelectionModel model = (TimeSelectionModel) o;
            model.setFocused(false);
            viewModel.setSelectTimeCalled(true);
            viewModel.selectTime(model);
            if (!isAutoChoicePaymentMethod() && !isAutoChoiceFirstPaymentMethod()) {
                PlaybackUtils.getHandler().post(()-> {
                    hideLoading();
                    binding.loadingOverlay.setVisibility(View.GONE);
                });
            }
        });

        viewModel.getPaymentMethodsMutableLiveData().observe(this, o -> {
            List<PaymentMethod> pms = (List<PaymentMethod>) o;
            int indexFound = -1;
            PaymentMethod model = null;
            if (isAutoChoicePaymentMethod() || isAutoChoiceFirstPaymentMethod()) {
                for (int i = 0; i < pms.size(); i++) {
                    PaymentMethod t = pms.get(i);
                    // An explicit id matches at any index. First-method mode, which is only
                    // possible when no id is set, takes index 0. If an explicit id is not in the
                    // list, nothing is chosen.
                    if (Objects.equals(t.getId(), autoChosenPaymentMethod) || (isAutoChoiceFirstPaymentMethod() && i == 0)) {
                        indexFound = i;
                        model = t;
                        break;
                    }
                }
            }
            // Both the preset id and the first-method flag are cleared on every emission, so an
            // automatic choice applies to the first payment list only.
            autoChosenPaymentMethod = "";
            automaticallyChosenPaymentMethod = false;
            if (model != null) {
                PlaybackUtils.logDebug("observeDataPayment: "+model.getName());
                PaymentMethod finalModel = model;
                int finalIndexFound = indexFound;
                // After the 200 ms delay, the method is selected in the view model and focused in
                // the list, and then the loading started by the time step is hidden.
                PlaybackUtils.getHandler().postDelayed(()->{
                    viewModel.setPaymentMethodSelectionCalled(true);
                    finalModel.setFocused(false);
                    viewModel.setPaymentMethod(finalModel);
                    if (currentFragment instanceof PaymentAndTimeSelectionFragment) {
                        PaymentAndTimeSelectionFragment fragment = (PaymentAndTimeSelectionFragment) currentFragment;
                        fragment.getPaymentSelectionFragment().getAdapter().updateFocus(finalIndexFound);
                    }
                    PlaybackUtils.getHandler().post(()-> {
                        hideLoading();
                        binding.loadingOverlay.setVisibility(View.GONE);
                    });
                }, DELAY_MILLIS / 5);
            } else {
                // With no automatic choice, the loading overlay is still hidden, which ends any
                // loading left from the time step.
                PlaybackUtils.getHandler().post(()-> {
                    hideLoading();
                    binding.loadingOverlay.setVisibility(View.GONE);
                });
            }
        });

        viewModel.getTrackingLinkMutableLiveData().observe(this, o -> {
            TrackingLink link = (TrackingLink) o;
            // A tracking link switches the flow to the two-tab external path.
            isExternalPayment = true;
            // opens the external payment fragment
            selectTab(Tab.SECOND);
        });
    }

    @Override
    protected void initData() {
        // The extras must be read before fetchData, because fetchData branches on
        // autoChosenPackage. The package listener is removed again in onDestroy.
        autoChosenPackage = getIntent().getStringExtra(CHOICES);
        autoChosenTime = getIntent().getStringExtra(CHOICE_TIME);
        // A missing payment method extra becomes an empty string. Package and time may stay null,
        // which the isAutoChoice* checks allow for.
        autoChosenPaymentMethod = getIntent().getStringExtra(CHOICE_PAYMENT_METHOD) != null ? getIntent().getStringExtra(CHOICE_PAYMENT_METHOD) : "";
        automaticallyChosenPaymentMethod = false;

        initTabs();
        fetchData();
        observeData();
        PushSocketManager.getInstance().addPackageListener(this);
    }

    @Override
    protected void initView() {
        binding.toolbar.setText(getString(StringIds.paymentPlansTitle));
        // The toolbar icon and text color depend on hasPackage().
        if (hasPackage()){
            binding.toolbar.icon.setImageResource(ResourceIds.toolbarIconPackage);
            binding.toolbar.body.setTextColor(getResources().getColor(ColorIds.toolbarPackageText));
        } else {
            binding.toolbar.icon.setImageResource(ResourceIds.toolbarIconNoPackage);
            binding.toolbar.body.setTextColor(getResources().getColor(ColorIds.accent));
        }
    }

    public boolean isAutoChoicePackage() {
        return autoChosenPackage != null && !autoChosenPackage.isEmpty();
    }

    public boolean isAutoChoiceTime() {
        return autoChosenTime != null && !autoChosenTime.isEmpty();
    }

    public Boolean getAutomaticallyChosenPaymentMethod() {
        return automaticallyChosenPaymentMethod;
    }

    public boolean isAutoChoicePaymentMethod() {
        return autoChosenPaymentMethod != null && !autoChosenPaymentMethod.isEmpty();
    }

    /**
     * True only when there is no explicit method id and the automatic flag is set.
     */
    public boolean isAutoChoiceFirstPaymentMethod() {
        return !isAutoChoicePaymentMethod() && getAutomaticallyChosenPaymentMethod();
    }

    /**
     * Every fragment opened this way adds a back-stack entry. openPackageSelectionFragment and the
     * back navigation depend on these entries being popped.
     */
    private void openCurrentFragment() {
        getFragmentManager().beginTransaction().replace(binding.fragmentContainer.getId(), currentFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The first time, this creates the fragment, pops any existing entry, shows it and loads the
     * plans. Later calls pop one entry to uncover it, which assumes the package fragment sits
     * directly below the current entry.
     */
    private void openPackageSelectionFragment() {
        if (packageSelectionFragment == null) {
            packageSelectionFragment = new PackageSelectionFragment();
            packageSelectionFragment.setItemClickListener((SelectionPackage item) -> {
            });
            currentFragment = packageSelectionFragment;
            if (getFragmentManager() != null)
                getFragmentManager().popBackStackImmediate();
            openCurrentFragment();
            viewModel.setPlansData(getIntent().getStringExtra(PAYMENT_PLANS_EXTRA));
        } else {
            currentFragment = packageSelectionFragment;
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * The combined time/payment fragment is created only when it is not already current. Otherwise
     * it just switches its inner page back to the time list.
     */
    private void openTimeSelectionFragment() {
        if (!(currentFragment instanceof PaymentAndTimeSelectionFragment)) {
            currentFragment = new PaymentAndTimeSelectionFragment();
            ((PaymentAndTimeSelectionFragment) currentFragment).setOnNextButtonClickListener(this);
            openCurrentFragment();
        } else {
            ((PaymentAndTimeSelectionFragment) currentFragment).openTimeSelectionFragment();
        }
    }

    /**
     * Does nothing unless the combined fragment is current. Only that fragment holds the payment
     * step.
     */
    private void openPaymentFragment() {
        if (currentFragment instanceof PaymentAndTimeSelectionFragment) {
            ((PaymentAndTimeSelectionFragment) currentFragment).openPaymentFragment();
        }
    }

    /**
     * Each visit to the external step adds a new instance to the back stack.
     */
    private void openExternalPaymentFragment() {
        currentFragment = new ExternalPaymentFragment();
        openCurrentFragment();
    }

    /**
     * Central navigation step. FIRST shows three tabs with the first one selected. SECOND marks
     * the first as done, resets the third, and picks the internal or external page from
     * isExternalPayment. THIRD marks the first two as done and switches the combined fragment to
     * payment.
     */
    private void selectTab(Tab referTab) {
        currentSelectedTab = referTab;
        setTextTab();
        switch (referTab) {
            case FIRST:
                setTabMode(TabMode.THREE_TAB);
                changeTitleTab(Tab.SECOND, getString(StringIds.timeTabTitle));
                setNormalTabStyle(binding.secondTab.titleText, binding.secondTab.bodyText);
                setNormalTabStyle(binding.thirdTab.titleText, binding.thirdTab.bodyText);
                setSelectedTabStyle(binding.firstTab.titleText, binding.firstTab.bodyText);
                openPackageSelectionFragment();
                break;
            case SECOND:
                setTabMode(!isExternalPayment ? TabMode.THREE_TAB : TabMode.TWO_TAB);
                changeTitleTab(Tab.SECOND, getString(!isExternalPayment ? StringIds.timeTabTitle : StringIds.paymentTabTitle));
                setNormalTabStyle(binding.thirdTab.titleText, binding.thirdTab.bodyText);
                setSelectedTabStyle(binding.secondTab.titleText, binding.secondTab.bodyText);
                activateTab(Tab.FIRST);
                if (!isExternalPayment) {
                    openTimeSelectionFragment();
                } else {
                    openExternalPaymentFragment();
                }
                break;
            case THIRD:
                setSelectedTabStyle(binding.thirdTab.titleText, binding.thirdTab.bodyText);
                activateTab(Tab.FIRST);
                activateTab(Tab.SECOND);
                openPaymentFragment();
                break;
        }
    }

    /**
     * Tab.FIRST has no case here, so backTab does nothing on the first step.
     */
    private void backTab() {
        if (currentSelectedTab != null) {
            switch (currentSelectedTab) {
                case SECOND:
                    selectTab(Tab.FIRST);
                    break;
                case THIRD:
                    // While the payment web view is open, the tab stays THIRD. The payment list is
                    // shown again, the pending transaction is checked (with the temporary user's
                    // token, or an empty one), and the payment data is cleared.
                    if (currentFragment instanceof PaymentAndTimeSelectionFragment &&
                            ((PaymentAndTimeSelectionFragment) currentFragment).getCurrentFragment() instanceof PaymentWebViewFragment) {
                        ((PaymentAndTimeSelectionFragment) currentFragment).openPaymentFragment();
                        boolean isTemporary = viewModel.getUseTemporaryUser();
                        if(viewModel.getPaymentData() != null && viewModel.getPaymentData().getTransId() != null){
                            ApiRequests.checkTransactionWithToken(getApplication(), viewModel.getPaymentData().getTransId(), isTemporary ? AppUtils.getAccessTokenFromTemp() : "", new ResponseListener() {
                                @Override
                                public void onResponse(boolean isSuccess, int responseCode, ApiClient client, JsonWrapper json) {
                                    PlaybackUtils.logDebug("PaymentPlansActivity: "+json);
                                }
                            });
                        }
                        viewModel.setPaymentData(null);
                    } else
                        selectTab(Tab.SECOND);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        PushSocketManager.getInstance().removePackageListener(this);
        super.onDestroy();
    }

    /**
     * Back steps to the previous tab unless the current tab is the root tab. Back on the root tab,
     * and any key with no current fragment, go to the base class. Every other key goes to the
     * current fragment.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < TIME_LIMIT) {
            return super.onKeyDown(keyCode);
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The root tab is SECOND when SessionManager.hasServicePackageTarget() is true, so back on
        // the time step is then passed to the base class instead of returning to package
        // selection.
        Tab currentViewIndex = (SessionManager.hasServicePackageTarget()) ? PaymentPlansActivity.Tab.SECOND : PaymentPlansActivity.Tab.FIRST;
        if (FocusLayout.isBackKey(keyCode) && currentSelectedTab != currentViewIndex) {
            backTab();
            return true;
        }
        if (!FocusLayout.isBackKey(keyCode)) {
            if (currentFragment != null) {
                return currentFragment.onKeyDown(keyCode);
            }
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * Called by the combined fragment when the time step is finished.
     */
    @Override
    public void onNextButtonClick() {
        selectTab(Tab.THIRD);
    }

    @Override
    protected Class<SharedPaymentPlansViewModel> getViewModelClass() {
        return SharedPaymentPlansViewModel.class;
    }

    /**
     * Only type 3 is handled. Every other type returns false.
     */
    @Override
    public boolean onSocketPackage(int type, JsonWrapper objectResult) {
        boolean handled = false;
        switch (type) {
            // payment finished
            case 3:
                handled = true;
                // Analytics are logged for any type 3 message that carries tracking data, before
                // the transaction id is compared.
                if (objectResult.has(TRACKING_DATA)) {
                    JsonWrapper data = objectResult.getJson(TRACKING_DATA);
                    Bundle bundle = new Bundle();
                    if (data.has(PLAN_ID)) {
                        bundle.putString(PLAN_ID, data.getString(PLAN_ID));
                    }
                    if (data.has(TIME_PLAN)) {
                        bundle.putString(TIME_PLAN, data.getString(TIME_PLAN));
                    }
                    if (data.has(PLATFORM)) {
                        bundle.putInt(PLATFORM, data.getInt(PLATFORM));
                    }
                    if (data.has(AMOUNT)) {
                        bundle.putInt(AMOUNT, data.getInt(AMOUNT));
                    }
                    if (data.has(PAYMENT_METHOD_ID)) {
                        bundle.putString(PAYMENT_METHOD_ID, data.getString(PAYMENT_METHOD_ID));
                    }
                    if (data.has(AUTO_RENEW)) {
                        // AUTO_RENEW arrives as an int but is stored in the bundle as a string.
                        bundle.putString(AUTO_RENEW, "" + data.getInt(AUTO_RENEW));
                    }
                    AnalyticsTracker.getInstance().logEvent(FINISH_PAYMENT, bundle);
                }
                int status = objectResult.getInt(STATUS);
                String message = objectResult.getString(MESSAGE);
                String transId = objectResult.getString(TRANS_ID);

                // A transaction id that differs from the pending payment leaves the message
                // unhandled. With no pending payment data, the check is skipped.
                if (viewModel != null && viewModel.getPaymentData() != null &&
                        !viewModel.getPaymentData().getTransId().equals(transId)) {
                    return false;
                }

                // The message is consumed without action unless a payment is in progress on
                // screen. That means either the combined fragment has created a payment and shows
                // its web view, or the external fragment has a non-empty URL.
                if ((currentFragment == null || !(currentFragment instanceof PaymentAndTimeSelectionFragment) ||
                        !((PaymentAndTimeSelectionFragment) currentFragment).isCreatePaymentCalled() ||
                        !((PaymentAndTimeSelectionFragment) currentFragment).isCurrentFragmentWebView()) &&
                        (currentFragment == null || !(currentFragment instanceof ExternalPaymentFragment) ||
                                TextUtils.isEmpty(((ExternalPaymentFragment) currentFragment).getWebViewUrl()))) {
                    return true;
                }
                // Status 0 is success. Any other value shows the message and steps back.
                completePurchase(status == 0, message, objectResult);
                break;
        }
        return handled;
    }

    @Override
    protected void onStop() {
        onStopCalled = true;
        super.onStop();
    }

    /**
     * Attaches the inflated layout directly to the given parent.
     */
    @Override
    protected BaseLayoutBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        return BaseLayoutBinding.inflate(inflater, viewGroup, true);
    }


    /**
     * Returns the raw value, which may be null, or empty once the observers have used it.
     */
    public String getAutoChosenPackage() {
        return autoChosenPackage;
    }

    public String getAutoChosenPaymentMethod() {
        return autoChosenPaymentMethod;
    }

    public String getAutoChosenTime() {
        return autoChosenTime;
    }
}
