/*
 * Drives a plan purchase screen step by step. Plan-list JSON becomes packages and shared
 * description rows. A chosen plan id fetches its time options. The chosen time option fetches
 * payment methods. The chosen method and time option create a payment whose web view URL is
 * published, while getTrackingLink serves a separate path that publishes a tracking link's web
 * view URL. A user who is not logged in is either sent through a login that retries the same call,
 * or given a temporary user, after which useTemporaryUser switches every later request to the
 * token-based endpoints. The expected order is setPlansData, getTimePlans, selectTime,
 * loadPaymentMethods, setPaymentMethod, then createPayment, because later steps read planId and
 * the selections stored by earlier ones.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.PaymentEntity;
import com.velrilio.entity.PaymentMethodEntity;
import com.velrilio.entity.SelectionPlanEntity;
import com.velrilio.entity.TimePlanEntity;
import com.velrilio.entity.TrackingLink;
import com.velrilio.model.PaymentMethod;
import com.velrilio.model.SelectionPackage;
import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.tv.popup.entites.PlanEntity;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import com.google.gson.Gson;
import com.altevel.obsfucated.lifecycle.LoadingState;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

import java.util.ArrayList;
import java.util.List;

public class SharedPaymentPlansViewModel extends LoadingViewModel {

    private final LoadingState<List<SelectionPackage>> packageLiveData = new LoadingState<>();
    private final LoadingState<String> extraDescriptionLiveData = new LoadingState<>();
    private final LoadingState<List<SelectionPackage.Description>> descriptionsLiveData = new LoadingState<>();
    private final LoadingState<List<TimeSelectionModel>> timeSelectionLiveData = new LoadingState<>();
    private final LoadingState timeSelectionAutoChoice = new LoadingState();
    private final LoadingState<TimeSelectionModel> timeSelectionModelLiveData = new LoadingState<>();
    private final LoadingState<PaymentMethod> paymentMethodMutableLiveData = new LoadingState<>();
    private final LoadingState<List<PaymentMethod>> paymentMethodsMutableLiveData = new LoadingState<>();
    private final LoadingState<String> webViewUrl = new LoadingState<>();
    private final LoadingState<TrackingLink> trackingLinkMutableLiveData = new LoadingState<>();

    /**
     * Becomes true once a temporary user has been fetched successfully; nothing in this class sets
     * it back to false, so every later time-plan, payment-method and payment request uses the
     * temporary-token variant.
     */
    private Boolean useTemporaryUser = false;
    private PlanItem selectedPackage;
    /**
     * Stored by getTimePlans and read again by the 402 retry, loadPaymentMethods and
     * createPayment, so getTimePlans must run before those.
     */
    private String planId;
    private PaymentEntity.Data paymentData;
    /**
     * These two flags are raised by selectTime and setPaymentMethod; only their public setters
     * clear them.
     */
    private boolean selectTimeCalled = false;
    private boolean paymentMethodSelectionCalled = false;

    /**
     * Copies id, name, description, promotion and image into a PaymentMethod; auto-renew is true
     * only when the item's value is exactly 1, so 1 gives true and 0, 2 or null all give false.
     */
    private static PaymentMethod getPaymentMethod(PaymentMethodEntity.Item item) {
        PaymentMethod paymentMethod = new PaymentMethod(
                item.getId(),
                item.getName(),
                item.getTextDescription(),
                item.getPromotionInfo(),
                item.getImageDisplay()
        );
        boolean paymentChecked = item.getIsAutoRenew() != null && item.getIsAutoRenew() == 1;
        paymentMethod.setAutoRenew(paymentChecked);
        return paymentMethod;
    }

    public SharedPaymentPlansViewModel(Application application) {
        super(application);
    }

    /**
     * Same as the three-argument form with no failure callback.
     */
    public void getTrackingLink(String id,
                                String externalId) {
        getTrackingLink(id, externalId, null);
    }

    /**
     * Requests a tracking link for a plan and routes the answer to processTrackingLinkData; how
     * the request is authenticated depends on login state and purchase flow.
     */
    public void getTrackingLink(String id,
                                String externalId,
                                Runnable failCallback) {
        if (!PlaybackUtils.isLoggedIn()) {
            // Outside the V2 flow a logged-out user is sent through login, which re-enters this
            // method on success or runs failCallback on failure.
            if (!SessionManager.isPurchaseFlowV2()) {
                PlaybackUtils.ensureLoggedInThen(
                        () -> getTrackingLink(id, externalId, failCallback),
                        () -> {
                            PlaybackUtils.logDebug("getTimePlans fail callback");
                            if (failCallback != null) {
                                failCallback.run();
                            }
                        });
            } else {
                // In the V2 flow with a temporary user already present, the request carries the
                // temporary access token; this path does not raise the loading flag, though the
                // handler lowers it.
                if (useTemporaryUser) {
                    ApiRequests.fetchPlanByType(
                            getApplication(),
                            id,
                            externalId,
                            AppUtils.getAccessTokenFromTemp(),
                            (success, code, apiClient, wrapper) -> processTrackingLinkData(success, wrapper, failCallback)
                    );
                } else {
                    // No temporary user yet: fetch one, then recurse, so the second call takes the
                    // temporary-token branch above.
                    PlaybackUtils.fetchUserTemporary(
                            new ResponseListener() {
                                @Override
                                public void onResponse(boolean success,
                                                       int responseCode,
                                                       ApiClient client,
                                                       JsonWrapper jsonResponse) {
                                    // Set before recursing; otherwise the recursive call would
                                    // fetch a temporary user again in a loop.
                                    useTemporaryUser = true;
                                    getTrackingLink(id, externalId, failCallback);
                                }
                            },
                            new ResponseListener() {
                                @Override
                                public void onResponse(boolean success,
                                                       int responseCode,
                                                       ApiClient client,
                                                       JsonWrapper jsonResponse) {

                                    if (failCallback != null) {
                                        failCallback.run();
                                    }
                                }
                            },
                            0,
                            true,
                            true
                    );
                }
            }
        } else {
            // Logged-in path: an empty token string is passed, and loading is shown until
            // processTrackingLinkData lowers it.
            showLoadingLiveData.setValue(true);
            ApiRequests.fetchPlanByType(
                    getApplication(),
                    id,
                    externalId,
                    "",
                    (success, code, apiClient, wrapper) -> processTrackingLinkData(success, wrapper, failCallback)
            );
        }
    }


    /**
     * Same as the two-argument form with no failure callback.
     */
    public void getTimePlans(String planId) {
        getTimePlans(planId, null);
    }

    /**
     * Unlike getTimePlans' tracking-link counterpart, this checks the V1 flow and skips the login
     * handling entirely once useTemporaryUser is true. Results from either endpoint go to
     * processTimePlans.
     */
    public void getTimePlans(String planId, Runnable getTimePlanFailCallback) {
        // Save the plan ID
        this.planId = planId;

        // Check if the user is logged in or is using a temporary token
        if (!PlaybackUtils.isLoggedIn() && !useTemporaryUser) {
            // V1 decides between a login retry and a temporary user; V2 is not consulted here.
            boolean isPurchasing = SessionManager.isPurchaseFlowV1();
            PlaybackUtils.logDebug("getTimePlans: " + isPurchasing);

            if (isPurchasing) {
                // Attempt a quick login, and retry if successful
                PlaybackUtils.ensureLoggedInThen(
                        () -> getTimePlans(planId, getTimePlanFailCallback),
                        () -> {
                            PlaybackUtils.logDebug("getTimePlans fail callback");
                            if (getTimePlanFailCallback != null) {
                                getTimePlanFailCallback.run();
                            }
                        }
                );
                // The retry happens inside the callback, so returning here keeps an
                // unauthenticated request from being sent now.
                return;
            } else {
                // Fetch a temporary user if the purchase flow is not V1
                PlaybackUtils.fetchUserTemporary(
                        new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int responseCode, ApiClient client, JsonWrapper jsonResponse) {
                                // Set to use a temporary user for future requests
                                useTemporaryUser = true;
                                // Retry plan retrieval with the temporary user
                                getTimePlans(planId, getTimePlanFailCallback);
                            }
                        },
                        new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int responseCode, ApiClient client, JsonWrapper jsonResponse) {
                                // Run the fail callback if temporary token fails
                                if (getTimePlanFailCallback != null) {
                                    getTimePlanFailCallback.run();
                                }
                            }
                        },
                        0,
                        true,
                        true
                );
                // As above, the request is sent only from the success listener once the temporary
                // user exists.
                return;
            }
        }

        // Show loading state
        showLoadingLiveData.setValue(true);

        // Request plan details with either temporary or logged-in user
        if (useTemporaryUser) {
            ApiRequests.fetchPlanWithToken(
                    getApplication(),
                    planId,
                    (success, code, apiClient, wrapper) -> processTimePlans(success, code, wrapper, getTimePlanFailCallback)
            );
        } else {
            ApiRequests.fetchPlanDetail(
                    getApplication(),
                    planId,
                    (success, code, apiClient, wrapper) -> processTimePlans(success, code, wrapper, getTimePlanFailCallback)
            );
        }
    }


    /**
     * Turns each time-plan item into a display model, building text fields from string resources;
     * the result has one model per item, in the same order.
     */
    private List<TimeSelectionModel> convertEntitiesToModels(List<TimePlanEntity.Item> entities) {
        List<TimeSelectionModel> timeSelectionModels = new ArrayList<>();

        for (TimePlanEntity.Item entity : entities) {
            // The third argument joins duration and unit with a space, e.g. 3 and "month" become
            // "3 month".
            TimeSelectionModel model = new TimeSelectionModel(entity.getName(),
                    entity.getTextDescription(),
                    entity.getDuration() + " " + entity.getDurationType());

            // Extract promotion information
            String promotionInfo = entity.getPromotionInfo();
            // A null or empty promotion leaves the model's label unset.
            if (promotionInfo != null && !promotionInfo.isEmpty()) {
                model.setLabel(promotionInfo);
            }
            // Price and old price go through intValue() before widening to long.
            model.setPrice((long) entity.getPrice().intValue());
            model.setPriceString(entity.getPriceString());
            model.setCurrency(entity.getCurrencySymbol());
            model.setOldPrice((long) entity.getOldPrice().intValue());
            model.setOldPriceString(entity.getOldPriceString());
            model.setName(entity.getName());
            // Built from the old price string, not the numeric value, e.g. "120" and "$" give "120
            // $".
            model.setPriceValue(model.getOldPriceString() + " " + model.getCurrency());
            // Discount is price minus old price, so price 80 with old price 100 gives -20,
            // formatted with the thousands-separator resource and then with the currency through
            // PRICE_FORMAT.
            String diffStr = DrawingUtils.formatNumber(model.getPrice() - model.getOldPrice(), getApplication().getString(StringIds.THOUSANDS_SEPARATOR));
            model.setDiscount(getApplication().getString(StringIds.PRICE_FORMAT, diffStr, model.getCurrency()));
            // The displayed money uses the server's price string rather than the truncated numeric
            // price.
            model.setMoney(getApplication().getString(StringIds.PRICE_FORMAT, model.getPriceString(), model.getCurrency()));
            timeSelectionModels.add(model);
        }

        return timeSelectionModels;
    }

    /**
     * Builds the base package with getPack, then overlays currency, old price, label and price
     * strings. A null old price is written as null explicitly, while null price strings leave
     * whatever getPack set.
     */
    public static SelectionPackage getAPackage(SelectionPlanEntity.Plan plan) {
        SelectionPackage aPackage = getPack(plan);
        aPackage.setCurrency(plan.getCurrencySymbol());
        if (plan.getOldPrice() != null) {
            aPackage.setOldPrice(plan.getOldPrice().toString());
        } else {
            aPackage.setOldPrice(null);
        }
        // Label text and both colors are copied only together, and only when a label object
        // exists.
        if (plan.getLabel() != null) {
            aPackage.setLabel(plan.getLabel().getValue());
            aPackage.setLabelTextColor(plan.getLabel().getTextColor());
            aPackage.setLabelBackgroundColor(plan.getLabel().getBackgroundColor());
        }
        if (plan.getOldPriceString() != null) {
            aPackage.setOldPriceString(plan.getOldPriceString());
        }
        if (plan.getPriceString() != null) {
            aPackage.setPriceString(plan.getPriceString());
        }

        return aPackage;
    }

    /**
     * Maps the tag type "premium" to PREMIUM and "hightlight" to HIGH_LIGHT; any other value, or
     * null, gives STANDARD. A null price stays null rather than becoming the text "null".
     */
    private static SelectionPackage getPack(PlanEntity.Plan plan) {
        PlanItem.PlanType type;
        if (plan.getTagType() != null) {
            switch (plan.getTagType()) {
                case "premium":
                    type = PlanItem.PlanType.PREMIUM;
                    break;
                case "hightlight":
                    type = PlanItem.PlanType.HIGH_LIGHT;
                    break;

                default:
                    type = PlanItem.PlanType.STANDARD;
            }
        } else {
            type = PlanItem.PlanType.STANDARD;
        }
        String price = plan.getPrice() == null ? null : plan.getPrice().toString();
        SelectionPackage aPackage = new SelectionPackage(
                type,
                plan.getType(),
                plan.getTimePlanShowPrice(),
                plan.getName(),
                plan.getLogo(),
                price,
                plan.getMessageContent(),
                plan.getDescriptions(),
                plan.getShowPrice()
        );
        // A plan whose type equals 3 is flagged for external payment.
        aPackage.setExternalPayment(plan.getType() == 3);
        aPackage.setExternalId(plan.getExternalPurchaseId());

        return aPackage;
    }

    /**
     * Publishes the shared description rows and the extra description first, then one package per
     * plan, so observers of descriptions may update before packages do.
     */
    private void updatePackageLiveData(SelectionPlanEntity entity) {
        List<SelectionPackage> selectionPackages =
                new ArrayList<>();

        List<SelectionPackage.Description> descriptions = new ArrayList<>();

        PlaybackUtils.logDebug("updatePackageLiveData: " + entity.getData().getDescriptions().size());
        for (SelectionPlanEntity.Description description : entity.getData().getDescriptions()) {
            PlaybackUtils.logDebug("updatePackageLiveData: " + description.getTitle());
            // Entries typed "plan-name" or "plan-price" are left out of the shared rows, which are
            // built with a null second field and false.
            if (!description.getType().equals("plan-name") && !description.getType().equals("plan-price")) {
                descriptions.add(new SelectionPackage.Description(
                        description.getTitle(), null, false
                ));
            }
        }

        descriptionsLiveData.setValue(descriptions);

        extraDescriptionLiveData.setValue(entity.getData().getExtraDescription());


        if (entity.getData() != null) {
            for (SelectionPlanEntity.Plan plan : entity.getData().getPlans()) {
                String id = plan.getId();
                SelectionPackage aPackage = getAPackage(plan);
                aPackage.setId(id);
                aPackage.setTimeUnit(plan.getTimeUnit());
                aPackage.setCurrencySymbolPosition(plan.getCurrencySymbolPosition());
                // Each package maps its own description mapping against the full description list,
                // including the "plan-name" and "plan-price" entries filtered out above.
                aPackage.setDescriptions(plan.getDescriptionMapping(), entity.getData().getDescriptions());
                selectionPackages.add(aPackage);
            }

            packageLiveData.setValue(selectionPackages);
        }
    }

    /**
     * Does nothing until selectTime has stored a time option. It sends the stored planId and that
     * option's name, and the result goes to processPaymentMethodData.
     */
    public void loadPaymentMethods() {
        if (timeSelectionModelLiveData.getValue() == null) {
            return;
        }
        showLoadingLiveData.setValue(true); // Hiển thị trạng thái loading

        // Check if using a temporary user
        if (useTemporaryUser) {
            // Request payment methods with a temporary token
            ApiRequests.updateTimePlanWithToken(
                    getApplication(),
                    planId,
                    ((TimeSelectionModel) timeSelectionModelLiveData.getValue()).getName(),
                    (success, responseCode, client, wrapper) -> processPaymentMethodData(success, wrapper)
            );
        } else {
            // Request payment methods with the logged-in user's token
            ApiRequests.updateTimePlan(
                    getApplication(),
                    planId,
                    ((TimeSelectionModel) timeSelectionModelLiveData.getValue()).getName(),
                    (success, responseCode, client, wrapper) -> processPaymentMethodData(success, wrapper)
            );
        }
    }


    /**
     * Lowers loading first, so both outcomes clear it. On success a missing data array yields an
     * empty list, which triggers the empty-methods toast and is still published so observers see
     * no methods; on failure the previous list is kept.
     */
    public void processPaymentMethodData(Boolean
                                                 success,
                                         JsonWrapper
                                                 response) {
        showLoadingLiveData.setValue(Boolean.FALSE);

        if (success) {
            PaymentMethodEntity entity = new Gson().fromJson(response.
                    toString(), PaymentMethodEntity.class);
            List<PaymentMethod> paymentMethodList = new ArrayList<>();
            if (entity.getData() != null)
                for (PaymentMethodEntity.Item item : entity.getData()
                ) {
                    paymentMethodList.add(getPaymentMethod(item));
                }
            if (paymentMethodList.isEmpty())
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.EMPTY_PAYMENT_METHODS));
            paymentMethodsMutableLiveData.setValue(paymentMethodList);
        } else {
            PlaybackUtils.showErrorResponse(response);
        }

    }

    /**
     * On success with data, publishes the converted time options; success with null data publishes
     * nothing and does not run the callback.
     */
    public void processTimePlans(Boolean
                                         success,
                                 int statusCode,
                                 JsonWrapper
                                         response,
                                 Runnable
                                         getTimePlanFailCallback) {
        showLoadingLiveData.setValue(Boolean.FALSE);

        if (success) {
            TimePlanEntity entity = new Gson().fromJson(response.toString(), TimePlanEntity.class);
            if (entity.getData() != null) {
                List<TimeSelectionModel> timeSelectionModelList = convertEntitiesToModels(entity.getData());
                timeSelectionLiveData.setValue(timeSelectionModelList); // Đặt giá trị
            }
        } else if (statusCode == 402 && !useTemporaryUser) {
            // Status 402 for a non-temporary user triggers login and a retry with the stored
            // planId; the failure callback is not passed along, so a failed login never runs it.
            PlaybackUtils.ensureLoggedInThen(() -> {
                getTimePlans(planId, getTimePlanFailCallback);
            });
        } else {
            // Any other failure runs the callback before showing the server's error.
            if (getTimePlanFailCallback != null) {
                getTimePlanFailCallback.run();
            }
            PlaybackUtils.showErrorResponse(response);
        }
    }

    /**
     * Publishes the parsed tracking link and then its web view URL; on failure the callback runs
     * before the error is shown.
     */
    public void processTrackingLinkData(boolean success,
                                        JsonWrapper response,
                                        Runnable fail) {
        showLoadingLiveData.setValue(Boolean.FALSE);
        if (success) {
            trackingLinkMutableLiveData.setValue(
                    new Gson().fromJson(response.toString(), TrackingLink.class)
            );
            // Guards against a null result from parsing before reading the nested URL.
            if (trackingLinkMutableLiveData.getValue() != null)
                webViewUrl.setValue(((TrackingLink) trackingLinkMutableLiveData.getValue()).getData().getWebViewUrl());
        } else {
            if (fail != null) fail.run();
            PlaybackUtils.showErrorResponse(response);
        }
    }

    public PlanItem getSelectedPackage() {
        return selectedPackage;
    }


    public LoadingState getTimeSelectionAutoChoice() {
        return timeSelectionAutoChoice;
    }

    /**
     * Parses the plan-list JSON; a null entity or null data leaves all LiveData untouched.
     */
    public void setPlansData(String data) {
        SelectionPlanEntity entity = new Gson().fromJson(data, SelectionPlanEntity.class);
        if (entity != null && entity.getData() != null) {
            updatePackageLiveData(entity);
        }
    }

    public void setSelectedPackage(PlanItem aPackage) {
        selectedPackage = aPackage;
    }


    /**
     * Only records the choice; payment methods load when the caller invokes loadPaymentMethods.
     */
    public void selectTime(TimeSelectionModel model) {
        selectTimeCalled = true;
        timeSelectionModelLiveData.setValue(model);
    }

    public void setPaymentMethod(PaymentMethod method) {
        paymentMethodSelectionCalled = true;
        paymentMethodMutableLiveData.setValue(method);
    }

    public LiveData<List<SelectionPackage.Description>> getDescriptionsLiveData() {
        return descriptionsLiveData;
    }

    public LiveData<List<PaymentMethod>> getPaymentMethodsMutableLiveData() {
        return paymentMethodsMutableLiveData;
    }

    public LiveData<PaymentMethod> getPaymentMethodMutableLiveData() {
        return paymentMethodMutableLiveData;
    }

    public LiveData<String> getExtraDescriptionLiveData() {
        return extraDescriptionLiveData;
    }

    public LiveData<List<SelectionPackage>> getPackageLiveData() {
        return packageLiveData;
    }

    public LiveData<TimeSelectionModel> getTimeSelectionModelLiveData() {
        return timeSelectionModelLiveData;
    }

    public LiveData<List<TimeSelectionModel>> getTimeSelectionLiveData() {
        return timeSelectionLiveData;
    }

    public LiveData<String> getWebViewUrl() {
        return webViewUrl;
    }

    /**
     * Filled by processCreatePaymentResponse; null until a payment succeeds.
     */
    public PaymentEntity.Data getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(PaymentEntity.Data paymentData) {
        this.paymentData = paymentData;
    }


    public boolean isSelectTimeCalled() {
        return selectTimeCalled;
    }

    public void setSelectTimeCalled(boolean selectTimeCalled) {
        this.selectTimeCalled = selectTimeCalled;
    }

    public boolean isPaymentMethodSelectionCalled() {
        return paymentMethodSelectionCalled;
    }

    public void setPaymentMethodSelectionCalled(boolean paymentMethodSelectionCalled) {
        this.paymentMethodSelectionCalled = paymentMethodSelectionCalled;
    }

    public LiveData<TrackingLink> getTrackingLinkMutableLiveData() {
        return trackingLinkMutableLiveData;
    }


    /**
     * Returns silently unless planId, a payment method and a time option are all set. It sends
     * plan id, time option name, method id and time option price, and routes the answer to
     * processCreatePaymentResponse.
     */
    public void createPayment() {
        if (planId == null || paymentMethodMutableLiveData.getValue() == null || timeSelectionModelLiveData.getValue() == null) {
            return;
        }

        // Show loading state
        showLoadingLiveData.setValue(true);
        PlaybackUtils.logDebug("createPayment: " + useTemporaryUser);

        // Determine the correct API request based on the user type
        if (useTemporaryUser) {
            ApiRequests.submitPlanPaymentAsync(
                    getApplication(),
                    planId,
                    ((TimeSelectionModel) timeSelectionModelLiveData.getValue()).getName(),
                    ((PaymentMethod) paymentMethodMutableLiveData.getValue()).getId(),
                    ((TimeSelectionModel) timeSelectionModelLiveData.getValue()).getPrice(),
                    (success, responseCode, apiClient, jsonWrapper) -> processCreatePaymentResponse(success, jsonWrapper)
            );
        } else {
            ApiRequests.submitPlanPayment(
                    getApplication(),
                    planId,
                    ((TimeSelectionModel) timeSelectionModelLiveData.getValue()).getName(),
                    ((PaymentMethod) paymentMethodMutableLiveData.getValue()).getId(),
                    ((TimeSelectionModel) timeSelectionModelLiveData.getValue()).getPrice(),
                    (success, responseCode, apiClient, jsonWrapper) -> processCreatePaymentResponse(success, jsonWrapper)
            );
        }
    }


    /**
     * On success, stores the payment data even when it is null, replacing any earlier value. The
     * web view URL is published only when present, so a previous URL otherwise stays. Loading is
     * lowered last, after the log line reads its current value.
     */
    public void processCreatePaymentResponse(Boolean success, JsonWrapper response) {
        PlaybackUtils.logDebug("fCreatePayment: " + showLoadingLiveData.getValue() + "_" + response);

        if (success) {
            PaymentEntity paymentEntity = new Gson().fromJson(response.
                    toString(), PaymentEntity.class);
            paymentData = paymentEntity.getData();
            if (paymentEntity.getData() != null && paymentEntity.getData().getWebview() != null) {
                webViewUrl.setValue(paymentEntity.getData().getWebview());
            }
        } else {
            PlaybackUtils.showErrorResponse(response);
        }
        showLoadingLiveData.setValue(Boolean.FALSE);
    }

    /**
     * Lets callers see whether requests are going through the temporary-token endpoints.
     */
    public Boolean getUseTemporaryUser() {
        return useTemporaryUser;
    }
}
