/*
 * Turns the app's settings into absolute request URLs and supplies the fixed parameter and header
 * names that requests use. A base domain is chosen on each call: the saved premium address for a
 * paid user, unless premiumDisabled is set; otherwise the staging or develop domain when that mode
 * flag is on; otherwise the production domain. Each of these falls back down the chain, ending at
 * DEFAULT_DOMAIN. Preferences and the domain properties are read afresh on every call, so an
 * address saved after startup takes effect on the next URL built. The mode flags are read from the
 * system properties only once, when the class loads. Most getters go through api(), which puts
 * "/api/" between the chosen domain and a hyphenated path. getUrl and cdnUrl first look for a full
 * address saved under the getter's key.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.request.AppUtils;

/**
 * The server addresses and request parameter names of the program. Every URL is built on one
 * domain read from a setting: the system property {@code tvapp.api.url} (runs and tests point it
 * at the stand-in server), with {@code tvapp.api.staging.url} and {@code tvapp.api.develop.url} for
 * the staging and develop modes that {@code tvapp.api.mode} ("staging" or "develop") selects.
 * A paid user's requests go to the premium domain from the app config until premium is disabled.
 * For a getter getFooBarUrl() the URL is {@code <domain>/api/foo-bar}; the config and home
 * requests keep the fixed paths that FailOverHandler tests.
 */
public class Endpoints {
    /**
     * Used only when tvapp.api.url is unset. Staging and develop fall back through the production
     * domain, so with no properties set every mode resolves to this address.
     */
    private static final String DEFAULT_DOMAIN = "http://localhost:8765";

    /**
     * Evaluated once at class initialisation, so setting tvapp.api.mode later has no effect unless
     * code assigns the field. Both flags come from one property, so the property alone can turn on
     * at most one of them.
     */
    public static boolean stagingMode = "staging".equals(System.getProperty("tvapp.api.mode"));
    public static boolean developMode = "develop".equals(System.getProperty("tvapp.api.mode"));
    /**
     * When true, usePremium is false for every premium address, so the API, config and socket URLs
     * all use the mode domain or the saved socket domain.
     */
    public static boolean premiumDisabled;

    /**
     * Read on each call, unlike the mode flags, so a property changed at run time moves production
     * requests at once.
     */
    public static String getProductionDomain() {
        return System.getProperty("tvapp.api.url", DEFAULT_DOMAIN);
    }

    /**
     * Falls back to the production domain, so staging mode with only tvapp.api.url set sends
     * requests to that URL.
     */
    public static String getStagingDomain() {
        return System.getProperty("tvapp.api.staging.url", getProductionDomain());
    }

    /**
     * Same fallback as staging: without tvapp.api.develop.url, develop mode uses the production
     * domain.
     */
    public static String getDevelopDomain() {
        return System.getProperty("tvapp.api.develop.url", getProductionDomain());
    }

    /**
     * Staging is checked first, so it wins if code sets both flags to true.
     */
    private static String getModeDomain() {
        return stagingMode ? getStagingDomain() : developMode ? getDevelopDomain() : getProductionDomain();
    }

    /**
     * All three conditions must hold. Only a stored paid flag of exactly 1 counts, and the default
     * of -1 treats a user with nothing stored as unpaid. An empty premium address means no premium
     * host is configured.
     */
    private static boolean usePremium(String premiumBase) {
        return !premiumDisabled && !premiumBase.isEmpty() && AppUtils.getPrefIntDefault("key_is_paid", -1) == 1;
    }

    /** The premium domain of the app config for a paid user, else the domain of the mode. */
    public static String getApiDomain() {
        // This premium key serves the general API only; the config and socket URLs read their own
        // premium keys.
        String premium = AppUtils.getPrefString("key_premium_domain", "");
        return usePremium(premium) ? premium : getModeDomain();
    }

    private static String api(String path) {
        return getApiDomain() + "/api/" + path;
    }

    /** An address that the app config's cdnApiConfig may set (saved under its key), else the API's. */
    public static String getUrl(String key) {
        // The preference lookup uses the key unchanged; only the fallback path is rewritten. Trace
        // for "getCurrentProgram": the leading "get" is removed, giving "CurrentProgram". A hyphen
        // goes before each capital that follows a lowercase letter or digit, giving
        // "Current-Program", which is then lowercased to "current-program". The first capital has
        // nothing before it, so it gets no hyphen. A key that does not start with "get" keeps its
        // whole text.
        return cdnUrl(key, key.replaceFirst("^get", "").replaceAll("(?<=[a-z0-9])([A-Z])", "-$1").toLowerCase());
    }

    /**
     * An empty saved address counts as absent. A saved address replaces the whole URL, domain
     * included, so neither the premium domain nor the mode applies to it.
     */
    private static String cdnUrl(String key, String path) {
        String url = AppUtils.getPrefString(key, "");
        return url.isEmpty() ? api(path) : url;
    }

    /**
     * The path is appended directly after the domain, so the caller supplies the leading slash and
     * any "/api" prefix, for example "/api/v1/x".
     */
    public static String buildRawUrl(String path) {
        return getApiDomain() + path;
    }

    /**
     * Unlike buildRawUrl, this adds "/api/" itself, so the path should have no leading slash.
     */
    public static String buildPathUrl(String path) {
        return api(path);
    }

    /**
     * Returned as a path without a domain; getConfigUrl joins it to whichever base it picks.
     */
    public static String getConfigPath() {
        return "/api/v1/getConfig";
    }

    public static String getConfigUrl() {
        // Uses its own premium key, separate from key_premium_domain, so the config can come from
        // a different premium host than the other API calls. Without premium it uses the mode
        // domain, not getApiDomain.
        String premium = AppUtils.getPrefString("key_premium_app_config", "");
        return (usePremium(premium) ? premium : getModeDomain()) + getConfigPath();
    }

    /**
     * A fixed versioned path that does not go through api(), so the name is not hyphenated, but
     * the premium domain still applies.
     */
    public static String getHomeApiUrl() {
        return getApiDomain() + "/api/v1/getHome";
    }

    /**
     * Same base rules as getHomeApiUrl.
     */
    public static String getHomeCategoryUrl() {
        return getApiDomain() + "/api/v1/getHomeCategory";
    }

    /**
     * Socket.io host; the client adds its own path. The app config's websocket addresses
     * (SessionManager.applyConfig saves them) come first, the premium one for a paid user.
     */
    public static String getSocketUrl() {
        // Order of choice: the premium socket address for a paid user, then the saved socket
        // address, then the mode domain. The general premium API domain is never used here.
        String premium = AppUtils.getPrefString("key_socket_premium_domain", "");
        String socket = AppUtils.getPrefString("key_socket_domain", "");
        return usePremium(premium) ? premium : socket.isEmpty() ? getModeDomain() : socket;
    }

    /** The key that signs requests (the last part of each MD5 digest): setting tvapp.app.key. */
    public static String getAppKey() {
        // The built-in default applies whenever the property is unset.
        return System.getProperty("tvapp.app.key", "tvapp-local-key");
    }

    public static String getLauncherUrl() {
        // Resolves to a saved address under "getLauncher", else to <domain>/api/launcher.
        return getUrl("getLauncher");
    }

    public static String getCurrentProgramsUrl() {
        // The key is singular, so the fallback path is current-program.
        return getUrl("getCurrentProgram");
    }

    public static String getDisplayBlockUrl() {
        // Falls back to <domain>/api/display-block.
        return getUrl("getDisplayBlock");
    }

    public static String getProgramOverviewUrl() {
        return getUrl("getProgramOverview");
    }

    /** Callers append the channel id, then "/programs". */
    public static String getChannelProgramUrl() {
        // Calls cdnUrl directly because the trailing slash cannot come from getUrl's name
        // rewriting. A saved address is returned as is, and callers append the id to it in the
        // same way.
        return cdnUrl("getChannelProgram", "channel-program/");
    }

    /** Callers append the channel id. */
    public static String getChannelsRootUrl() {
        // The trailing slash makes the appended id its own path segment, for example
        // .../api/channels-root/42.
        return api("channels-root/");
    }

    /** Callers append the channel id. */
    public static String getOnEventsUrl() {
        // For example, id 42 gives .../api/on-events/42.
        return api("on-events/");
    }

    /** Callers append the plan ids, comma separated. */
    public static String getRequiredPlansUrl() {
        // The query is left open for the caller. For example, ids "1,2" give
        // .../api/required-plans?ids=1,2.
        return api("required-plans?ids=");
    }

    /** Callers append the URL-encoded query. */
    public static String getSearchPublicUrl() {
        // The caller must encode the query, because the parameter value is appended verbatim.
        return api("search-public?q=");
    }

    public static String getSourceUrl(String id) {
        // The id is appended as given, with no URL encoding.
        return api("source/" + id);
    }

    public static String getVodUrl(String vodId) {
        // Like getSourceUrl, the id becomes the final path segment without encoding.
        return api("vod/" + vodId);
    }

    public static String getVodInfoUrl(String vodId) {
        return api("vod-info/" + vodId);
    }

    public static String getRelatedVodUrl(String vodId) {
        return api("related-vod/" + vodId);
    }

    public static String getPlanDetailUrl(String id) {
        // Same pattern: the id follows the path with no encoding.
        return api("plan-detail/" + id);
    }

    public static String getItemDetailUrl(String id) {
        return api("item-detail/" + id);
    }

    public static String getFullEpisodeUrl(String vodId) {
        return api("full-episode/" + vodId);
    }

    public static String getTokenHeaderKey() {
        // A header name, not a URL. From here on, getters ending in Key or Param return fixed
        // parameter names, and those ending in Url build addresses through api().
        return "Authorization";
    }

    public static String getVerifiedParamKey() {
        return "verified";
    }

    public static String getLowMemoryParamKey() {
        return "lowMemory";
    }

    public static String getPlatformParamKey() {
        return "platformInfo";
    }

    public static String getAccountCheckUrl() {
        // For a getter ending in Url, the path is the name between "get" and "Url", hyphenated at
        // each capital, for example account-check.
        return api("account-check");
    }

    public static String getAccountSummaryUrl() {
        return api("account-summary");
    }

    public static String getActionKey() {
        return "action";
    }

    public static String getActivationUrl() {
        return api("activation");
    }

    public static String getAddFavoriteVodUrl() {
        return api("add-favorite-vod");
    }

    public static String getAndroidIdKey() {
        return "androidId";
    }

    public static String getAppIdKey() {
        return "appId";
    }

    public static String getAppPlatformKey() {
        return "appPlatform";
    }

    public static String getAppPlatformParam() {
        // Returns the same string as getAppPlatformKey.
        return "appPlatform";
    }

    public static String getAppStateKey() {
        return "appState";
    }

    public static String getAuthCodeKey() {
        return "authCode";
    }

    public static String getAuthCodeUrl() {
        return api("auth-code");
    }

    public static String getBannerUrl() {
        return api("banner");
    }

    public static String getBrandKey() {
        return "brand";
    }

    public static String getBuildFlagsKey() {
        return "buildFlags";
    }

    public static String getBuyPackageUrl() {
        return api("buy-package");
    }

    public static String getCancelScheduleUrl() {
        return api("cancel-schedule");
    }

    public static String getCategoryUrl() {
        return api("category");
    }

    public static String getChannelEpgUrl() {
        return api("channel-epg");
    }

    public static String getChannelFilterKey() {
        return "channelFilter";
    }

    public static String getChannelSourceUrl() {
        return api("channel-source");
    }

    /** Callers append the channel id, then "/source". */
    public static String getChannelV2ListUrl() {
        // Callers build, for example, .../api/channel-v2-list/7/source. A digit does not trigger a
        // hyphen, so V2 stays "v2".
        return api("channel-v2-list/");
    }

    public static String getChannelV2Url() {
        return api("channel-v2");
    }

    public static String getChannelsByCatalogUrl() {
        return api("channels-by-catalog");
    }

    public static String getChannelsUrl() {
        return api("channels");
    }

    public static String getCheckActiveUrl() {
        return api("check-active");
    }

    public static String getCheckPasswordUrl() {
        return api("check-password");
    }

    public static String getClickNotifyUrl() {
        return api("click-notify");
    }

    public static String getClipSourceUrl() {
        return api("clip-source");
    }

    public static String getCodeKey() {
        return "code";
    }

    public static String getCodecsKey() {
        return "codecs";
    }

    public static String getCreatePaymentUrl() {
        return api("create-payment");
    }

    public static String getDataUrl() {
        return api("data");
    }

    public static String getDebugResultUrl() {
        return api("debug-result");
    }

    public static String getDebugScenariosUrl() {
        return api("debug-scenarios");
    }

    public static String getDefaultMacKey() {
        return "defaultMac";
    }

    public static String getDeviceIdKey() {
        return "deviceId";
    }

    public static String getDeviceIdParam() {
        // Returns the same string as getDeviceIdKey.
        return "deviceId";
    }

    public static String getDeviceInfoKey() {
        return "deviceInfo";
    }

    public static String getDeviceModelKey() {
        return "deviceModel";
    }

    public static String getDeviceStateKey() {
        return "deviceState";
    }

    public static String getDeviceTokenKey() {
        return "deviceToken";
    }

    public static String getDeviceTypeKey() {
        return "deviceType";
    }

    public static String getDisplayBlockQueryUrl() {
        return api("display-block-query");
    }

    public static String getDtIdKey() {
        // The parameter is spelled "dtId" in camel case.
        return "dtId";
    }

    public static String getEnterGiftCodeUrl() {
        return api("enter-gift-code");
    }

    public static String getEventHubUrl() {
        return api("event-hub");
    }

    public static String getExploreUrl() {
        return api("explore");
    }

    public static String getExtraCodeKey() {
        return "extraCode";
    }

    public static String getExtraParamKey() {
        return "extraParam";
    }

    public static String getFailoverLiveUrl() {
        return api("failover-live");
    }

    public static String getFastLoginCreateUrl() {
        return api("fast-login-create");
    }

    public static String getFavoriteChannelUrl() {
        return api("favorite-channel");
    }

    public static String getFavouriteVodListUrl() {
        return api("favourite-vod-list");
    }

    public static String getFingerprintConfigUrl() {
        return api("fingerprint-config");
    }

    public static String getFinishPaymentUrl() {
        return api("finish-payment");
    }

    public static String getFlIdUrl() {
        // The hyphen rule turns FlId into "fl-id".
        return api("fl-id");
    }

    public static String getGeneralSettingsUrl() {
        return api("general-settings");
    }

    public static String getGuestLoginUrl() {
        return api("guest-login");
    }

    public static String getIdKey() {
        return "id";
    }

    public static String getIncludeChildrenKey() {
        return "includeChildren";
    }

    public static String getInfoUrl() {
        return api("info");
    }

    public static String getItemIdKey() {
        return "itemId";
    }

    public static String getItemRatingUrl() {
        return api("item-rating");
    }

    public static String getItemUrl() {
        return api("item");
    }

    public static String getLauncherKey() {
        // A parameter name, unrelated to the launcher URL resolved by getLauncherUrl.
        return "launcher";
    }

    public static String getLeagueStandingUrl() {
        return api("league-standing");
    }

    public static String getLinkAccountUrl() {
        return api("link-account");
    }

    public static String getLoginUrl() {
        return api("login");
    }

    public static String getLogoutUrl() {
        return api("logout");
    }

    public static String getMacCheckUrl() {
        return api("mac-check");
    }

    public static String getMacKey() {
        return "mac";
    }

    public static String getMatchesUrl() {
        return api("matches");
    }

    public static String getMenuHomeUrl() {
        return api("menu-home");
    }

    public static String getMenuIdKey() {
        return "menuId";
    }

    public static String getMixUrl() {
        return api("mix");
    }

    public static String getNodeDetailUrl() {
        return api("node-detail");
    }

    public static String getNodeUrl() {
        return api("node");
    }

    public static String getNotificationDetailUrl() {
        return api("notification-detail");
    }

    public static String getNotificationListUrl() {
        return api("notification-list");
    }

    public static String getNotificationUrl() {
        return api("notification");
    }

    public static String getOnlineStatusUrl() {
        return api("online-status");
    }

    public static String getOsVersionKey() {
        return "osVersion";
    }

    public static String getOtpSendUrl() {
        return api("otp-send");
    }

    public static String getOtpVerifyUrl() {
        return api("otp-verify");
    }

    public static String getPackageListUrl() {
        return api("package-list");
    }

    public static String getPackageNameKey() {
        return "packageName";
    }

    public static String getPageByIdUrl() {
        return api("page-by-id");
    }

    public static String getPageKey() {
        return "page";
    }

    public static String getPageSizeKey() {
        return "pageSize";
    }

    public static String getPasswordCheckKey() {
        return "passwordCheck";
    }

    public static String getPasswordKey() {
        return "password";
    }

    public static String getPayloadKey() {
        return "payload";
    }

    public static String getPaymentHistoriesUrl() {
        return api("payment-histories");
    }

    public static String getPaymentMethodsUrl() {
        return api("payment-methods");
    }

    public static String getPhoneCheckUrl() {
        return api("phone-check");
    }

    public static String getPhoneKey() {
        return "phone";
    }

    public static String getPingUrl() {
        return api("ping");
    }

    public static String getPlanTypeUrl() {
        return api("plan-type");
    }

    public static String getPlatformKey() {
        return "platform";
    }

    public static String getPlatformParam() {
        // Returns the same string as getPlatformKey.
        return "platform";
    }

    public static String getPrefetchImagesUrl() {
        return api("prefetch-images");
    }

    public static String getPrivacyUrl() {
        return api("privacy");
    }

    public static String getQualityKey() {
        return "quality";
    }

    public static String getQueryUrl() {
        return api("query");
    }

    public static String getQueueListUrl() {
        return api("queue-list");
    }

    public static String getRecentlyViewedVodUrl() {
        return api("recently-viewed-vod");
    }

    public static String getRecommendedCategoryUrl() {
        return api("recommended-category");
    }

    public static String getRefreshTokenUrl() {
        return api("refresh-token");
    }

    public static String getRegisterUrl() {
        return api("register");
    }

    public static String getRelatedPageUrl() {
        return api("related-page");
    }

    public static String getRemoveResourceUrl() {
        return api("remove-resource");
    }

    public static String getRemoveSessionUrl() {
        return api("remove-session");
    }

    public static String getReportKey() {
        return "report";
    }

    public static String getSdkVersionKey() {
        return "sdkVersion";
    }

    public static String getSearchCommandUrl() {
        return api("search-command");
    }

    public static String getSearchUrl() {
        return api("search");
    }

    public static String getSessionKey() {
        return "session";
    }

    public static String getSessionsUrl() {
        return api("sessions");
    }

    public static String getSignatureHashKey() {
        return "signatureHash";
    }

    public static String getSignatureKey() {
        return "signature";
    }

    public static String getSignatureParam() {
        // Returns the same string as getSignatureKey.
        return "signature";
    }

    public static String getSignupUrl() {
        return api("signup");
    }

    public static String getSourceIdKey() {
        return "sourceId";
    }

    public static String getSpIdKey() {
        return "spId";
    }

    public static String getSuggestSourceUrl() {
        return api("suggest-source");
    }

    public static String getTimePlansUrl() {
        return api("time-plans");
    }

    public static String getTimelineUrl() {
        return api("timeline");
    }

    public static String getTokenKey() {
        return "token";
    }

    public static String getTokenUrl() {
        return api("token");
    }

    public static String getTopUpUrl() {
        return api("top-up");
    }

    public static String getTransactionStatusUrl() {
        return api("transaction-status");
    }

    public static String getTransactionUrl() {
        return api("transaction");
    }

    public static String getTypeIdKey() {
        return "typeId";
    }

    public static String getTypeKey() {
        return "type";
    }

    public static String getTypeListUrl() {
        return api("type-list");
    }

    public static String getUnbindUrl() {
        return api("unbind");
    }

    public static String getUserMeUrl() {
        return api("user-me");
    }

    public static String getUserProfileUrl() {
        return api("user-profile");
    }

    public static String getUserTemporaryUrl() {
        return api("user-temporary");
    }

    public static String getUserVodStateUrl() {
        return api("user-vod-state");
    }

    public static String getValueKey() {
        return "value";
    }

    public static String getVerifyActiveUrl() {
        return api("verify-active");
    }

    public static String getVerifyCodeKey() {
        return "verifyCode";
    }

    public static String getVersionKey() {
        return "version";
    }

    public static String getVersionNameKey() {
        return "versionName";
    }

    public static String getVersionParam() {
        // Returns the same string as getVersionKey.
        return "version";
    }

    public static String getVodDataUrl() {
        return api("vod-data");
    }

    public static String getVodIdKey() {
        return "vodId";
    }

    public static String getWatchProgressUrl() {
        // Follows the same api() rule as the other plain endpoints: <domain>/api/watch-progress.
        return api("watch-progress");
    }
}
