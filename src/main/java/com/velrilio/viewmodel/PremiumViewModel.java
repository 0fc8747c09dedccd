/*
 * Drives premium activation in three network steps and reports the outcome through three
 * LoadingState streams. activate stores the code and asks ApiClient to activate it. reActivate and
 * verifyReActivation reuse that stored code with an OTP, and do nothing until activate has stored
 * a non-empty code. Each call shows a loading screen, hides it in the callback and parses the
 * response body with Gson. It then publishes activation data to activatedStatus, an OTP prompt to
 * showOTP, or a server message to messageLiveData. init must run before reActivate's success path,
 * which reads the prompt from the stored StringProvider.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.PremiumActivationEntity;
import com.velrilio.entity.ResponseEntity;
import com.altevel.obsfucated.core.ApiClient;
import com.google.gson.Gson;
import com.altevel.obsfucated.lifecycle.LoadingState;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.res.StringRes;
import com.altevel.obsfucated.viewmodel.BaseViewModel;
import com.altevel.obsfucated.viewmodel.StringProvider;

public class PremiumViewModel extends BaseViewModel {
    private final LoadingState<String> messageLiveData = new LoadingState<>();
    private final LoadingState<ResponseEntity> activatedStatus = new LoadingState<>();
    private final LoadingState<String> showOTP = new LoadingState<>();
    private StringProvider stringProvider;
    private String activationCode;
    /**
     * Status for which reActivate and verifyReActivation show the server message instead of
     * proceeding.
     */
    public static final int REACTIVATION_ERROR_CODE = 3000;
    /**
     * Status for which activate publishes an empty activation entity carrying only the server
     * message.
     */
    public static final int ACTIVATED_ON_ANOTHER_DEVICE_CODE = 3001;

    /**
     * Empty subclass used as the Gson target when only the status and message of a response are
     * read.
     */
    public static class Response extends ResponseEntity {
    }

    public PremiumViewModel(Application application) {
        super(application);
    }

    public void activate(String activationCode) {
        // Stored before the request, so reActivate and verifyReActivation can send the same code
        // later. It is kept even if activation fails.
        this.activationCode = activationCode;
        PlaybackUtils.showLoadingScreen();

        // The callback's content is converted with toString and parsed; isSuccessful, statusCode
        // and message are not read here.
        ApiClient.activatePremium(getApplication(), activationCode, (isSuccessful, statusCode, message,content) -> {

            PlaybackUtils.hideLoadingIndicator();

            // This first parse only reads status and message. A full PremiumActivation parse
            // happens only for status 0.
            ResponseEntity activationResponse = new Gson().fromJson(content.toString(), Response.class);

            // A missing status is treated as a failure, and its message is shown.
            if(activationResponse.getStatus()==null){
                messageLiveData.setState(activationResponse.getMessage());
            } else {
                switch (activationResponse.getStatus()) {
                    // Status 0 is success. The same body is parsed again as PremiumActivation, so
                    // observers of activatedStatus get the activation data.
                    case 0:
                        PremiumActivationEntity.PremiumActivation premiumActivationEntity = new Gson().fromJson(content.toString(), PremiumActivationEntity.PremiumActivation.class);
                        activatedStatus.setState(premiumActivationEntity);
                        break;
                    case ACTIVATED_ON_ANOTHER_DEVICE_CODE:
                        // Only the message is passed on, the activation data stays empty
                        ResponseEntity responseEntity = new PremiumActivationEntity.PremiumActivation();
                        responseEntity.setMessage(activationResponse.getMessage());
                        activatedStatus.setState(responseEntity);
                        break;
                    // Any other status, including REACTIVATION_ERROR_CODE, only shows the server's
                    // message.
                    default:
                        messageLiveData.setState(activationResponse.getMessage());
                        break;
                }
            }

        });

    }

    /**
     * Returns the LoadingState itself, unlike the other getters, which expose only LiveData.
     */
    public LoadingState<ResponseEntity> getActivatedStatus() {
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
     * Sends the stored code with the given OTP, and on acceptance publishes the OTP prompt string.
     * Without a prior activate call, nothing is sent and nothing is published.
     */
    public void reActivate(String otp) {
        if(activationCode != null && !activationCode.isEmpty()) {
            PlaybackUtils.showLoadingScreen();
            ApiClient.reActivatePremium(getApplication(),
                    activationCode, otp, (isSuccessful, statusCode, message, content) -> {
                        PlaybackUtils.hideLoadingIndicator();
                        ResponseEntity reActivationResponse = new Gson().fromJson(content.toString(), Response.class);

                        if (reActivationResponse.getStatus() == null) {
                            messageLiveData.setState(reActivationResponse.getMessage());
                        } else {

                            // Both conditions must hold. For example, status 0 with isSuccessful
                            // false still ends in messageLiveData, and so does status 3000 with
                            // isSuccessful true.
                            if (reActivationResponse.getStatus() != REACTIVATION_ERROR_CODE && isSuccessful)
                                showOTP.setState(stringProvider.getStr(StringRes.premium_otp_prompt));
                            else
                                messageLiveData.setState(reActivationResponse.getMessage());
                        }
                    });

        }
    }

    /**
     * Step after reActivate that sends the code and OTP again. If accepted, it publishes the
     * parsed activation to activatedStatus, the same stream activate uses on success.
     */
    public void verifyReActivation(String otp) {
        if(activationCode != null && !activationCode.isEmpty()) {
            PlaybackUtils.showLoadingScreen();

            ApiClient.verifyPremiumReActivation(getApplication(),
                    activationCode,
                    otp, (isSuccessful, statusCode, message, content) -> {
                        PlaybackUtils.hideLoadingIndicator();
                        ResponseEntity reActivationResponse = new Gson().fromJson(content.toString(), Response.class);
                        if (reActivationResponse.getStatus() == null) {
                            messageLiveData.setState(reActivationResponse.getMessage());
                        } else {
                            // Any status other than REACTIVATION_ERROR_CODE, together with
                            // isSuccessful true, counts as accepted, and the body is parsed as
                            // activation data.
                            if (reActivationResponse.getStatus() != REACTIVATION_ERROR_CODE && isSuccessful) {
                                PremiumActivationEntity.PremiumActivation premiumActivationEntity = new Gson().fromJson(content.toString(), PremiumActivationEntity.PremiumActivation.class);
                                activatedStatus.setState(premiumActivationEntity);
                            } else
                                messageLiveData.setState(reActivationResponse.getMessage());
                        }
                    });

        }
    }
}
