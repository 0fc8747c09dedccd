/*
 * Fetches plans by id and publishes them in two forms: the response re-serialized as a JSON
 * string, and a list of PlanItem objects for the package popup. getPlans sends the request. On
 * success it parses the response twice, once as SelectionPlanEntity and once as PlanEntity, and
 * maps each non-null plan through getAPackage and getPack. Observers read the results through
 * getPackageLiveData and getPackageLiveDataString.
 */
package com.talribex.sctv.tv.popup.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.SelectionPlanEntity;
import com.talribex.sctv.tv.popup.entites.PlanEntity;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import com.google.gson.Gson;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.lifecycle.LoadingState;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PopupPackageViewModel extends LoadingViewModel {

    private final LoadingState packageLiveData = new LoadingState();
    private final LoadingState<String> packageLiveDataString = new LoadingState<>();
    private final LoadingState plansData = new LoadingState();

    public PopupPackageViewModel(Application application) {
        super(application);
    }

    /**
     * Builds the PlanItem via getPack, then fills the fields the constructor does not take: id,
     * currency text, old price, label, price strings and payment kind.
     */
    private static PlanItem getAPackage(PlanEntity.Plan plan) {
        PlanItem aPackage = PopupPackageViewModel.getPack(plan);

        aPackage.setId(plan.getId());

        // Joins the symbol and unit with a slash, so "$" and "month" give "$/month".
        aPackage.setCurrency(plan.getCurrencySymbol() + "/" + plan.getTimeUnit());

        if (plan.getOldPrice() != null)
            aPackage.setOldPrice(plan.getOldPrice().toString());
        else
            aPackage.setOldPrice(null);


        if (plan.getLabel() != null) {
            aPackage.setLabel(plan.getLabel().getValue());
            aPackage.setLabelTextColor(plan.getLabel().getTextColor());
            aPackage.setLabelBackgroundColor(plan.getLabel().getBackgroundColor());
        }

        // Both strings are set only when present, so a missing value leaves whatever the PlanItem
        // already holds.
        if (plan.getOldPriceString() != null) {
            aPackage.setOldPriceString(plan.getOldPriceString());
        }

        if (plan.getPriceString() != null) {
            aPackage.setPriceString(plan.getPriceString());
        }

        aPackage.setExternalPayment(plan.getType() == SessionManager.StatusCodes.externalPaymentType);

        aPackage.setExternalId(plan.getExternalPurchaseId());

        return aPackage;
    }

    /**
     * Maps tagType to a PlanType and takes the other constructor arguments straight from the plan.
     * The numeric price is turned into text, or left null when absent.
     */
    private static PlanItem getPack(PlanEntity.Plan plan) {
        PlanItem.PlanType type = PlanItem.PlanType.STANDARD;

        switch (plan.getTagType()) {
            case "premium":
                type = PlanItem.PlanType.PREMIUM;
                break;
            case "hightlight":
                type = PlanItem.PlanType.HIGH_LIGHT;
                break;
        }

        String priceString = null;
        if (plan.getPrice() != null)
            priceString = plan.getPrice().toString();

        return new PlanItem(type, plan.getType(), plan.getTimePlanShowPrice(), plan.getName(),
                plan.getLogo(), priceString, plan.getMessageContent(), plan.getDescriptions(), plan.getShowPrice());
    }

    public void getPlans(Vector<String> ids) {
        ApiRequests.fetchPlansByIds(getApplication(), ids, (success, statusCode, client, response) -> {
            if (success) {
                SelectionPlanEntity selectionPlanEntity = new Gson().fromJson(response.toString(),
                        SelectionPlanEntity.class);
                // Posted before the plan list is built, so string observers are updated even when
                // the data block or the plans list is missing.
                packageLiveDataString.setValue(new Gson().toJson(selectionPlanEntity));
                PlanEntity entity = new Gson().fromJson(response.toString(), PlanEntity.class);
                // When any level is null, nothing is posted to packageLiveData and its observers
                // keep the previous list.
                if (entity != null && entity.getData() != null && entity.getData().getPlans() != null) {
                    List<PlanItem> packages = new ArrayList<>();
                    for (PlanEntity.Plan pack : entity.getData().getPlans()) {
                        if (pack != null) {
                            PlanItem aPackage = getAPackage(pack);
                            packages.add(aPackage);
                        }
                    }

                    packageLiveData.setValue(packages);
                }
            } else {
                // On failure neither live value changes; only the error is shown.
                PlaybackUtils.showErrorResponse(response);
            }
        });
    }

    public LiveData getPackageLiveData() {
        return packageLiveData;
    }


    public LiveData<String> getPackageLiveDataString() {
        return packageLiveDataString;
    }
}
