package com.velrilio.viewmodel;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.PremiumActivationEntity;
import com.velrilio.entity.ResponseEntity;
import com.altevel.obsfucated.common.AppGlobals;
import com.altevel.obsfucated.core.ApiClient;
import com.altevel.obsfucated.core.UiHelper;
import com.google.gson.Gson;
import com.altevel.obsfucated.lifecycle.UpdatableLiveData;
import com.altevel.obsfucated.res.StringRes;
import com.altevel.obsfucated.viewmodel.BaseViewModel;
import com.altevel.obsfucated.viewmodel.StringProvider;

public class PremiumViewModel extends BaseViewModel {
    private final UpdatableLiveData<String> messageLiveData = new UpdatableLiveData<>();
    private final UpdatableLiveData<ResponseEntity> activatedStatus = new UpdatableLiveData<>();
    private final UpdatableLiveData<String> showOTP = new UpdatableLiveData<>();
    private StringProvider stringProvider;
    /**
     * Saved by activate so reActivate and verifyReActivation can send it again; both do nothing
     * while it is null or empty.
     */
    private String activationCode;
    /**
     * Status codes read from the response body; 3000 makes a reactivation reply show its message
     * instead of going on to the next step.
     */
    public static final int REACTIVATION_ERROR_CODE = 3000;
    public static final int ACTIVATED_ON_ANOTHER_DEVICE_CODE = 3001;

    /**
     * Concrete subclass used where only the shared status and message fields are needed.
     */
    public static class Response extends ResponseEntity {
    }

    public void activate(String activationCode) {
        this.activationCode = activationCode;
        UiHelper.showLoading();

        ApiClient.activatePremium(AppGlobals.context, activationCode, (isSuccessful, statusCode, message,content) -> {

            // Loading is hidden first, so it clears on every outcome of the call.
            UiHelper.hideLoading();

            ResponseEntity activationResponse = new Gson().fromJson(content.toString(), Response.class);

            // A reply without a status goes to messageLiveData and is never treated as a success.
            if(activationResponse.getStatus()==null){
                messageLiveData.update(activationResponse.getMessage());
            } else {
                switch (activationResponse.getStatus()) {
                    // Status 0 is the only activate outcome that passes full activation data to
                    // activatedStatus.
                    case 0:
                        PremiumActivationEntity.PremiumActivation premiumActivationEntity = new Gson().fromJson(content.toString(), PremiumActivationEntity.PremiumActivation.class);
                        activatedStatus.update(premiumActivationEntity);
                        break;
                    // 3001 also lands in activatedStatus, so observers there must tell it apart
                    // from status 0 by its empty activation data.
                    case ACTIVATED_ON_ANOTHER_DEVICE_CODE:
                        // Only the message is passed on, the activation data stays empty
                        ResponseEntity responseEntity = new PremiumActivationEntity.PremiumActivation();
                        responseEntity.setMessage(activationResponse.getMessage());
                        activatedStatus.update(responseEntity);
                        break;
                    // Every other status, 3000 included, is shown only as a message.
                    default:
                        messageLiveData.update(activationResponse.getMessage());
                        break;
                }
            }

        });

    }

    /**
     * Receives both the status 0 result and the message-only 3001 result from activate, plus the
     * result of verifyReActivation.
     */
    public UpdatableLiveData<ResponseEntity> getActivatedStatus() {
        return activatedStatus;
    }

    public LiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public LiveData<String> getShowOTP() {
        return showOTP;
    }

    @Override
    public void init(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    /**
     * Requests the OTP step; a status other than 3000 on a successful call shows the OTP prompt,
     * and any other reply shows its message.
     */
    public void reActivate(String otp) {
        if(activationCode != null && !activationCode.isEmpty()) {
            UiHelper.showLoading();
            ApiClient.reActivatePremium(AppGlobals.context,
                    activationCode, otp, (isSuccessful, statusCode, message, content) -> {
                        UiHelper.hideLoading();
                        ResponseEntity reActivationResponse = new Gson().fromJson(content.toString(), Response.class);

                        if (reActivationResponse.getStatus() == null) {
                            messageLiveData.update(reActivationResponse.getMessage());
                        } else {

                            if (reActivationResponse.getStatus() != REACTIVATION_ERROR_CODE && isSuccessful)
                                showOTP.update(stringProvider.getStr(StringRes.premium_otp_prompt));
                            else
                                messageLiveData.update(reActivationResponse.getMessage());
                        }
                    });

        }
    }

    /**
     * Final OTP check; on success the reply becomes full activation data in activatedStatus, the
     * same as status 0 in activate.
     */
    public void verifyReActivation(String otp) {
        if(activationCode != null && !activationCode.isEmpty()) {
            UiHelper.showLoading();

            ApiClient.verifyPremiumReActivation(AppGlobals.context,
                    activationCode,
                    otp, (isSuccessful, statusCode, message, content) -> {
                        UiHelper.hideLoading();
                        ResponseEntity reActivationResponse = new Gson().fromJson(content.toString(), Response.class);
                        if (reActivationResponse.getStatus() == null) {
                            messageLiveData.update(reActivationResponse.getMessage());
                        } else {
                            if (reActivationResponse.getStatus() != REACTIVATION_ERROR_CODE && isSuccessful) {
                                PremiumActivationEntity.PremiumActivation premiumActivationEntity = new Gson().fromJson(content.toString(), PremiumActivationEntity.PremiumActivation.class);
                                activatedStatus.update(premiumActivationEntity);
                            } else
                                messageLiveData.update(reActivationResponse.getMessage());
                        }
                    });

        }
    }
}
