/*
 * Runs the checkout steps for the package in the shared payment view model inside one child
 * container: time plan selection, then payment method selection, then the payment web page. Two
 * included layouts take turns on screen, paymentButton during time selection and paymentContainer
 * during payment selection; each sums up the chosen package, plan and price. LiveData results from
 * the view model move the flow along. The flags loadPaymentMethodsCalled and createPaymentCalled,
 * plus the view model's own select flags, stop a value already held when observation starts from
 * acting before this fragment asks for it. Keys go to the current child fragment only while it has
 * focus.
 */
package com.velrilio.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.activity.PaymentPlansActivity;
import com.velrilio.model.PaymentMethod;
import com.velrilio.model.TimeSelectionModel;
import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.altevel.obsfucated.binding.DetailBinding2;
import com.altevel.obsfucated.binding.PaymentContainerBinding;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.StringIds;

public class PaymentAndTimeSelectionFragment extends BaseFragment<PaymentContainerBinding, SharedPaymentPlansViewModel> {

    private final boolean hideNextAndPaymentButton = true;
    private TimeSelectionFragment timeSelectionFragment;
    private PaymentSelectionFragment paymentSelectionFragment;
    /**
     * Child fragment currently shown in headerView; focusCurrentFragment and onKeyDown need it to
     * be set.
     */
    private BaseFragment currentFragment;
    private OnNextButtonClickListener onNextButtonClickListener;
    private boolean loadPaymentMethodsCalled = false;
    private boolean createPaymentCalled = false;
    /**
     * Set after the first time plan update, so pending bindings are executed immediately from the
     * second update on.
     */
    private boolean needToExecutePendingBindings = false;
    /**
     * Kept so that a new web view URL cancels the timeout scheduled for the previous one.
     */
    private Runnable expireRunnable;

    private void focusCurrentFragment() {
        // Both buttons lose focus first, so only the child fragment shows focus.
        binding.paymentButton.continueButton.unfocusAll();
        binding.paymentContainer.actionButton.unfocusAll();
        currentFragment.setFocused(true);
        currentFragment.onFocus();
    }

    @Override
    protected void initView() {

        // Logged-in users see the policy text and others see the temporary text, both rendered as
        // HTML.
        String description = PlaybackUtils.isLoggedIn() ? SessionManager.getPolicyText() : SessionManager.getTempText();
        Spanned spanned = getHtml(description);
        binding.paymentContainer.valueText.setText(spanned);
        // The buttons are not focusable; their click handlers call the view model and set the flag
        // that its observer checks.
        binding.paymentButton.continueButton.setFocusable(false);
        binding.paymentButton.continueButton.setTextStyle(Typeface.BOLD);
        binding.paymentContainer.actionButton.setFocusable(false);
        binding.paymentContainer.actionButton.setTextStyle(Typeface.BOLD);
        binding.paymentButton.continueButton.setOnClick(v -> {
            viewModel.loadPaymentMethods();
            loadPaymentMethodsCalled = true;
        });
        binding.paymentContainer.actionButton.setOnClick(v -> {
            viewModel.createPayment();
            createPaymentCalled = true;
        });
        updateLayoutPaymentTitle(binding.paymentButton.paymentInfo);
        updateLayoutPaymentTitle(binding.paymentContainer.paymentInfo);
        binding.paymentContainer.titleAndValue.setFirstText(getString(StringIds.paymentMethodTitle));
        binding.paymentContainer.paymentInfo.infoRow.secondView.setMaxWidth(DeviceInfo2.scale(500));
        binding.paymentButton.paymentInfo.infoRow.secondView.setMaxWidth(DeviceInfo2.scale(500));
        binding.paymentContainer.paymentInfo.priceRow.secondView.setMaxWidth(DeviceInfo2.scale(500));
        binding.paymentButton.paymentInfo.priceRow.secondView.setMaxWidth(DeviceInfo2.scale(500));
        // Opens the first step last, after both summary layouts have their labels.
        openTimeSelectionFragment();
    }

    @Override
    protected void initData() {
        // Cleared so that only a time plan or payment method chosen after this point drives the
        // observers below.
        viewModel.setSelectTimeCalled(false);
        viewModel.setPaymentMethodSelectionCalled(false);
        viewModel.getTimeSelectionModelLiveData().observe(this, timeSelectionModel -> {
            if (!viewModel.isSelectTimeCalled()) return;
            updateLayoutPaymentInfo(binding.paymentButton.paymentInfo, timeSelectionModel);
            updateLayoutPaymentInfo(binding.paymentContainer.paymentInfo, timeSelectionModel);
            needToExecutePendingBindings = true;
            // A model that is only focused just refreshes the summaries; one that is not focused
            // moves on to loading payment methods.
            if (!timeSelectionModel.isFocused()) {
                viewModel.loadPaymentMethods();
                loadPaymentMethodsCalled = true;
            }
        });
        viewModel.getPaymentMethodsMutableLiveData().observe(this, paymentMethods -> {
            if (loadPaymentMethodsCalled && onNextButtonClickListener != null) {
                // Cleared so the next openPaymentFragment builds a fresh payment fragment for the
                // new methods; an empty list does not advance.
                paymentSelectionFragment = null;
                if (!paymentMethods.isEmpty()) onNextButtonClickListener.onNextButtonClick();
            }
        });

        viewModel.getPaymentMethodMutableLiveData().observe(this, paymentMethod -> {
            if (!viewModel.isPaymentMethodSelectionCalled()) return;
            updatePaymentMethodInfo(paymentMethod);
            // Same rule as for the time plan: a focused method only updates the summary, and an
            // unfocused one creates the payment.
            if (!paymentMethod.isFocused()) {
                viewModel.createPayment();
                createPaymentCalled = true;
            }
        });
        viewModel.getWebViewUrl().observe(this, s -> {
            if (!createPaymentCalled) return;
            openWebView();
            // Leave the payment screen once the payment link expires
            if (expireRunnable != null) PlaybackUtils.getHandler().removeCallbacks(expireRunnable);
            expireRunnable = () -> {
                if (getActivity() != null && getActivity() instanceof PaymentPlansActivity) {
                    ((PaymentPlansActivity) getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK);
                }
            };
            // expireTime is in seconds. For example, 300 gives a delay of 300000 ms before the
            // back key is sent to PaymentPlansActivity.
            PlaybackUtils.getHandler().postDelayed(expireRunnable, viewModel.getPaymentData().getExpireTime() * 1000);

        });
    }

    private Spanned getHtml(String description) {
        Spanned spanned;
        // API 24 and above take the compact mode flag; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(description);
        }
        return spanned;
    }

    private void updateLayoutPaymentInfo(DetailBinding2 detailBinding, TimeSelectionModel timeSelectionModel) {
        // The user and package names are filled only while empty, whereas plan time, prices,
        // discount, label and money are rewritten on each call.
        if (detailBinding.priceRow.getSecondText() == null || detailBinding.priceRow.getSecondText().isEmpty()) {
            // Temporary users see their user info id, and others see the saved display name, or an
            // empty string when none is stored.
            detailBinding.priceRow.setSecondText(viewModel.getUseTemporaryUser() ? AppUtils.getUserInfoId() : AppUtils.getPrefString("displayUsername", ""));
        }
        DrawingUtils.setVisible(detailBinding.infoRow.getRoot(), viewModel.getSelectedPackage() != null);
        if (viewModel.getSelectedPackage() != null && (detailBinding.infoRow.getSecondText() == null || detailBinding.infoRow.getSecondText().isEmpty())) {
            detailBinding.infoRow.setSecondText(viewModel.getSelectedPackage().getName());
        }
        detailBinding.bottomRow.setSecondText(timeSelectionModel.getTime());
        detailBinding.extraRow.setSecondText(timeSelectionModel.getPriceValue());
        detailBinding.nameRow.setSecondText(timeSelectionModel.getDiscount());
        // The label row is hidden when the plan has no label text.
        DrawingUtils.setVisible(detailBinding.timeRow.getRoot(), timeSelectionModel.getLabel() != null && !timeSelectionModel.getLabel().isEmpty());
        detailBinding.timeRow.setSecondText(timeSelectionModel.getLabel());
        detailBinding.logoRow.setSubtitle(timeSelectionModel.getMoney());
        if (needToExecutePendingBindings) {
            detailBinding.executePendingBindings();
        }
    }

    private void updateLayoutPaymentTitle(DetailBinding2 detailBinding) {
        detailBinding.priceRow.setFirstText(getString(StringIds.priceLabel));
        DrawingUtils.setVisible(detailBinding.infoRow.getRoot(), viewModel.getSelectedPackage() != null);
        detailBinding.infoRow.setFirstText(getString(StringIds.infoLabel));
        detailBinding.bottomRow.setFirstText(getString(StringIds.timeLabel));
        detailBinding.extraRow.setFirstText(getString(StringIds.extraLabel));
        detailBinding.nameRow.setFirstText(getString(StringIds.discountLabel));
        detailBinding.logoRow.setTitle(getString(StringIds.moneyLabel));
    }

    private void updatePaymentMethodInfo(PaymentMethod paymentMethod) {
        binding.paymentContainer.titleAndValue.setSecondText(paymentMethod.getName());
        // INVISIBLE rather than GONE keeps the space of the auto-renew label, so the layout does
        // not shift.
        binding.paymentContainer.labelText.setVisibility(paymentMethod.isAutoRenew() ? View.VISIBLE : View.INVISIBLE);
        // Applies the new bindings now instead of on the next frame.
        binding.paymentContainer.executePendingBindings();
    }

    @Override
    protected PaymentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return PaymentContainerBinding.inflate(inflater, parent, false);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public PaymentSelectionFragment getPaymentSelectionFragment() {
        return paymentSelectionFragment;
    }

    public TimeSelectionFragment getTimeSelectionFragment() {
        return timeSelectionFragment;
    }

    public boolean isCurrentFragmentWebView() {
        return currentFragment != null && currentFragment instanceof PaymentWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasSharedViewModel(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (currentFragment != null) {
            FocusLayout.isRightKey(keyCode);
            FocusLayout.isLeftKey(keyCode);
            // A child fragment that does not hold focus leaves the key to the base handling.
            if (currentFragment.isFocused()) {
                return currentFragment.onKeyDown(keyCode);
            }
        }
        return super.onKeyDown(keyCode);
    }

    public void openPaymentFragment() {
        // Shows the payment layout without its action button and hides the time layout.
        DrawingUtils.setVisible(binding.paymentContainer.getRoot(), true);
        DrawingUtils.setVisible(binding.paymentContainer.actionButton, false);
        DrawingUtils.setVisible(binding.paymentButton.getRoot(), false);
        // The first visit creates the fragment and pushes it on the back stack. A later visit pops
        // the top entry, so it expects the web view to sit directly above the payment fragment.
        if (paymentSelectionFragment == null) {
            paymentSelectionFragment = new PaymentSelectionFragment();
            currentFragment = paymentSelectionFragment;
            currentFragment.setFocused(true);
            openCurrentFragment();
        } else {

            currentFragment = paymentSelectionFragment;
            // Focus is set to false here and restored by focusCurrentFragment, which also calls
            // onFocus.
            currentFragment.setFocused(false);
            getChildFragmentManager().popBackStackImmediate();
        }
        focusCurrentFragment();
    }

    public void openTimeSelectionFragment() {
        DrawingUtils.setVisible(binding.paymentButton.getRoot(), true);
        DrawingUtils.setVisible(binding.paymentContainer.getRoot(), false);
        DrawingUtils.setVisible(binding.paymentButton.continueButton, false);
        // Same pattern as openPaymentFragment: popping the top entry returns to the time fragment
        // only when it is the entry just below.
        if (timeSelectionFragment == null) {
            timeSelectionFragment = new TimeSelectionFragment();
            currentFragment = timeSelectionFragment;
            currentFragment.setFocused(true);
            openCurrentFragment();
        } else {

            currentFragment = timeSelectionFragment;
            currentFragment.setFocused(false);
            getChildFragmentManager().popBackStackImmediate();
        }
        focusCurrentFragment();
    }


    public void openWebView() {
        DrawingUtils.setVisible(binding.paymentContainer.actionButton, false);
        // A new web view fragment is created for every URL and stacked above the payment fragment.
        currentFragment = new PaymentWebViewFragment();
        openCurrentFragment();
        focusCurrentFragment();
    }

    private void openCurrentFragment() {
        // Each step replaces the headerView content and is added to the back stack, so the open
        // methods can pop back to it.
        getChildFragmentManager().beginTransaction().replace(binding.headerView.getId(),
                currentFragment).addToBackStack(null).commit();
    }

    @Override
    protected Class<SharedPaymentPlansViewModel> getViewModelClass() {
        return SharedPaymentPlansViewModel.class;
    }

    /**
     * Tells callers whether payment creation has been requested in this fragment.
     */
    public boolean isCreatePaymentCalled() {
        return createPaymentCalled;
    }

    public void setOnNextButtonClickListener(OnNextButtonClickListener onNextButtonClickListener) {
        this.onNextButtonClickListener = onNextButtonClickListener;
    }

    public interface OnNextButtonClickListener {
        void onNextButtonClick();
    }
}
