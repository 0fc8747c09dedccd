/*
 * Builds the parameters for the app's server API calls and hands each request to SessionManager
 * together with the caller's ResponseListener. Most public methods fill a HashMap of string
 * values, or prepare a byte body, then take a URL from Endpoints, sometimes with path segments
 * appended, and call one of SessionManager's request variants; those variants differ in retry,
 * body, timeout and token arguments. Login and device-check methods also build a signature string
 * by joining ordered values with AppUtils.joinWithAmpersand or joinWithDollar, always ending with
 * Endpoints.getAppKey(), and several of them clear the stored access token first. addCommonParams
 * and createBaseParams supply the shared device and app fields, and copyParams flattens a
 * JsonWrapper into a map. A few methods switch SessionManager.setBypassParams on around a single
 * call, so that static flag must be switched off again once the request has been issued.
 */
package com.altevel.obsfucated.playback;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.request.ApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it serves as a holder of request helpers
 * and cannot be instantiated directly.
 */
public abstract class ApiRequests {

    /**
     * Copies every key of params into the map as a string through copyParams and posts the map to
     * the display-block query URL. A null params leaves the map empty, so the request goes out
     * with no parameters.
     */
    public static void requestWithParams(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getDisplayBlockQueryUrl(), map, listener);
    }

    /**
     * Sends the caller's bytes as an application/json body to the debug-result URL. The parameter
     * map is empty, the flag argument is false and the timeout value is 5000.
     */
    public static void postJsonBody(Context context, byte[] body, ResponseListener listener) {
        SessionManager.requestWithTimeout(context, Endpoints.getDebugResultUrl(), new HashMap(), listener, body, "application/json", false, 5000);
    }

    /**
     * Builds a paged explore request that goes through requestNoRetry with false. Only page is
     * mandatory; each optional id is added only when it is non-null and non-empty, so a missing
     * value leaves its key out instead of sending it empty. For example, page 2, recommId "" and
     * vodId "v1" give {page: "2", vodId: "v1"}.
     */
    public static void fetchRecommendedVods(Context context, int page, String recommId, String vodId, String menuId, ResponseListener listener) {
        HashMap map = new HashMap();
        // Appending an empty string turns the int into its decimal text, so 2 becomes "2".
        map.put("page", page + "");
        if (recommId != null && recommId.length() > 0) {
            map.put("recommId", recommId);
        }
        if (vodId != null && vodId.length() > 0) {
            map.put("vodId", vodId);
        }
        if (menuId != null && menuId.length() > 0) {
            map.put("menuId", menuId);
        }
        SessionManager.requestNoRetry(context, Endpoints.getExploreUrl(), map, listener, false);
    }

    /**
     * Logs the flag and id, then sends vodId and the flag (under "favorited") to the add-favorite
     * URL through requestNoBody. The flag is passed on exactly as the caller gives it.
     */
    public static void checkVodFavorite(Context context, String vodId, String flag, ResponseListener listener) {
        PlaybackUtils.logDebug("checkfPostVODFavorite: " + flag + " -- " + vodId);
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        map.put("favorited", flag);
        SessionManager.requestNoBody(context, Endpoints.getAddFavoriteVodUrl(), map, listener);
    }

    /**
     * Appends "/" and the segment to the fingerprint-config URL. The segment is joined as it is,
     * with no encoding, so the caller must pass a value that is already valid in a URL path.
     */
    public static void fetchPathResource(Context context, String segment, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getFingerprintConfigUrl() + "/" + segment, map, listener);
    }

    /**
     * Signs the device registration with the Android id, device model, version code, app platform,
     * device token and app key, joined with ampersands. It then sends those values with the
     * signature, the device JSON and the client id to the refresh-token URL through
     * requestWithFlag with a null extra argument and false.
     */
    public static void submitSignedRequest(Context context, String deviceModel, String deviceToken, ResponseListener listener) {
        Vector params = new Vector();
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(deviceToken);
        params.add(Endpoints.getAppKey());
        // The joined string follows the order of the adds above, so reordering them changes the
        // signature value.
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put(Endpoints.getPlatformKey(), AppUtils.getPlatform());
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getDtIdKey(), PlaybackUtils.getDtId());
        formParams.put(Endpoints.getSpIdKey(), PlaybackUtils.getSpId());
        formParams.put(Endpoints.getDeviceTokenKey(), deviceToken);
        formParams.put(Endpoints.getSignatureKey(), digest);
        formParams.put(Endpoints.getDeviceInfoKey(), DeviceInfoHolder.getInstance().getDeviceJson().toString());
        formParams.put("clientId", AppUtils.getClientId());
        // addCommonParams runs after the puts above, so any key it shares with them ends up
        // holding the value addCommonParams writes.
        addCommonParams(formParams);
        // The stored access token is set to empty before the request is issued, not after it, so
        // it is already empty while this call is being sent.
        AppUtils.setAccessToken("");
        SessionManager.requestWithFlag(context, Endpoints.getRefreshTokenUrl(), formParams, listener, null, false);
    }

    /**
     * The query goes into the URL through Endpoints.getFullEpisodeUrl. The parameter map stays
     * empty.
     */
    public static void fetchByQuery(Context context, String query, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getFullEpisodeUrl(query), map, listener);
    }

    /**
     * Builds a signed form for the register URL. The signature joins timestamp, userId,
     * sessionToken, Android id, device model, version code, app platform and app key with
     * ampersands. In the form, timestamp is sent under the verify-code key, userId under the phone
     * key and sessionToken under the password key. The request goes through requestWithFlag with
     * true.
     */
    public static void submitSignedForm(Context context, String userId, String sessionToken, String timestamp, ResponseListener listener) {
        Vector params = new Vector();
        params.add(timestamp);
        params.add(userId);
        params.add(sessionToken);
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getVerifyCodeKey(), timestamp);
        formParams.put(Endpoints.getPhoneKey(), userId);
        formParams.put(Endpoints.getPasswordKey(), sessionToken);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getVersionKey(), AppUtils.getVersionCode());
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getSignatureKey(), digest);
        // addCommonParams also writes the version key, so the value sent under that key is
        // PlaybackUtils.getPlatformInfo(), not the version code put a few lines above.
        addCommonParams(formParams);
        // Clears the access token before sending, in the same way as the other signed login calls.
        AppUtils.setAccessToken("");
        SessionManager.requestWithFlag(context, Endpoints.getRegisterUrl(), formParams, listener, null, true);
    }

    /**
     * Sends an empty map to the home API URL through requestNoRetry with true.
     */
    public static void fetchStatusFlag(Context context, boolean includeParams, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.requestNoRetry(context, Endpoints.getHomeApiUrl(), map, listener, true);
    }

    /**
     * Appends "/" and resourceId to the cancel-schedule URL and sends an empty map through
     * requestNoBody.
     */
    public static void fetchResourceById(Context context, String resourceId, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.requestNoBody(context, Endpoints.getCancelScheduleUrl() + "/" + resourceId, map, listener);
    }

    /**
     * Sends an empty map to the home-category URL.
     */
    public static void fetchDefaultList(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getHomeCategoryUrl(), map, listener);
    }

    /**
     * Sends the given value under the Android-id key to the remove-session URL through
     * requestNoBody.
     */
    public static void fetchByUserId(Context context, String userId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getAndroidIdKey(), userId);
        SessionManager.requestNoBody(context, Endpoints.getRemoveSessionUrl(), map, listener);
    }

    /**
     * code + "" gives the text "null" when code is null, so a null code is sent as that text
     * instead of as a missing value.
     */
    public static void fetchByCode(Context context, String code, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getCodeKey(), code + "");
        SessionManager.request(context, Endpoints.getSearchCommandUrl(), map, listener);
    }

    /**
     * Sends an empty map to the debug-scenarios URL.
     */
    public static void fetchHomeConfig(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getDebugScenariosUrl(), map, listener);
    }

    /**
     * Sends a JSON payload to the queue-list URL under the payload key.
     */
    public static void submitBatchRequests(Context context, Vector ids, ResponseListener listener) {
        JsonWrapper payload = new JsonWrapper("{}");
        Iterator it = ids.iterator();
        // When the vector has no elements, the payload stays the empty object "{}" and is sent as
        // its string form.
        if (!it.hasNext()) {
            HashMap formParams = new HashMap();
            formParams.put(Endpoints.getPayloadKey(), payload.toString());
            SessionManager.request(context, Endpoints.getQueueListUrl(), formParams, listener);
            return;
        }
        // A non-empty list is not supported and ends in a NullPointerException.
        Intrinsics.checkNotNull(it.next());
        new JsonWrapper("{}");
        new JsonWrapper("{}");
        Endpoints.getIdKey();
        throw null;
    }

    /**
     * Collects a device report and posts it to the suggest-source URL. The report holds
     * deviceToken under the report key, an optional device type, platform info, the joined codec
     * list, package name, brand, SDK level, selected quality and the common fields. errorCallback
     * is called without a null check, so callers must pass a non-null Runnable.
     */
    public static void submitDeviceReport(Context context, String deviceToken, String deviceType, ResponseListener listener, Runnable errorCallback) {
        HashMap params = new HashMap();
        params.put(Endpoints.getReportKey(), deviceToken);
        // The device type is sent only when it is non-null and non-empty. Otherwise its key is
        // left out.
        if (deviceType != null && deviceType.length() > 0) {
            params.put(Endpoints.getDeviceTypeKey(), deviceType);
        }

        params.put(Endpoints.getVersionKey(), PlaybackUtils.getPlatformInfo());
        params.put(Endpoints.getCodecsKey(), CodecStore.getInstance().getJoined());
        params.put(Endpoints.getPackageNameKey(), AppUtils.getAppPackageName());
        params.put(Endpoints.getBrandKey(), AppUtils.getDeviceBrand());
        params.put(Endpoints.getSdkVersionKey(), Build.VERSION.SDK_INT + "");
        params.put(Endpoints.getQualityKey(), AppUtils.getSelectedQuality());
        addCommonParams(params);
        // The callback runs on the caller's thread, before the request is handed to
        // SessionManager.
        errorCallback.run();
        SessionManager.request(context, Endpoints.getSuggestSourceUrl(), params, listener);
    }

    /**
     * Flattens params with copyParams and sends them to the URL that Endpoints.buildPathUrl builds
     * from path.
     */
    public static void postToPath(Context context, String path, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.buildPathUrl(path), map, listener);
    }

    /**
     * Sends an empty map to the general-settings URL.
     */
    public static void fetchGeneralSettings(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getGeneralSettingsUrl(), map, listener);
    }

    /**
     * Flattens params with copyParams and sends them to the check-active URL.
     */
    public static void submitFormData(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getCheckActiveUrl(), map, listener);
    }

    /**
     * Sends competitionId under "idCompetition" to the matches URL.
     */
    public static void fetchCompetitionInfo(Context context, String competitionId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("idCompetition", competitionId);
        SessionManager.request(context, Endpoints.getMatchesUrl(), map, listener);
    }

    /**
     * Flattens params with copyParams and sends them to the favorite-channel URL.
     */
    public static void submitQuery(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getFavoriteChannelUrl(), map, listener);
    }

    /**
     * Sends competitionId under "idCompetition" to the league-standing URL. The parameters are the
     * same as in fetchCompetitionInfo; only the URL differs.
     */
    public static void fetchCompetitionSchedule(Context context, String competitionId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("idCompetition", competitionId);
        SessionManager.request(context, Endpoints.getLeagueStandingUrl(), map, listener);
    }

    /**
     * Flattens params with copyParams and sends them to the favourite-VOD-list URL.
     */
    public static void submitTransaction(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getFavouriteVodListUrl(), map, listener);
    }

    /**
     * Sends the filter under the channel-filter key only when it is non-null and non-empty.
     * Otherwise the channels-by-catalog request goes out with an empty map.
     */
    public static void fetchChannelsByFilter(Context context, String filter, ResponseListener listener) {
        HashMap map = new HashMap();
        if (filter != null && !filter.isEmpty()) {
            map.put(Endpoints.getChannelFilterKey(), filter);
        }
        SessionManager.request(context, Endpoints.getChannelsByCatalogUrl(), map, listener);
    }

    /**
     * Sends an empty map to the menu-home URL.
     */
    public static void fetchStatus(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getMenuHomeUrl(), map, listener);
    }

    /**
     * Sends planId and timePlanName to the payment-methods URL through the plain request path.
     */
    public static void updateTimePlan(Context context, String timePlanId, String timePlanName, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        map.put("timePlanName", timePlanName);
        SessionManager.request(context, Endpoints.getPaymentMethodsUrl(), map, listener);
    }

    /**
     * Sends an empty map to the package-list URL.
     */
    public static void fetchSummary(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getPackageListUrl(), map, listener);
    }

    /**
     * Sends the same planId and timePlanName map as updateTimePlan, but through
     * requestWithSession. The token passed along comes from AppUtils.getAccessTokenFromTemp().
     */
    public static void updateTimePlanWithToken(Context context, String timePlanId, String timePlanName, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        map.put("timePlanName", timePlanName);
        SessionManager.requestWithSession(context, Endpoints.getPaymentMethodsUrl(), map, listener, AppUtils.getAccessTokenFromTemp());
    }

    /**
     * Flattens params with copyParams and sends them to the recently-viewed-VOD URL.
     */
    public static void submitMatchData(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getRecentlyViewedVodUrl(), map, listener);
    }

    /**
     * Requests the programs of one channel between two ISO dates. channelId is appended directly
     * after the channel-program base URL, followed by "/programs", and no separator is added here.
     */
    public static void fetchChannelPrograms(Context context, String channelId, String startDate, String endDate, ResponseListener listener) {
        PlaybackUtils.logDebug("fRequestListProgram " + startDate + " -- " + endDate);
        HashMap map = new HashMap();
        map.put("startIsoDate", startDate);
        map.put("endIsoDate", endDate);
        // The bypass flag is shared static state on SessionManager. It is set only when the
        // "getChannelProgram" preference is non-empty, and only for the duration of the request
        // call below.
        if (!AppUtils.getPrefString("getChannelProgram", "").isEmpty()) {
            SessionManager.setBypassParams(true);
        }
        SessionManager.request(context, Endpoints.getChannelProgramUrl() + channelId + "/programs", map, listener);
        // The flag is cleared again straight after the call, so later requests from any caller run
        // without it.
        if (!AppUtils.getPrefString("getChannelProgram", "").isEmpty()) {
            SessionManager.setBypassParams(false);
        }
    }

    /**
     * Sends id under the id key to the info URL.
     */
    public static void fetchInfoById(Context context, String id, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIdKey(), id);
        SessionManager.request(context, Endpoints.getInfoUrl(), map, listener);
    }

    /**
     * Same as fetchChannelPrograms but for several channels: channelIds is sent as a parameter,
     * and the fixed "/programs/multi-channels" path is appended to the program-overview URL.
     */
    public static void fetchProgramsMulti(Context context, String channelIds, String startDate, String endDate, ResponseListener listener) {
        PlaybackUtils.logDebug("fRequestListProgram " + startDate + " -- " + endDate);
        HashMap map = new HashMap();
        map.put("startIsoDate", startDate);
        map.put("endIsoDate", endDate);
        map.put("channelIds", channelIds);

        // The bypass flag is switched on only when the "getProgramOverview" preference is
        // non-empty, and it is reset by the matching check after the call.
        if (!AppUtils.getPrefString("getProgramOverview", "").isEmpty()) {
            SessionManager.setBypassParams(true);
        }
        SessionManager.request(context, Endpoints.getProgramOverviewUrl() + "/programs/multi-channels", map, listener);
        if (!AppUtils.getPrefString("getProgramOverview", "").isEmpty()) {
            SessionManager.setBypassParams(false);
        }
    }

    /**
     * Sends recommId under the id key and menuId under the menu-id key. limit goes under the page
     * key and orderType under the page-size key, so limit 3 and orderType 20 are sent as page "3"
     * and pageSize "20" to the mix URL.
     */
    public static void fetchPagedList(Context context, String recommId, String menuId, int limit, int orderType, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIdKey(), recommId);
        map.put(Endpoints.getMenuIdKey(), menuId);
        map.put(Endpoints.getPageKey(), limit + "");
        map.put(Endpoints.getPageSizeKey(), orderType + "");
        SessionManager.request(context, Endpoints.getMixUrl(), map, listener);
    }

    /**
     * The signature joins deviceToken, deviceModel, Android id, device model and app key with
     * ampersands, in that order. In the form, deviceModel goes under the phone key and deviceToken
     * under the action key. The request goes to the OTP-send URL through requestWithFlag with
     * true.
     */
    public static void submitCheckSignature(Context context, String deviceModel, String deviceToken, String digest, ResponseListener listener) {
        Vector params = new Vector();
        params.add(deviceToken);
        params.add(deviceModel);
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(Endpoints.getAppKey());
        String pingContent = AppUtils.joinWithAmpersand(params);
        PlaybackUtils.logDebug("checkSignature: " + pingContent + ", deviceName: " + AppUtils.getDeviceModel() + ", phone: " + deviceModel + ", action: " + deviceToken);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getPhoneKey(), deviceModel);
        formParams.put(Endpoints.getActionKey(), deviceToken);
        // digest.length() is called without a null check, so callers must pass a non-null string.
        // An empty string leaves the extra-parameter key out.
        if (digest.length() > 0) {
            formParams.put(Endpoints.getExtraParamKey(), digest);
        }
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getSignatureKey(), pingContent);
        addCommonParams(formParams);
        SessionManager.requestWithFlag(context, Endpoints.getOtpSendUrl(), formParams, listener, null, true);
    }

    /**
     * Sends id under the item-id key, recommId under the type key and value as decimal text to the
     * item-rating URL.
     */
    public static void submitItemRating(Context context, String id, String recommId, int value, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getItemIdKey(), id);
        map.put(Endpoints.getTypeKey(), recommId);
        map.put(Endpoints.getValueKey(), value + "");
        SessionManager.request(context, Endpoints.getItemRatingUrl(), map, listener);
    }

    /**
     * The resource id goes into the URL through Endpoints.getPlanDetailUrl, and the map stays
     * empty.
     */
    public static void fetchDetailsById(Context context, String resourceId, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getPlanDetailUrl(resourceId), map, listener);
    }

    /**
     * Sends typeId as text together with this device's Android id to the type-list URL.
     */
    public static void fetchByTypeId(Context context, int typeId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getTypeIdKey(), typeId + "");
        map.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        SessionManager.request(context, Endpoints.getTypeListUrl(), map, listener);
    }

    /**
     * Sends an empty map to the user-profile URL.
     */
    public static void fetchUserProfile(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getUserProfileUrl(), map, listener);
    }

    /**
     * includeChildren is sent as "1" or "0". extraParam is sent under "recommId" only when it is
     * non-null and non-empty.
     */
    public static void fetchNodeContent(Context context, String nodeId, boolean includeChildren, int page, String extraParam, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIncludeChildrenKey(), includeChildren ? "1" : "0");
        map.put("nodeId", nodeId);
        map.put("page", page + "");
        if (extraParam != null && extraParam.length() > 0) {
            map.put("recommId", extraParam);
        }
        SessionManager.request(context, Endpoints.getNodeDetailUrl(), map, listener);
    }

    /**
     * Sends planId to the time-plans URL through the plain request path.
     */
    public static void fetchPlanDetail(Context context, String timePlanId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        SessionManager.request(context, Endpoints.getTimePlansUrl(), map, listener);
    }

    /**
     * Sends an empty map to the notification URL.
     */
    public static void fetchFeed(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getNotificationUrl(), map, listener);
    }

    /**
     * Sends the same planId map as fetchPlanDetail, but through requestWithSession with the
     * temporary access token.
     */
    public static void fetchPlanWithToken(Context context, String timePlanId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        SessionManager.requestWithSession(context, Endpoints.getTimePlansUrl(), map, listener, AppUtils.getAccessTokenFromTemp());
    }

    /**
     * Appends the ids, joined by commas, directly to the required-plans URL and sends an empty map
     * through requestNoRetry with true. Each element is cast to String, so the vector must hold
     * only strings. For ids ["a", "b", "c"] the URL ends with "a,b,c".
     */
    public static void fetchPlansByIds(Context context, Vector timePlanIds, ResponseListener listener) {
        HashMap map = new HashMap();
        StringBuilder url = new StringBuilder(Endpoints.getRequiredPlansUrl());
        PlaybackUtils.logDebug("getPlans: " + timePlanIds.toString());
        // With an empty vector, no request is made at all, so the listener is never called.
        if (!timePlanIds.isEmpty()) {
            for (int i = 0; i < timePlanIds.size(); i++) {
                // Every element except the last one gets a trailing comma, which keeps the comma
                // off the end of the URL.
                if (i < timePlanIds.size() - 1) {
                    url.append((String) timePlanIds.get(i)).append(",");
                } else {
                    url.append((String) timePlanIds.get(i));
                }
            }
            PlaybackUtils.logDebug("getPlans: " + url);
            SessionManager.requestNoRetry(context, url.toString(), map, listener, true);
        }
    }

    /**
     * Sends an empty map to the user-me URL.
     */
    public static void fetchMenu(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getUserMeUrl(), map, listener);
    }

    /**
     * Sends an empty map to the recommended-category URL.
     */
    public static void fetchBanner(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getRecommendedCategoryUrl(), map, listener);
    }

    /**
     * errorCallback is optional here and runs before the request only when it is non-null. The URL
     * is the channels root followed by channelId, "/programs/", programId and "/source".
     */
    public static void fetchProgramSource(Context context, String channelId, String programId,
                                          ResponseListener listener, Runnable errorCallback) {
        HashMap map = new HashMap();
        if (errorCallback != null) {
            errorCallback.run();
        }
        SessionManager.request(context, Endpoints.getChannelsRootUrl() + channelId + "/programs/" + programId + "/source", map, listener);
    }

    /**
     * Sends an empty map to the sessions URL through requestNoRetry with true.
     */
    public static void fetchSetup(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.requestNoRetry(context, Endpoints.getSessionsUrl(), map, listener, true);
    }

    /**
     * errorCallback is called first and without a null check, so it must not be null. After that,
     * sourceId, quality and the common fields are sent to the channel-v2 list URL followed by
     * channelId and "/source".
     */
    public static void submitSourceUpdate(Context context, String channelId, String quality,
                                          String sourceId, ResponseListener listener, Runnable errorCallback) {
        errorCallback.run();
        HashMap map = new HashMap();
        map.put(Endpoints.getSourceIdKey(), sourceId);
        map.put(Endpoints.getQualityKey(), quality);
        addCommonParams(map);
        SessionManager.request(context, Endpoints.getChannelV2ListUrl() + channelId + "/source", map, listener);
    }

    /**
     * The URL is the on-events base followed by channelId and "/state", and the map stays empty.
     */
    public static void fetchChannelState(Context context, String channelId, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getOnEventsUrl() + channelId + "/state", map, listener);
    }

    /**
     * errorCallback must be non-null because it runs unconditionally before the request. The path
     * is a fixed on-events string with channelId inserted, passed to Endpoints.buildRawUrl.
     */
    public static void fetchLiveSource(Context context, String channelId, ResponseListener listener,
                                        Runnable errorCallback) {
        errorCallback.run();
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.buildRawUrl("/live-channel/api/v1/on-events/" + channelId + "/source"), map, listener);
    }

    /**
     * The URL is the channels base followed by "/programs/", channelToken and "/state".
     */
    public static void fetchProgramState(Context context, String programId, String channelToken, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getChannelsUrl() + "/programs/" + channelToken + "/state", map, listener);
    }

    /**
     * Passes straight to fetchVodUrl, so the null handling of errorCallback is the same as there.
     */
    public static void fetchVodSource(Context context, String vodId, ResponseListener listener, Runnable errorCallback) {
        fetchVodUrl(context, vodId, listener, errorCallback);
    }

    /**
     * Adds the fields shared by many requests: platform and type ids, version name and platform
     * info, package name, device model, MAC values, a launcher flag ("1" or "0"), signature hash,
     * client id, SDK level and build flags. HashMap.put replaces existing values, so any key set
     * here overrides what a caller put earlier under the same key. The callers in this class
     * invoke it after their own puts.
     */
    private static void addCommonParams(HashMap map) {
        map.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        map.put(Endpoints.getDtIdKey(), PlaybackUtils.getDtId());
        map.put(Endpoints.getSpIdKey(), PlaybackUtils.getSpId());
        map.put(Endpoints.getVersionNameKey(), AppUtils.getVersionName());
        map.put(Endpoints.getVersionKey(), PlaybackUtils.getPlatformInfo());
        map.put(Endpoints.getAppIdKey(), AppUtils.getAppPackageName());
        map.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        map.put(Endpoints.getMacKey(), AppUtils.getFakeMacAddress());
        map.put(Endpoints.getLauncherKey(), HomeActivity.isLauncher() ? "1" : "0");
        // The MAC and signature-hash getters receive DeviceInfo2.currentActivity, which is read at
        // the moment this method runs.
        map.put(Endpoints.getDefaultMacKey(), AppUtils.getDefaultMacAddress(DeviceInfo2.currentActivity));
        map.put(Endpoints.getSignatureHashKey(), AppUtils.getSignatureHash(DeviceInfo2.currentActivity));
        map.put("clientId", AppUtils.getClientId());
        map.put(Endpoints.getOsVersionKey(), Build.VERSION.SDK_INT + "");
        map.put(Endpoints.getBuildFlagsKey(), BuildFlags.getFlags());
    }

    /**
     * Sends id under the literal key "id" to the item URL.
     */
    public static void fetchById(Context context, String id, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("id", id);
        SessionManager.request(context, Endpoints.getItemUrl(), map, listener);
    }

    /**
     * vodId is used twice: once to build the URL and once as the "vodId" parameter, alongside a
     * fixed type of "1". The optional errorCallback runs before the request.
     */
    public static void fetchVodUrl(Context context, String vodId, ResponseListener listener, Runnable errorCallback) {
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        map.put("type", "1");
        if (errorCallback != null) {
            errorCallback.run();
        }
        SessionManager.request(context, Endpoints.getVodUrl(vodId), map, listener);
    }

    /**
     * Sends flId to the flId URL through requestNoBody.
     */
    public static void submitFlId(Context context, String flId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("flId", flId);
        SessionManager.requestNoBody(context, Endpoints.getFlIdUrl(), map, listener);
    }

    /**
     * Sends planId and type to the plan-type URL through requestWithSession. The caller supplies
     * the token itself instead of it being read from the temporary store.
     */
    public static void fetchPlanByType(Context context, String planId, String type, String token, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", planId);
        map.put("type", type);
        SessionManager.requestWithSession(context, Endpoints.getPlanTypeUrl(), map, listener, token);
    }

    /**
     * verifyCode is read with length() and no null check, so it must be non-null, while extraCode
     * may be null. Both optional values are included in the signature and in the form under the
     * same non-empty tests, so the two always match. With verifyCode "" and extraCode null, the
     * signature has seven parts, starting with the Android id and ending with the app key.
     */
    public static void submitAuthCode(Context context, String phone, String extraCode, String verifyCode, String authCode,
                                      ResponseListener listener) {
        Vector params = new Vector();
        if (verifyCode.length() > 0) {
            params.add(verifyCode);
        }
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(phone);
        params.add(authCode);
        if (extraCode != null && extraCode.length() > 0) {
            params.add(extraCode);
        }
        // The app key is added last, after the optional extra code.
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        if (verifyCode.length() > 0) {
            formParams.put(Endpoints.getVerifyCodeKey(), verifyCode);
        }
        formParams.put(Endpoints.getPhoneKey(), phone);
        if (extraCode != null && extraCode.length() > 0) {
            formParams.put(Endpoints.getExtraCodeKey(), extraCode);
        }
        formParams.put(Endpoints.getAuthCodeKey(), authCode);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        SessionManager.requestWithFlag(context, Endpoints.getAuthCodeUrl(), formParams, listener, null, false);
    }

    /**
     * Sends the activation code through requestWithSkip with the given token and a 15000 value.
     * Here the bypass flag is switched on without checking any preference, and it is cleared right
     * after the call.
     */
    public static void activateCode(Context context, String code, String token, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("activationCode", code);
        SessionManager.setBypassParams(true);
        SessionManager.requestWithSkip(context, Endpoints.getActivationUrl(), map, listener, null, "", true, 15000, token, true);
        SessionManager.setBypassParams(false);
    }

    /**
     * Sends an empty map to the config URL.
     */
    public static void fetchConfig(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getConfigUrl(), map, listener);
    }

    /**
     * Sends the token with package name, brand and SDK level to the token URL through
     * requestNoBody.
     */
    public static void submitToken(Context context, String token, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getTokenKey(), token);
        map.put(Endpoints.getPackageNameKey(), AppUtils.getAppPackageName());
        map.put(Endpoints.getBrandKey(), AppUtils.getDeviceBrand());
        map.put(Endpoints.getSdkVersionKey(), Build.VERSION.SDK_INT + "");
        SessionManager.requestNoBody(context, Endpoints.getTokenUrl(), map, listener);
    }

    /**
     * extra, serial and cardCode are concatenated with "", so null values arrive as the text
     * "null". The phone value comes from the "username_tv" preference and is empty when that
     * preference is unset.
     */
    public static void buyPackage(Context context, String packageCode, String type, int deviceNumber, String cardCode,
                                  String serial, String extra, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("packageCode", packageCode);
        map.put("deviceNumber", deviceNumber + "");
        map.put(Endpoints.getTypeKey(), type);
        map.put("extra", extra + "");
        map.put("serial", serial + "");
        map.put("cardCode", cardCode + "");
        map.put(Endpoints.getPhoneKey(), AppUtils.getPrefString("username_tv", ""));
        SessionManager.requestNoBody(context, Endpoints.getBuyPackageUrl(), map, listener);
    }

    /**
     * The id goes into the URL through Endpoints.getItemDetailUrl, and the map stays empty.
     */
    public static void fetchItemDetail(Context context, String id, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getItemDetailUrl(id), map, listener);
    }

    /**
     * The page size is fixed at "20". String.valueOf on an Integer gives "null" for a null page.
     */
    public static void search(Context context, String text, Integer page, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("textSearch", text);
        map.put("limit", String.valueOf(20));
        map.put("page", String.valueOf(page));
        SessionManager.request(context, Endpoints.getSearchUrl(), map, listener);
    }

    /**
     * amount is sent as decimal text, and the same null-to-"null" rule as in buyPackage applies to
     * extra, serial and cardCode. The phone value is again read from the "username_tv" preference.
     */
    public static void topUpCard(Context context, int amount, String cardCode, String serial, String extra,
                                 ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("amount", amount + "");
        map.put("extra", extra + "");
        map.put("serial", serial + "");
        map.put("cardCode", cardCode + "");
        map.put(Endpoints.getPhoneKey(), AppUtils.getPrefString("username_tv", ""));
        SessionManager.requestNoBody(context, Endpoints.getTopUpUrl(), map, listener);
    }

    /**
     * Combines createBaseParams with addCommonParams and sends the result to the temporary-user
     * URL through requestWithFlag with false.
     */
    public static void fetchTemporaryUser(Context context, ResponseListener listener) {
        HashMap map = createBaseParams(context);
        addCommonParams(map);
        String url = Endpoints.getUserTemporaryUrl();
        StringBuilder curl = new StringBuilder("curl -X POST '" + url + "'");
        // Each entry is cast to String, so this loop needs every key and value in the map to be a
        // String.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            curl.append(" -d '");
            curl.append((String) entry.getKey());
            curl.append("=");
            curl.append((String) entry.getValue());
            curl.append("'");
        }
        new StringBuilder().append("API get-user-temporary:\n").append(curl.toString());
        // The anonymous listener forwards success, code, meta and response unchanged, and it does
        // nothing when the caller's listener is null.
        SessionManager.requestWithFlag(context, url, map, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int code, ApiClient meta, JsonWrapper response) {
                if (response != null) {
                    new StringBuilder().append("Response get-user-temporary:\n").append(response.toString());
                }
                ResponseListener callback = listener;
                if (callback != null) {
                    callback.onResponse(success, code, meta, response);
                }
            }
        }, null, false);
    }

    public static void emptyRequest(Context context, String first, String second, String third, ResponseListener listener) {}

    /**
     * Passes an empty token, which makes checkTransactionWithToken take the requestNoBody branch.
     */
    public static void checkTransaction(Context context, String transId, ResponseListener listener) {
        checkTransactionWithToken(context, transId, "", listener);
    }

    /**
     * vodId is used both to build the URL and as the "vodId" parameter.
     */
    public static void fetchVodInfo(Context context, String vodId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        SessionManager.request(context, Endpoints.getVodInfoUrl(vodId), map, listener);
    }

    public static void emptyIndexedRequest(Context context, String id, int index, ResponseListener listener) {}

    /**
     * transId is added only when it is non-empty. A non-empty token selects requestRaw with that
     * token and a 15000 value; a null or empty token falls back to requestNoBody with no token
     * argument.
     */
    public static void checkTransactionWithToken(Context context, String transId, String token, ResponseListener listener) {
        HashMap map = new HashMap();
        if (transId != null && !transId.isEmpty()) {
            map.put("transId", transId);
        }
        if (token != null && !token.isEmpty()) {
            SessionManager.requestRaw(context, Endpoints.getTransactionStatusUrl(), map, listener, null, "", true, 15000, token);
        } else {
            SessionManager.requestNoBody(context, Endpoints.getTransactionStatusUrl(), map, listener);
        }
    }

    /**
     * Sends id, page and pageSize as text to the page-by-id URL.
     */
    public static void fetchPageById(Context context, String id, int page, int pageSize, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIdKey(), id);
        map.put(Endpoints.getPageKey(), page + "");
        map.put(Endpoints.getPageSizeKey(), pageSize + "");
        SessionManager.request(context, Endpoints.getPageByIdUrl(), map, listener);
    }

    /**
     * Sends data under "data" to the data URL through requestNoBody.
     */
    public static void postData(Context context, String data, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("data", data);
        SessionManager.requestNoBody(context, Endpoints.getDataUrl(), map, listener);
    }

    /**
     * Builds the same signature and form as submitAuthCode but sends them to the signup URL.
     * Unlike submitAuthCode, it also accepts a null verifyCode, which it treats like an empty one.
     */
    public static void submitSignupCode(Context context, String phone, String extraCode, String verifyCode, String authCode,
                                        ResponseListener listener) {
        Vector params = new Vector();
        if (verifyCode != null && verifyCode.length() > 0) {
            params.add(verifyCode);
        }
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(phone);
        params.add(authCode);
        if (extraCode != null && extraCode.length() > 0) {
            params.add(extraCode);
        }
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        if (verifyCode != null && verifyCode.length() > 0) {
            formParams.put(Endpoints.getVerifyCodeKey(), verifyCode);
        }
        formParams.put(Endpoints.getPhoneKey(), phone);
        if (extraCode != null && extraCode.length() > 0) {
            formParams.put(Endpoints.getExtraCodeKey(), extraCode);
        }
        formParams.put(Endpoints.getAuthCodeKey(), authCode);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        SessionManager.requestWithFlag(context, Endpoints.getSignupUrl(), formParams, listener, null, false);
    }

    /**
     * Flattens params with copyParams and sends them to the query URL.
     */
    public static void requestWithQuery(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getQueryUrl(), map, listener);
    }

    /**
     * Same as postData but targets the VOD-data URL.
     */
    public static void postVodData(Context context, String data, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("data", data);
        SessionManager.requestNoBody(context, Endpoints.getVodDataUrl(), map, listener);
    }

    /**
     * Joins Android id, app platform, platform, mac, both type ids and the app key with
     * joinWithDollar instead of the ampersand join. The signed form then goes to the MAC-check URL
     * through the plain request path.
     */
    public static void submitMacSignature(Context context, String mac, ResponseListener listener) {
        Vector params = new Vector();
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getAppPlatform());
        params.add(AppUtils.getPlatform());
        params.add(mac);
        params.add(PlaybackUtils.getDtId());
        params.add(PlaybackUtils.getSpId());
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithDollar(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getMacKey(), mac);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put(Endpoints.getPlatformKey(), AppUtils.getPlatform());
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getDtIdKey(), PlaybackUtils.getDtId());
        formParams.put(Endpoints.getSpIdKey(), PlaybackUtils.getSpId());
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        SessionManager.request(context, Endpoints.getMacCheckUrl(), formParams, listener);
    }

    /**
     * Same parameters as fetchPageById, sent to the related-page URL.
     */
    public static void fetchRelatedPage(Context context, String id, int page, int pageSize, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIdKey(), id);
        map.put(Endpoints.getPageKey(), page + "");
        map.put(Endpoints.getPageSizeKey(), pageSize + "");
        SessionManager.request(context, Endpoints.getRelatedPageUrl(), map, listener);
    }

    /**
     * Appends "/" and resourceId to the remove-resource URL and sends an empty map through
     * requestNoBody.
     */
    public static void removeResourceById(Context context, String resourceId, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.requestNoBody(context, Endpoints.getRemoveResourceUrl() + "/" + resourceId, map, listener);
    }

    /**
     * The signature joins phone, Android id, device model and app key. The form carries the same
     * values plus the common fields. The token is cleared before requestWithFlag is called with
     * true.
     */
    public static void submitPhone(Context context, String phone, ResponseListener listener) {
        Vector params = new Vector();
        params.add(phone);
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        PlaybackUtils.logDebug("check singature " + digest + ", deviceName: " + AppUtils.getDeviceModel() + ", phone: " + phone);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getSignatureKey(), digest);
        formParams.put(Endpoints.getPhoneKey(), phone);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        addCommonParams(formParams);
        AppUtils.setAccessToken("");
        SessionManager.requestWithFlag(context, Endpoints.getPhoneCheckUrl(), formParams, listener, null, true);
    }

    /**
     * Sends nodeId with includeChildren as "1" or "0" to the node URL.
     */
    public static void fetchNode(Context context, String nodeId, boolean includeChildren, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIncludeChildrenKey(), includeChildren ? "1" : "0");
        map.put("nodeId", nodeId);
        SessionManager.request(context, Endpoints.getNodeUrl(), map, listener);
    }

    /**
     * Sends the VOD id, parent id, total duration and the recent episode and position, the last
     * two as decimal text, to the watch-progress URL through requestNoBody.
     */
    public static void saveWatchProgress(Context context, String vodId, String parentId, String totalDuration,
                                         int recentEpisode, int recentDuration, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        map.put("parentId", parentId);
        map.put("totalDuration", totalDuration);
        map.put("recentDuration", recentDuration + "");
        map.put("recentEpisode", recentEpisode + "");
        SessionManager.requestNoBody(context, Endpoints.getWatchProgressUrl(), map, listener);
    }

    /**
     * Sends only the common fields to the online-status URL.
     */
    public static void fetchOnlineStatus(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        addCommonParams(map);
        SessionManager.request(context, Endpoints.getOnlineStatusUrl(), map, listener);
    }

    /**
     * vodId is used both in the URL from getRelatedVodUrl and as the "vodId" parameter.
     */
    public static void fetchVodMeta(Context context, String vodId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        SessionManager.request(context, Endpoints.getRelatedVodUrl(vodId), map, listener);
    }

    /**
     * Sends planId to the unbind URL through requestNoBody.
     */
    public static void fetchPlanState(Context context, String timePlanId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        SessionManager.requestNoBody(context, Endpoints.getUnbindUrl(), map, listener);
    }

    /**
     * Sends the value under the password-check key through requestWithFlag with false.
     */
    public static void requestVerify(Context context, String phone, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getPasswordCheckKey(), phone);
        SessionManager.requestWithFlag(context, Endpoints.getCheckPasswordUrl(), map, listener, null, false);
    }

    /**
     * vodId is put before copyParams runs, so a "vodId" key inside params replaces it.
     */
    public static void fetchVodWithParams(Context context, JsonWrapper params, String vodId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getRelatedVodUrl(vodId), map, listener);
    }

    /**
     * Joins Android id, app platform, platform, time, both type ids, digest, deviceId, deviceState
     * and the app key with joinWithDollar. The form then sends digest under the phone key and
     * appState as decimal text, clears the token and posts to the verify-active URL through
     * requestWithFlag with false.
     */
    public static void submitPlaybackStatus(Context context, String digest, String time, String deviceState,
                                            String deviceId, int appState, ResponseListener listener) {
        Vector parts = new Vector();
        parts.add(AppUtils.getAndroidId(context));
        parts.add(AppUtils.getAppPlatform());
        parts.add(AppUtils.getPlatform());
        parts.add(time);
        parts.add(PlaybackUtils.getDtId());
        parts.add(PlaybackUtils.getSpId());
        parts.add(digest);
        parts.add(deviceId);
        parts.add(deviceState);
        parts.add(Endpoints.getAppKey());
        String pingContent = AppUtils.joinWithDollar(parts);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getPhoneKey(), digest);
        formParams.put(Endpoints.getAppStateKey(), appState + "");
        formParams.put(Endpoints.getMacKey(), time);
        formParams.put(Endpoints.getDeviceStateKey(), deviceState);
        formParams.put(Endpoints.getDeviceIdKey(), deviceId);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put(Endpoints.getPlatformKey(), AppUtils.getPlatform());
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getDtIdKey(), PlaybackUtils.getDtId());
        formParams.put(Endpoints.getSpIdKey(), PlaybackUtils.getSpId());
        formParams.put(Endpoints.getSignatureKey(), pingContent);
        addCommonParams(formParams);
        AppUtils.setAccessToken("");
        SessionManager.requestWithFlag(context, Endpoints.getVerifyActiveUrl(), formParams, listener, null, false);
    }

    /**
     * The float price becomes text through string concatenation, so 49.5f is sent as "49.5" and
     * 100f as "100.0". The request uses requestWithTimeout with 30000.
     */
    public static void submitPlanPayment(Context context, String timePlanId, String timePlanName,
                                         String paymentMethodId, float price, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        map.put("timePlanName", timePlanName);
        map.put("paymentMethodId", paymentMethodId);
        map.put("price", price + "");
        SessionManager.requestWithTimeout(context, Endpoints.getCreatePaymentUrl(), map, listener, null, "", true, 30000);
    }

    /**
     * Sends vodId to the user-VOD-state URL.
     */
    public static void fetchVodRecords(Context context, String vodId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("vodId", vodId);
        SessionManager.request(context, Endpoints.getUserVodStateUrl(), map, listener);
    }

    /**
     * The signature joins phone, vodId, Android id, device model and app key. In the form, phone
     * goes under the verify-code key and vodId under the VOD-id key, and the form is sent to the
     * OTP-verify URL through requestWithFlag with true.
     */
    public static void submitPurchase(Context context, String vodId, String phone, ResponseListener listener) {
        Vector params = new Vector();
        params.add(phone);
        params.add(vodId);
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getVerifyCodeKey(), phone);
        formParams.put(Endpoints.getVodIdKey(), vodId);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        SessionManager.requestWithFlag(context, Endpoints.getOtpVerifyUrl(), formParams, listener, null, true);
    }

    /**
     * Builds the same map as submitPlanPayment, but sends it through requestRaw with the temporary
     * access token and a 30000 value.
     */
    public static void submitPlanPaymentAsync(Context context, String timePlanId, String timePlanName,
                                               String paymentMethodId, float price, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("planId", timePlanId);
        map.put("timePlanName", timePlanName);
        map.put("paymentMethodId", paymentMethodId);
        map.put("price", price + "");
        SessionManager.requestRaw(context, Endpoints.getCreatePaymentUrl(), map, listener, null, "", true, 30000, AppUtils.getAccessTokenFromTemp());
    }

    /**
     * Sends the code to the enter-gift-code URL through requestNoBody.
     */
    public static void submitVoucherCode(Context context, String code, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("code", code);
        SessionManager.requestNoBody(context, Endpoints.getEnterGiftCodeUrl(), map, listener);
    }

    /**
     * Sends the bytes to a caller-supplied URL with an empty parameter map.
     */
    public static void postRawBody(Context context, String url, byte[] body, ResponseListener listener) {
        SessionManager.requestWithBody(context, url, new HashMap(), listener, body);
    }

    /**
     * Sends a JSON body such as {"type":2} encoded as UTF-8 to the fast-login-create URL. Any
     * exception, including the checked JSON and encoding ones, is printed and swallowed, and in
     * that case the listener is not called.
     */
    public static void postTypeRequest(Context context, int typeId, ResponseListener listener) {
        HashMap map = new HashMap();
        try {
            JSONObject json = new JSONObject();
            json.put("type", typeId);
            byte[] body = json.toString().getBytes("UTF-8");
            SessionManager.requestWithTimeout(context, Endpoints.getFastLoginCreateUrl(), map, listener, body, "application/json", false, 15000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"accessToken": accessToken} as a UTF-8 JSON body to the link-account URL, with
     * authToken passed to requestWithSkip. Any exception is printed and swallowed without calling
     * the listener.
     */
    public static void submitLinkAccount(Context context, String accessToken, String authToken, ResponseListener listener) {
        HashMap map = new HashMap();
        try {
            JSONObject json = new JSONObject();
            json.put("accessToken", accessToken);
            String jsonStr = json.toString();
            byte[] body = jsonStr.getBytes("UTF-8");
            String url = Endpoints.getLinkAccountUrl();

            // curl form of the request
            StringBuilder curl = new StringBuilder();
            curl.append("curl -X POST '").append(url).append("' \\\n")
                .append("  -H 'Authorization: ").append(authToken).append("' \\\n")
                .append("  -H 'Content-Type: application/json' \\\n")
                .append("  -d '").append(jsonStr).append("'");
            new StringBuilder().append("API link-account:\n").append(curl);

            SessionManager.requestWithSkip(context, url, map, listener, body, "application/json", false, 15000, authToken, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the common fields to the privacy URL.
     */
    public static void fetchSubscriptionList(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        addCommonParams(map);
        SessionManager.request(context, Endpoints.getPrivacyUrl(), map, listener);
    }

    /**
     * A fixed call to postTypeRequest with type 2.
     */
    public static void fetchTypeTwo(Context context, ResponseListener listener) {
        postTypeRequest(context, 2, listener);
    }

    /**
     * The signature joins Android id, device model, version code, app platform, orderId, ivr and
     * app key. In the form, orderId goes under the phone key and ivr under the password key. extra
     * is sent under the verify-code key when it is non-empty, but it is not part of the signature.
     */
    public static void submitOrderSignature(Context context, String orderId, String ivr, String extra, ResponseListener listener) {
        Vector params = new Vector();
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(orderId);
        params.add(ivr);
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getVersionKey(), AppUtils.getVersionCode());
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put(Endpoints.getPhoneKey(), orderId);
        formParams.put(Endpoints.getPasswordKey(), ivr);
        if (extra != null && extra.length() > 0) {
            formParams.put(Endpoints.getVerifyCodeKey(), extra);
        }
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        SessionManager.requestWithFlag(context, Endpoints.getLoginUrl(), formParams, listener, null, false);
    }

    public static void fetchServiceStatus(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        addCommonParams(map);
        SessionManager.request(context, Endpoints.getTransactionUrl(), map, listener);
    }

    /**
     * Joins Android id, app platform, platform, ivr, both type ids, vodId and the app key with
     * joinWithDollar. vodId is also sent under the phone key, the token is cleared, and the form
     * is posted to the account-check URL.
     */
    public static void submitSignedPurchase(Context context, String vodId, String ivr, ResponseListener listener) {
        Vector params = new Vector();
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getAppPlatform());
        params.add(AppUtils.getPlatform());
        params.add(ivr);
        params.add(PlaybackUtils.getDtId());
        params.add(PlaybackUtils.getSpId());
        params.add(vodId);
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithDollar(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getPhoneKey(), vodId);
        formParams.put(Endpoints.getMacKey(), ivr);
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put(Endpoints.getPlatformKey(), AppUtils.getPlatform());
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getDtIdKey(), PlaybackUtils.getDtId());
        formParams.put(Endpoints.getSpIdKey(), PlaybackUtils.getSpId());
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        AppUtils.setAccessToken("");
        SessionManager.requestWithFlag(context, Endpoints.getAccountCheckUrl(), formParams, listener, null, false);
    }

    /**
     * When includeDtId is true, the device type id is added both to the signature, just before the
     * app key, and to the form under "dtId". When it is false, both leave it out. The form is sent
     * to the login URL.
     */
    public static void submitSignedFavorite(Context context, String flId, String flCode, boolean includeDtId, ResponseListener listener) {
        Vector params = new Vector();
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(flId);
        params.add(flCode);
        if (includeDtId) {
            params.add(AppUtils.getDeviceTypeId());
        }
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        HashMap formParams = new HashMap();
        formParams.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        formParams.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        formParams.put(Endpoints.getVersionKey(), AppUtils.getVersionCode());
        formParams.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        formParams.put("flId", flId);
        formParams.put("flCode", flCode);
        if (includeDtId) {
            formParams.put("dtId", AppUtils.getDeviceTypeId());
        }
        formParams.put(Endpoints.getSignatureKey(), digest);
        addCommonParams(formParams);
        SessionManager.requestWithFlag(context, Endpoints.getLoginUrl(), formParams, listener, null, false);
    }

    /**
     * Copies each key of source with its getString value into destination. Existing keys in
     * destination are replaced, and a null source leaves destination unchanged.
     */
    public static void copyParams(JsonWrapper source, HashMap destination) {
        if (source == null) return;
        Iterator keys = source.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            destination.put(key, source.getString(key));
        }
    }

    /**
     * Sends createBaseParams with the common fields added to the guest-login URL through
     * requestWithFlag with false.
     */
    public static void fetchVersionInfo(Context context, boolean includeParams, ResponseListener listener) {
        HashMap map = createBaseParams(context);
        addCommonParams(map);
        SessionManager.requestWithFlag(context, Endpoints.getGuestLoginUrl(), map, listener, null, false);
    }

    /**
     * Sends the given value under the Android-id key to the logout URL through requestNoBody.
     */
    public static void fetchLinkedStatus(Context context, String ivr, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getAndroidIdKey(), ivr);
        SessionManager.requestNoBody(context, Endpoints.getLogoutUrl(), map, listener);
    }

    /**
     * Returns a new map signed with the Android id, device model, version code, app platform and
     * app key, joined with ampersands. The map also carries the device JSON and the client id.
     * Callers add the common fields afterwards.
     */
    public static HashMap createBaseParams(Context context) {
        HashMap map = new HashMap();
        Vector params = new Vector();
        params.add(AppUtils.getAndroidId(context));
        params.add(AppUtils.getDeviceModel());
        params.add(AppUtils.getVersionCode());
        params.add(AppUtils.getAppPlatform());
        params.add(Endpoints.getAppKey());
        String digest = AppUtils.joinWithAmpersand(params);
        map.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        map.put(Endpoints.getDeviceModelKey(), AppUtils.getDeviceModel());
        map.put(Endpoints.getVersionKey(), AppUtils.getVersionCode());
        map.put(Endpoints.getAppPlatformKey(), AppUtils.getAppPlatform());
        map.put(Endpoints.getMacKey(), AppUtils.getFakeMacAddress());
        map.put(Endpoints.getDtIdKey(), PlaybackUtils.getDtId());
        map.put(Endpoints.getSpIdKey(), PlaybackUtils.getSpId());
        map.put(Endpoints.getSignatureKey(), digest);
        map.put(Endpoints.getDeviceInfoKey(), DeviceInfoHolder.getInstance().getDeviceJson().toString());
        map.put("clientId", AppUtils.getClientId());
        return map;
    }

    /**
     * Sends transId and paymentData to the finish-payment URL through requestWithTimeout with
     * 30000.
     */
    public static void submitPaymentData(Context context, String transId, String paymentData, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("transId", transId);
        map.put("paymentData", paymentData);
        SessionManager.requestWithTimeout(context, Endpoints.getFinishPaymentUrl(), map, listener, null, "", true, 30000);
    }

    /**
     * Sends the phone from the "username_tv" preference and the status value under the id key to
     * the click-notify URL.
     */
    public static void fetchAccountOrders(Context context, String status, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getPhoneKey(), AppUtils.getPrefString("username_tv", ""));
        map.put(Endpoints.getIdKey(), status);
        SessionManager.request(context, Endpoints.getClickNotifyUrl(), map, listener);
    }

    /**
     * Switches the bypass flag on around this one call only when the "getCurrentProgram"
     * preference is non-empty, then resets it.
     */
    public static void fetchCurrentProgram(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        if (!AppUtils.getPrefString("getCurrentProgram", "").isEmpty()) {
            SessionManager.setBypassParams(true);
        }
        SessionManager.request(context, Endpoints.getCurrentProgramsUrl(), map, listener);
        if (!AppUtils.getPrefString("getCurrentProgram", "").isEmpty()) {
            SessionManager.setBypassParams(false);
        }
    }

    /**
     * Fills in "default" for a missing content type, content id or node list. When contentType
     * matches PlaybackUtils.channelKey or streamType, the content id is also sent as channelId;
     * otherwise nodeIds is sent. For example, contentType "x", contentId "" and nodeIds null send
     * contentType "x", contentId "default" and nodeIds "default".
     */
    public static void fetchAdContent(Context context, String contentType, String contentId,
                                      String nodeIds, String type, String isCartoonVod, String relation,
                                      ResponseListener listener) {
        HashMap map = new HashMap();
        if (contentId == null || contentId.isEmpty()) {
            contentId = "default";
        }
        map.put("contentType", (contentType != null && !contentType.isEmpty()) ? contentType : "default");
        map.put("contentId", contentId);
        if (Objects.equals(contentType, PlaybackUtils.channelKey) || Objects.equals(contentType, PlaybackUtils.streamType)) {
            map.put("channelId", contentId);
        } else {
            if (nodeIds == null || nodeIds.isEmpty()) nodeIds = "default";
            map.put("nodeIds", nodeIds);
        }
        map.put("userAgent", AppUtils.getUserAgent(context));
        // With no ads host configured, no request is made: PlaybackUtils.adsFinished is set to
        // true and the listener is never called.
        if (!AppUtils.getAdsHost().isEmpty()) {
            SessionManager.request(context, AppUtils.getAdsHost(), map, listener);
        } else {
            PlaybackUtils.adsFinished = true;
        }
    }

    /**
     * Sends the status value under the id key to the notification-detail URL.
     */
    public static void fetchTrackInfo(Context context, String status, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIdKey(), status);
        SessionManager.request(context, Endpoints.getNotificationDetailUrl(), map, listener);
    }

    public static void emptyHook() {}

    /**
     * Adds userAgent and contentType to the caller's map itself, so a map that was passed in is
     * changed for the caller as well. A null contentType or an empty one is sent as "default".
     */
    public static void fetchAds(Context context, String contentType, HashMap params, ResponseListener listener) {
        if (params == null) params = new HashMap();
        params.put("userAgent", AppUtils.getUserAgent(context));
        params.put("contentType", (contentType == null || contentType.isEmpty()) ? "default" : contentType);
        // The host comes from the "key_host_ads" preference. If it is empty, adsFinished is set
        // and no request is made.
        if (!AppUtils.getPrefString("key_host_ads", "").isEmpty()) {
            SessionManager.request(context, AppUtils.getPrefString("key_host_ads", ""), params, listener);
        } else {
            PlaybackUtils.adsFinished = true;
        }
    }

    /**
     * Sends an empty map to the notification-list URL.
     */
    public static void fetchNotices(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getNotificationListUrl(), map, listener);
    }

    /**
     * Sends the same three parameters as submitItemRating, but to the prefetch-images URL.
     */
    public static void submitRating(Context context, String id, String recommId, int value, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getItemIdKey(), id);
        map.put(Endpoints.getTypeKey(), recommId);
        map.put(Endpoints.getValueKey(), value + "");
        SessionManager.request(context, Endpoints.getPrefetchImagesUrl(), map, listener);
    }

    /**
     * Sends an empty map to the category URL.
     */
    public static void fetchRecentList(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getCategoryUrl(), map, listener);
    }

    /**
     * Sends the same typeId and Android-id parameters as fetchByTypeId, but to the account-summary
     * URL.
     */
    public static void fetchAccountSummary(Context context, int typeId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getTypeIdKey(), typeId + "");
        map.put(Endpoints.getAndroidIdKey(), AppUtils.getAndroidId(context));
        SessionManager.request(context, Endpoints.getAccountSummaryUrl(), map, listener);
    }

    /**
     * Sends an empty map to the payment-histories URL.
     */
    public static void fetchPackageList(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getPaymentHistoriesUrl(), map, listener);
    }

    /**
     * Flattens params with copyParams and sends them to the banner URL.
     */
    public static void submitEventData(Context context, JsonWrapper params, ResponseListener listener) {
        HashMap map = new HashMap();
        copyParams(params, map);
        SessionManager.request(context, Endpoints.getBannerUrl(), map, listener);
    }

    /**
     * Sends the device JSON with the common fields to the ping URL through requestNoBody.
     */
    public static void submitSessionState(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getDeviceInfoKey(), DeviceInfoHolder.getInstance().getDeviceJson().toString());
        AppUtils.getPingUrl();
        addCommonParams(map);
        SessionManager.requestNoBody(context, Endpoints.getPingUrl(), map, listener);
    }

    /**
     * Sends an empty map to the timeline URL.
     */
    public static void fetchTimeline(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        SessionManager.request(context, Endpoints.getTimelineUrl(), map, listener);
    }

    /**
     * Sends the channel id under the id key together with the joined codec list to the channel-EPG
     * URL.
     */
    public static void fetchChannelEpg(Context context, String channelId, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put(Endpoints.getIdKey(), channelId);
        map.put(Endpoints.getCodecsKey(), CodecStore.getInstance().getJoined());
        SessionManager.request(context, Endpoints.getChannelEpgUrl(), map, listener);
    }

    public static void fetchDisplayBlock(Context context, ResponseListener listener) {
        HashMap map = new HashMap();
        // When the "getDisplayBlock" preference is non-empty, the bypass flag is set and platform
        // info is added under the version key. Otherwise the map stays empty.
        if (!AppUtils.getPrefString("getDisplayBlock", "").isEmpty()) {
            SessionManager.setBypassParams(true);
            map.put(Endpoints.getVersionKey(), PlaybackUtils.getPlatformInfo());
        }
        SessionManager.request(context, Endpoints.getDisplayBlockUrl(), map, listener);
        if (!AppUtils.getPrefString("getDisplayBlock", "").isEmpty()) {
            SessionManager.setBypassParams(false);
        }
    }

    /** Orders a package for the given time plan and device count; the answer has the payment link. */
    public static void submitPackageOrder(Context context, String packageCode, String timePlanId, int deviceNumber,
                                          ResponseListener listener) {
        // packageCode is sent under "planId" and deviceNumber as decimal text. This targets the
        // same create-payment URL as submitPlanPayment, but goes through requestNoBody.
        HashMap map = new HashMap();
        map.put("planId", packageCode);
        map.put("timePlanId", timePlanId);
        map.put("deviceNumber", deviceNumber + "");
        SessionManager.requestNoBody(context, Endpoints.getCreatePaymentUrl(), map, listener);
    }

    /**
     * Sends the caller's bytes as an application/json body to the event-hub URL with an empty map,
     * false and 5000, the same arguments postJsonBody uses for its own URL.
     */
    public static void postJsonPayload(Context context, byte[] body, ResponseListener listener) {
        SessionManager.requestWithTimeout(context, Endpoints.getEventHubUrl(), new HashMap(), listener, body, "application/json", false, 5000);
    }
}
