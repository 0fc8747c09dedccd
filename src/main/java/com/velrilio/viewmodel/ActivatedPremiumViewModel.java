/*
 * Turns a JSON premium activation payload into three localised display strings and publishes them
 * as a PremiumInfo. init must run before setPremiumData, because the strings come from the
 * StringProvider it stores. setPremiumData parses the JSON with Gson and formats the active and
 * expiry times as dd/MM/yyyy dates. It then pushes the result into a LoadingState that observers
 * read through getPremiumInfoMutableLiveData.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.PremiumActivationEntity;
import com.velrilio.model.PremiumInfo;
import com.google.gson.Gson;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.lifecycle.LoadingState;
import com.altevel.obsfucated.res.StringRes;
import com.altevel.obsfucated.viewmodel.BaseViewModel;
import com.altevel.obsfucated.viewmodel.StringProvider;

import java.util.Date;

public class ActivatedPremiumViewModel extends BaseViewModel {
    private final LoadingState<PremiumInfo> premiumInfoMutableLiveData = new LoadingState<>();
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private StringProvider stringProvider;

    public ActivatedPremiumViewModel(Application application) {
        super(application);
    }

    /**
     * Exposed only as LiveData, so outside code can observe it but setState stays inside this
     * class.
     */
    public LiveData<PremiumInfo> getPremiumInfoMutableLiveData() {
        return premiumInfoMutableLiveData;
    }

    @Override
    public void init(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public void setPremiumData(String premiumData) {
        // Null or empty input leaves the published value unchanged, and nothing is parsed.
        if(premiumData != null && !premiumData.isEmpty()) {
            PremiumActivationEntity.PremiumActivation premiumActivationContent = new Gson().fromJson(premiumData, PremiumActivationEntity.PremiumActivation.class);
            // The time is passed to new Date, which takes milliseconds since the epoch, then
            // formatted with DATE_FORMAT. A payload without data makes getData return null and
            // this line throw.
            String activeDate = DrawingUtils.formatDate(new Date(premiumActivationContent.getData().getActiveTime()), DATE_FORMAT);
            String expiredDate = DrawingUtils.formatDate(new Date(premiumActivationContent.getData().getExpiredTime()), DATE_FORMAT);
            // Each field is a full string from a resource template filled with one value, not the
            // raw name or date.
            PremiumInfo premiumInfo = new PremiumInfo(
                    stringProvider.getStr(StringRes.premium_package, premiumActivationContent.getData().getPackName()),
                    stringProvider.getStr(StringRes.premium_activation_date, activeDate),
                    stringProvider.getStr(StringRes.premium_due_date, expiredDate));

            premiumInfoMutableLiveData.setState(premiumInfo);
        }
    }
}
