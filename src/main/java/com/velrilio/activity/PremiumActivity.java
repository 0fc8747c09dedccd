/*
 * Runs a three-step premium activation form on one layout: an 8-character activation code, then an
 * email for reactivation, then a 6-character OTP. showEnterActivationViews and
 * showReActivationViews swap the visible views, input limits, letter case and submit handlers.
 * otpShowing and the activation button's visibility together record which step is shown. Results
 * come back through view-model LiveData: a successful activation is saved as JSON before leaving,
 * a failed one drops to the email step, and an OTP notice moves to the OTP step. The back key
 * walks from OTP to email to code.
 */
package com.velrilio.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.entity.PremiumActivationEntity;
import com.velrilio.newbase.NewBaseActivity;
import com.velrilio.viewmodel.PremiumViewModel;
import com.altevel.obsfucated.adapter.NoteAdapter;
import com.altevel.obsfucated.databinding.ActivityPremiumBinding;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.google.gson.Gson;
import com.altevel.obsfucated.res.Colors;
import com.altevel.obsfucated.res.Strings;
import com.altevel.obsfucated.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PremiumActivity extends NewBaseActivity<ActivityPremiumBinding, PremiumViewModel> {

    private static final int ACTIVATION_CODE_LENGTH = 8;
    private static final int EMAIL_LENGTH = 255;
    private static final int OTP_CODE_LENGTH = 6;

    private boolean otpShowing = false;

    @Override
    protected Class<PremiumViewModel> getViewModelClass() {
        return PremiumViewModel.class;
    }

    @Override
    protected void initData() {
        viewModel.init(this::getString);
        viewModel.getMessageLiveData().observe(this, s -> PlaybackUtils.showToast((String) s));

        // A response with data counts as success. Without data, the user is sent to the email step
        // with an empty field and the server message.
        viewModel.getActivatedStatus().observe(this, premiumActivation -> {
            if (((PremiumActivationEntity.PremiumActivation) premiumActivation).getData() != null) {
                // A plain new Gson serialises every non-transient field, so the Expose marks do
                // not narrow what is stored.
                savePremiumActivationData(new Gson().toJson(premiumActivation));
                finish();
                showPremiumScreen(true, true);
            } else {
                showReActivationViews("", false);
                PlaybackUtils.showToast(((PremiumActivationEntity.PremiumActivation) premiumActivation).getMessage());
            }

        });

        viewModel.getShowOTP().observe(this, otp -> {
            if (otp != null) {
                // This runs while inputText still holds the email sent to reActivate. That text is
                // passed on and shown in emailText, and the input is then cleared for the OTP.
                showReActivationViews(binding.inputText.getText().toString(), true);
                PlaybackUtils.showToast((String) otp);
            }
        });
    }

    @Override
    protected void initView() {
        showEnterActivationViews();

        List<String> notes = new ArrayList<>();
        notes.add(getString(Strings.premium_note_first));
        notes.add(getString(Strings.premium_note_second));
        notes.add(getString(Strings.premium_note_third));
        notes.add(getString(Strings.premium_note_fourth));
        NoteAdapter adapter = new NoteAdapter(notes);
        binding.noteList.setAdapter(adapter);
        // The on-screen keyboard types into inputText, which each step reconfigures.
        binding.keyboard.setTarget(binding.inputText);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back on the email step (code views hidden, no OTP) returns to code entry. Back on the
        // OTP step returns to the email step, refilling it from emailText. On code entry the base
        // class handles the key.
        if (FocusLayout.isBackKey(keyCode) && !enterActivationViewsShowing() && !otpShowing) {
            showEnterActivationViews();
            return true;
        } else if (FocusLayout.isBackKey(keyCode) && otpShowing) {
            showReActivationViews(binding.emailText.getText().toString(), false);
            return true;
        } else
            return super.onKeyDown(keyCode);
    }

    private void showEnterActivationViews() {
        // otpShowing must be cleared here, or onKeyDown would keep treating back as leaving the
        // OTP step.
        otpShowing = false;
        setEnableQuickMenu(true);
        DrawingUtils.setVisible(binding.reactivationNote, false);
        DrawingUtils.setVisible(binding.submitButton, false);
        DrawingUtils.setVisible(binding.backButton, false);
        DrawingUtils.setVisible(binding.activateButton, true);
        DrawingUtils.setVisible(binding.activationInfo, true);

        binding.titleText.setText(Strings.activation_title);

        binding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ACTIVATION_CODE_LENGTH)});
        binding.inputText.setAllCaps(true);
        binding.inputText.setHint(Strings.activation_code_hint);
        binding.inputText.setText("");
        // Each call replaces the previous click listener, so only the current handler is live.
        binding.activateButton.setOnClick(v -> {
            // With the 8-character filter this means exactly 8 characters; for example, a
            // 7-character code gets the invalid-code toast and sends no request.
            if (!TextUtils.isEmpty(binding.inputText.getText()) && binding.inputText.length() >= ACTIVATION_CODE_LENGTH) {
                viewModel.activate(binding.inputText.getText().toString());
            } else {
                PlaybackUtils.showToast(getString(Strings.invalid_activation_code));
            }
        });
        binding.activateButton.linkTop(binding.keyboard, true);
        binding.keyboard.setLowercaseAll(false);
        binding.keyboard.updateKeys();
        binding.keyboard.setCurrentFocus(0);
        binding.keyboard.takeFocus();

        binding.activateButton.setFocusable(false);
        binding.activateButton.refresh();

    }

    private void showReActivationViews(String content, boolean otpShow) {
        // otpShow selects the step (false shows email entry, true shows OTP entry) and is also
        // kept in otpShowing for onKeyDown.
        otpShowing = otpShow;
        DrawingUtils.setVisible(binding.activationInfo, false);
        DrawingUtils.setVisible(binding.activateButton, false);
        DrawingUtils.setVisible(binding.reactivationNote, true);
        DrawingUtils.setVisible(binding.submitButton, true);

        binding.titleText.setText(Strings.reactivation_title);

        // The back button is only made visible on the email step, where it returns to code entry.
        binding.backButton.setOnClickViewListener(v -> {
            showEnterActivationViews();
        });
        if (!otpShow) {
            // Email step: the quick menu is disabled, case is kept as typed, and up to 255
            // characters are allowed. content refills the field, for example when backing out of
            // the OTP step.
            setEnableQuickMenu(false);
            DrawingUtils.setVisible(binding.emailText, false);
            DrawingUtils.setVisible(binding.backButton, true);
            binding.keyboard.setLowercaseAll(true);
            binding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(EMAIL_LENGTH)});
            binding.inputText.setAllCaps(false);
            binding.inputText.setText(content);
            binding.inputText.setHint(getString(Strings.email_hint));
            binding.reactivationNote.setTextColor(getResources().getColor(Colors.email_note_color));
            binding.reactivationNote.setText(Strings.reactivation_email_note);
        } else {
            // OTP step: content is the email, shown in emailText, while the input is cleared and
            // limited to 6 characters.
            setEnableQuickMenu(true);
            DrawingUtils.setVisible(binding.emailText, true);
            DrawingUtils.setVisible(binding.backButton, false);
            binding.keyboard.setLowercaseAll(false);
            binding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_CODE_LENGTH)});
            binding.inputText.setAllCaps(true);
            binding.inputText.setText("");
            binding.inputText.setHint(Strings.otp_hint);
            binding.emailText.setText(content);
            binding.reactivationNote.setTextColor(getResources().getColor(Colors.otp_note_color));
            binding.reactivationNote.setText(Strings.reactivation_otp_note);
        }

        // The lambda captures otpShow, so the submit action stays tied to the step chosen when
        // this method last ran.
        binding.submitButton.setOnClick(v -> {
            if (!otpShow) {
                if (!UiUtils.isValidEmail(binding.inputText.getText().toString())) {
                    PlaybackUtils.showToast(getString(Strings.invalid_email));
                } else {
                    viewModel.reActivate(binding.inputText.getText().toString());
                }
            } else {
                // Length is checked before content. Fewer than 6 characters gives the required
                // toast, while 6 characters that isValidOtp rejects give the invalid toast.
                if (!TextUtils.isEmpty(binding.inputText.getText()) && binding.inputText.length() >= OTP_CODE_LENGTH) {
                    if (!UiUtils.isValidOtp(binding.inputText.getText().toString())) {
                        PlaybackUtils.showToast(getString(Strings.invalid_otp));
                    } else {
                        viewModel.verifyReActivation(binding.inputText.getText().toString());
                    }
                } else {
                    PlaybackUtils.showToast(getString(Strings.otp_required));
                }
            }

        });

        binding.submitButton.linkTop(binding.keyboard, true);
        binding.keyboard.updateKeys();
        binding.keyboard.setCurrentFocus(0);
        binding.keyboard.takeFocus();

        binding.submitButton.setFocusable(false);
        binding.submitButton.refresh();
    }

    /**
     * Code entry is the only step that shows activateButton, so its visibility identifies that
     * step.
     */
    private boolean enterActivationViewsShowing() {
        return binding.activateButton.getVisibility() == View.VISIBLE;
    }

    @Override
    protected ActivityPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return ActivityPremiumBinding.inflate(inflater, parent, true);
    }
}
