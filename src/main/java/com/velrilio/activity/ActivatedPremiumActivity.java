/*
 * Shows the premium details after activation has succeeded. initData gives the view model a string
 * lookup and the stored activation data, then binds each PremiumInfo the view model publishes into
 * the layout. The back key is swallowed, so the two buttons, one reopening the premium screen and
 * one going home, are the only actions wired here.
 */
package com.velrilio.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.model.PremiumInfo;
import com.velrilio.newbase.NewBaseActivity;
import com.velrilio.viewmodel.ActivatedPremiumViewModel;
import com.altevel.obsfucated.databinding.ActivityActivatedPremiumBinding;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.res.Strings;

public class ActivatedPremiumActivity extends NewBaseActivity<ActivityActivatedPremiumBinding, ActivatedPremiumViewModel> {

    public static final String EXTRA_ACTIVATED = "EXTRA_ACTIVATED";

    @Override
    protected Class<ActivatedPremiumViewModel> getViewModelClass() {
        return ActivatedPremiumViewModel.class;
    }

    @Override
    protected void initData() {
        viewModel.init(this::getString);
        viewModel.setPremiumData(getPremiumActivationData());

        // LiveData delivers values only while this activity is at least started, and drops the
        // observer when the activity is destroyed.
        viewModel.getPremiumInfoMutableLiveData().observe(this, premiumInfo -> binding.setPremiumInfo((PremiumInfo) premiumInfo));
    }

    @Override
    protected void initView() {
        // The toast appears only when the extra is present and true; a missing extra or a false
        // value shows nothing.
        if (getIntent().hasExtra(EXTRA_ACTIVATED) && getIntent().getBooleanExtra(EXTRA_ACTIVATED, false)) {
            PlaybackUtils.showToast(getString(Strings.premium_activated));
        }
        binding.premiumButton.setOnClick(view -> showPremiumScreen(false, false));

        binding.actionButton.setOnClick(view -> PlaybackUtils.gotoHome(""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on this screen
        if (FocusLayout.isBackKey(keyCode)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected ActivityActivatedPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return ActivityActivatedPremiumBinding.inflate(inflater, parent, true);
    }
}
