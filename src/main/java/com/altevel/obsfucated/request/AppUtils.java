/*
 * Keeps process-wide app state and helpers in static members: session values such as tokens, user
 * id, ping settings and selected quality are saved in the "tv_data" SharedPreferences and mirrored
 * in static caches, times are formatted as relative or ISO text, image URLs are built and loaded
 * through one shared Picasso instance, and small view animations, drawables and device facts are
 * provided. Most reads and writes go through getPrefString and putPrefString, which need
 * DeviceInfo2.currentActivity; before it is set, reads give "" and writes are dropped. getPref
 * fills valueCache from the getCacheKeys list on first use and then answers from non-empty cached
 * values before reading prefs. Token and id getters also keep their own static copies, which the
 * matching setters refresh.
 */
package com.altevel.obsfucated.request;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Every field and method is static, so all callers share one set of caches and one preferences
 * handle for the life of the process.
 */
public abstract class AppUtils {
    /**
     * Key-to-string map in front of prefs: loadPrefsCache fills it with the getCacheKeys entries
     * ("" for absent keys), putPref updates it on every write, and getPref trusts only non-empty
     * entries. Because loadPrefsCache does nothing once the map holds anything, a putPref before
     * the first getPref means the fixed key list is never preloaded, and those keys are then read
     * from prefs one at a time.
     */
    private static HashMap valueCache = new HashMap<>();
    /**
     * Selects the English wording in formatRelativeTime (plural "s" and separate later/ago
     * strings); it starts false, so the other wording is used unless it is set.
     */
    private static boolean englishLocale;
    public static boolean enableCache = true;
    public static boolean useBitmapCache = true;
    public static boolean debugMode = false;
    public static long lastPingTime = 0;
    public static long lastSyncTime = 0;
    /**
     * Obtained lazily from whichever of currentActivity or a passed context is available first,
     * then kept for the rest of the process by getPref, getPrefInt and loadPrefsCache.
     */
    private static SharedPreferences prefs;
    /**
     * One editor shared by putPref and putPrefInt, created on the first write; each put is
     * followed by a synchronous commit.
     */
    private static SharedPreferences.Editor prefsEditor;
    public static JsonWrapper currentCollection;
    /**
     * Notified in registration order by setAccessToken and setGuestToken; each entry must
     * implement TokenListener or the cast in those loops throws.
     */
    public static Vector tokenListeners = new Vector();
    /**
     * Set by loadMemoryInfo; when true the fade helpers jump straight to their end alpha and
     * id-based image loads use getImageUrlHd's ".63.png" files.
     */
    public static boolean lowMemory = false;
    public static int totalMemoryMb = 0;
    public static String baseImageUrl = "";
    public static String pingUrlCache = "";
    /**
     * -1 means not yet read; getPingIntervalMs stores the value in seconds here.
     */
    public static long pingIntervalCache = -1;
    /**
     * null means not yet loaded; getUserId fills it once and setUserId overwrites it.
     */
    public static String userIdCache = null;
    public static Boolean falseValue = false;
    public static Boolean termsAccepted = true;
    private static boolean pendingSync = false;
    private static String packageNameCache = "";
    private static String sessionCache = "";
    private static String usernameCache = "";
    private static String verifyPassCache = "";
    private static String accessTokenCache = "";
    private static String guestTokenCache = "";
    private static Vector collectionsCache = null;
    private static String userAgentCache = "";
    private static Hashtable genericCache = new Hashtable();
    private static String androidIdCache = null;
    private static String macAddressCache = null;

    private static Picasso imageLoader = null;
    /**
     * Strong references to the Target objects made by loadImageCallback, held until the load
     * succeeds or fails, because Picasso keeps only weak references to targets and an unreferenced
     * one could be collected before its callback runs.
     */
    private static final Vector pendingTargets = new Vector();

    public static boolean isTempUser() {
        // Only the exact stored text "1" counts; an absent key gives the default "0", and the ""
        // returned before currentActivity exists also reads as false.
        return "1".equals(getPrefString("is_temp_user", "0"));
    }

    public static JsonWrapper getTemporaryUser() {
        // An empty result covers both "nothing stored" and "currentActivity not yet set", and both
        // give null.
        String user = getPrefString("user-temporary", "");
        if (user.isEmpty()) {
            return null;
        }
        return new JsonWrapper(user);
    }

    public static String getAccessTokenFromTemp() {
        JsonWrapper tempUser = getTemporaryUser();
        if (tempUser != null) {
            // Each level is checked with has() before getJson or getString is called, so a stored
            // object missing data or accessToken gives "" rather than failing.
            if (tempUser != null && tempUser.has("data") && tempUser.getJson("data").has("accessToken")) {
                return tempUser.getJson("data").getString("accessToken");
            }
        }
        return "";
    }

    public static String getUserInfoId() {
        JsonWrapper tempUser = getTemporaryUser();
        if (tempUser != null) {
            // Walks data, then userInfo, then id; the id, username and refreshToken getters below
            // follow the same pattern and all give "" when no temporary user or any level is
            // missing.
            if (tempUser.has("data") && tempUser.getJson("data").has("userInfo") && tempUser.getJson("data").getJson("userInfo").has("id")) {
                return tempUser.getJson("data").getJson("userInfo").getString("id");
            }
        }
        return "";
    }

    public static String getUsername() {
        JsonWrapper tempUser = getTemporaryUser();
        if (tempUser != null) {
            if (tempUser.has("data") && tempUser.getJson("data").has("userInfo") && tempUser.getJson("data").getJson("userInfo").has("username")) {
                return tempUser.getJson("data").getJson("userInfo").getString("username");
            }
        }
        return "";
    }

    public static String getRefreshToken() {
        JsonWrapper tempUser = getTemporaryUser();
        if (tempUser != null) {
            if (tempUser.has("data") && tempUser.getJson("data").has("refreshToken")) {
                return tempUser.getJson("data").getString("refreshToken");
            }
        }

        return "";
    }

    // Keeps only the tail of the stored list once it holds five or more commas
    public static void updateSelectedQuality(String selected) {
        // An empty argument leaves the stored list untouched.
        if (selected.length() > 0) {
            String selectedTemp = getSelectedQuality();
            if (selectedTemp.length() != 0) {
                selectedTemp = selectedTemp + ",";
            }
            selected = selectedTemp + selected;
            int count = 0;
            int cut = -1;
            // Scanning from the end stops at the fifth comma from the right and keeps from there
            // on. Example: stored "a,b,c,d,e" plus "f" gives "a,b,c,d,e,f"; the fifth comma from
            // the end sits after "a", so ",b,c,d,e,f" is saved with its leading comma, and adding
            // "g" next time saves ",c,d,e,f,g".
            for (int i = selected.length() - 1; i >= 0; i--) {
                if (selected.charAt(i) == ',') {
                    count++;
                }
                if (count >= 5) {
                    cut = i;
                    break;
                }
            }
            if (cut != -1) {
                selected = selected.substring(cut);
            }
            selected += "";
            putPrefString("KEY_CACHE_SELECT_QUALITY", selected);
        }
    }

    /**
     * @param createdAt Date tinh theo mili GMT
     * @param now       Date tinh theo mili GMT
     */
    public static String formatRelativeTime(long createdAt, long now) {
        // diff is positive for past events and negative for future ones; only an event more than
        // 60 s ahead takes the future branch, while one up to 60 s ahead falls through to the
        // "now" check below.
        long diff = now - createdAt;
        if (diff < -60000) {
            diff = -diff;
            // Works on the absolute gap: hours is the count of whole hours and remainMin the
            // leftover minutes. Example: 5,400,000 ms ahead gives seconds 5400, hours 1 and
            // remainMin 30.
            long seconds = diff / 1000;
            long hours = seconds / 3600;
            long remainMin = (seconds - hours * 3600) / 60;
            // Under an hour ahead, only minutes are shown; up to 12 hours ahead, only whole hours,
            // so the leftover minutes are dropped.
            if (hours < 1) {
                String remind = "";
                if (englishLocale) {
                    remind = remainMin + " " + getStringRes(TimeStrings.minute) + (remainMin > 1 ? "s" : "") + getStringRes(TimeStrings.later);
                } else {
                    remind = "Còn " + remainMin + " phút";
                }
                return remind;
            } else if (hours <= 12) {
                String remind = "";
                if (englishLocale) {
                    remind = hours + " " + getStringRes(TimeStrings.hour) + (hours > 1 ? "s" : "") + getStringRes(TimeStrings.later);
                } else {
                    remind = "Còn " + hours + " giờ";
                }
                return remind;
            } else {
                String result = "";
                // Beyond 12 hours the event's clock time and day/month are formatted as "HH:mm,
                // dd/MM" in the default time zone, and that text is returned unless one of the
                // closer day labels below applies.
                Calendar nowCal = Calendar.getInstance();
                nowCal.setTimeInMillis(now);
                int thisDay = nowCal.get(Calendar.DATE);
                Calendar eventCal = Calendar.getInstance();
                eventCal.setTimeInMillis(createdAt);

                int month = eventCal.get(Calendar.MONTH) + 1;
                int date = eventCal.get(Calendar.DAY_OF_MONTH);
                int hour = eventCal.get(Calendar.HOUR_OF_DAY);
                int minute = eventCal.get(Calendar.MINUTE);
                result = String.format("%02d", hour) +
                        ":" + String.format("%02d", minute) +
                        ", " + String.format("%02d", date) +
                        "/" + String.format("%02d", month);
                // Compares only the day-of-month numbers of the event and of now. Example: event
                // on the 12th, now on the 10th gives diffDay 2.
                long diffDay = date - thisDay;
                if (diffDay > 6) {
                    return result;
                }
                // The next calendar day within 48 hours (172800 s) gets the clock time plus a
                // one-day wording.
                if (diffDay == 1 && seconds < 172800) {
                    return String.format("%02d", hour) +
                            ":" + String.format("%02d", minute) + ", " + (englishLocale
                            ? diffDay + getStringRes(TimeStrings.day) + " " + getStringRes(TimeStrings.later)
                            : getStringRes(TimeStrings.remaining) + " " + diffDay + " " + getStringRes(TimeStrings.day));
                }
                // diffDay 0 here means later on the same day, since this branch is only reached
                // with more than 12 hours left.
                if (diffDay == 0 && seconds < 172800) {
                    return String.format("%02d", hour) +
                            ":" + String.format("%02d", minute) + ", " + getStringRes(TimeStrings.today);
                }
                // Two to six days ahead within a week (604800 s) get a day-count wording; anything
                // else keeps the "HH:mm, dd/MM" text built above.
                if (diffDay > 1 && seconds < 604800) {
                    if (!englishLocale) {
                        result = getStringRes(TimeStrings.remaining) + " " + diffDay + " " + getStringRes(TimeStrings.day);
                    } else {
                        result = diffDay + getStringRes(TimeStrings.day) + (diffDay > 1 ? "s " : " ") + getStringRes(TimeStrings.later);
                    }
                }

                return result;
            }
        }
        // Reached for events from 60 s ahead up to exactly now (diff between -60000 and 0), which
        // all read as "now"; up to one minute in the past reads as "justNow".
        if (diff <= 0) {
            return getStringRes(TimeStrings.now);
        }
        if (diff <= 60000) {
            return getStringRes(TimeStrings.justNow);
        }
        // Example: an event 2 h 30 min ago gives diff 9,000,000 ms, seconds 9000, hours 2 and
        // remainMin 30, and the hours branch shows 2 with the hour and ago strings, without the
        // minutes.
        long seconds = diff / 1000;
        long hours = seconds / 3600;
        long remainMin = (seconds - hours * 3600) / 60;
        if (hours < 1) {
            String remind = "";
            if (englishLocale) {
                remind = remainMin + " " + getStringRes(TimeStrings.minute) + (remainMin > 1 ? "s" : "") + " " + getStringRes(TimeStrings.ago);
            } else {
                remind = remainMin + " " + getStringRes(TimeStrings.minute) + " " + getStringRes(TimeStrings.ago);
            }
            return remind;
        } else if (hours <= 12) {
            String remind = "";
            if (englishLocale) {
                remind = hours + " " + getStringRes(TimeStrings.hour) + (hours > 1 ? "s" : "") + " " + getStringRes(TimeStrings.ago);
            } else {
                remind = hours + " " + getStringRes(TimeStrings.hour) + " " + getStringRes(TimeStrings.ago);
            }
            return remind;
        } else {
            String result = "";
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(now);
            int thisDay = nowCal.get(Calendar.DATE);
            Calendar eventCal = Calendar.getInstance();
            eventCal.setTimeInMillis(createdAt);

            int month = eventCal.get(Calendar.MONTH) + 1;
            int date = eventCal.get(Calendar.DAY_OF_MONTH);
            int hour = eventCal.get(Calendar.HOUR_OF_DAY);
            int minute = eventCal.get(Calendar.MINUTE);
            result = String.format("%02d", hour) +
                    ":" + String.format("%02d", minute) +
                    ", " + String.format("%02d", date) +
                    "/" + String.format("%02d", month);
            // Past days are counted as today's day-of-month minus the event's, so an event on the
            // previous day gives 1.
            long diffDay = thisDay - date;
            if (diffDay > 6) {
                return result;
            }
            // Yesterday is accepted for up to 96 hours (172800 * 2 s), twice the 48-hour limit the
            // future branch uses for its one-day case.
            if (diffDay == 1 && seconds < 172800 * 2) {
                return String.format("%02d", hour) +
                        ":" + String.format("%02d", minute) + ", " + getStringRes(TimeStrings.yesterday);
            }
            if (diffDay == 0 && seconds < 172800) {
                return String.format("%02d", hour) +
                        ":" + String.format("%02d", minute) + ", " + getStringRes(TimeStrings.today);
            }
            // Two to six days back within a week give "N" followed by the daysAgo string;
            // otherwise the "HH:mm, dd/MM" text is returned.
            if (diffDay > 1 && seconds <= 604800) {
                return diffDay + " " + getStringRes(TimeStrings.daysAgo);
            }
            return result;
        }

    }

    /**
     * Needs DeviceInfo2.currentActivity to be set.
     */
    public static String getStringRes(int id) {
        return DeviceInfo2.currentActivity.getResources().getString(id);
    }

    public static String getAppVersionName(Context c) {
        // Looks the app up through getAppPackageName, so it also needs
        // DeviceInfo2.currentActivity; unlike getVersionName, a failed lookup is rethrown as an
        // unchecked exception instead of falling back to a default.
        try {
            return c.getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // Format timestamp in seconds to: "HH:mm dd/MM/yyyy"
    public static String formatTimestamp(long timestamp) {
        // Multiplies by 1000 because Date takes milliseconds; the text is formatted in the
        // device's default time zone.
        return new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date(timestamp * 1000));
    }

    /**
     * Builds the text from the rightmost digit, putting '.' before every third digit counted from
     * the right but never at the front. Example: 1234567 gives "1.234.567", and 123 stays "123".
     */
    public static String formatThousands(long val) {
        String result = "";
        int count = 0;
        String value = val + "";
        for (int i = value.length() - 1; i >= 0; i--) {
            count++;
            result = value.substring(i, i + 1) + result;
            if (i != 0) {
                if (count % 3 == 0) {
                    result = "." + result;
                }
            }
        }

        return result;
    }

    public static String getSpid() {
        return ActivityHelper.getConfig("spid", "0");
    }

    public static String getDeviceTypeId() {
        return ActivityHelper.getConfig("dtid", "1");
    }

    public static String getVersionName() {

        String version = "1.0";
        try {
            version = DeviceInfo2.currentActivity.getPackageManager()
                    .getPackageInfo(DeviceInfo2.currentActivity.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return version;
        }

        return version;
    }

    public static String getVersionCode() {

        String version = "1";
        int versionCode;
        try {
            versionCode = DeviceInfo2.currentActivity.getPackageManager()
                    .getPackageInfo(DeviceInfo2.currentActivity.getPackageName(), 0).versionCode;
            return versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return version;
        }
    }

    public static String reformatDate(String dateStr, String template) {
        // Parses a UTC ISO stamp with milliseconds and reformats it with template in the default
        // time zone, then turns every '-' into ':', including any dashes written in the template
        // itself. Example: template "dd-MM HH-mm" yields text shaped like "dd:MM HH:mm". A stamp
        // that cannot be parsed leaves formatted as "", so "" is returned.
        SimpleDateFormat formatter = new SimpleDateFormat(template);
        SimpleDateFormat formatterHttp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatterHttp.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = "";
        try {
            formatted = formatter.format(formatterHttp.parse(dateStr));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatted = formatted.replace('-', ':');
        return formatted;
    }

    /**
     * @param template Vi du: yyyy-MM-dd hh:mm:ss
     */
    public static String convertIsoDate(String dateStr, String template) {

        SimpleDateFormat formatterHttp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatterHttp.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date mDate = null;
        try {
            mDate = formatterHttp.parse(dateStr);

        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(template);
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(mDate);
    }

    /**
     * Returns epoch milliseconds; any exception from parsing is swallowed and gives -1.
     */
    public static long parseIsoDate(String dateStr) {
        SimpleDateFormat formatterHttp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatterHttp.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date mDate = null;
        long timeInMil = -1;
        try {
            mDate = formatterHttp.parse(dateStr);
            if (mDate != null) {
                timeInMil = mDate.getTime();
            }
        } catch (Exception e) {

        }
        return timeInMil;
    }

    /**
     * @return yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC
     */
    public static String formatIsoDate(Date date) {
        SimpleDateFormat formatterHttp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatterHttp.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The trailing 'Z' is a literal in the pattern, so it is correct only because the
        // formatter's time zone is set to UTC first.
        return formatterHttp.format(date);
    }

    public static void loadImageByDouble(final Context context, final ImageView view, final double resourceId) {
        // Ids listed in getLocalAssetName are decoded straight from the APK assets without
        // Picasso; other ids load from the URL built from the id, using the ".63.png" variant when
        // lowMemory is set.
        if (loadLocalImage(view, resourceId)) {
            return;
        }
        getImageLoader()
                .load(lowMemory ? getImageUrlHd(resourceId) : getImageUrl(resourceId))
                .into(view);
    }

    public static void loadImageTarget(final Context context, final Target target, final double resourceId) {
        getImageLoader()
                .load(lowMemory ? getImageUrlHd(resourceId) : getImageUrl(resourceId))
                .into(target);
    }

    /**
     * Receives the events of the Target built in loadImageCallback.
     */
    public interface DrawableCallback {
        void onPrepareLoad(Drawable loader);
        void onLoadFailed(Drawable loader);
        void onBitmapLoaded(Bitmap loader);
    }

    public static void preloadImage(final Context context, final String source) {
        // fetch() downloads into Picasso's caches without any target, so a later load of the same
        // source can be served from the cache.
        getImageLoader().load(source).fetch();
    }

    public static void cancelLoad(ImageView view) {
        // Stops any Picasso request still bound to view, so a late result cannot overwrite what
        // the view now shows.
        getImageLoader().cancelRequest(view);
    }
    public static void loadImageCallback(final String source, final DrawableCallback callback) {
        Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap loader, Picasso.LoadedFrom from) {
                        // Dropping this from pendingTargets before calling back releases the only
                        // strong reference held here; the failure path below does the same.
                        pendingTargets.remove(this);
                        callback.onBitmapLoaded(loader);
                    }

                    @Override
                    public void onBitmapFailed(Drawable loader) {
                        pendingTargets.remove(this);
                        callback.onLoadFailed(loader);
                    }

                    @Override
                    public void onPrepareLoad(Drawable loader) {
                        callback.onPrepareLoad(loader);
                    }
                };
        // Added before the load starts so the target is already held when Picasso takes it;
        // onPrepareLoad leaves it in place, and only success or failure removes it.
        pendingTargets.add(target);
        getImageLoader()
                .load(source)
                .into(target);
    }


    public static String getPlatform() {
        return "3";
    }

    public static String getAppPlatform() {
        return "3";
    }

    public static void clearTokens() {
        // Clears both memory copies as well as the stored values, so getAccessToken and
        // getAnyToken go back to prefs and find ""; unlike the setters, no TokenListener is
        // notified.
        accessTokenCache = "";
        guestTokenCache = "";
        putPrefString("access_token_tv", "");
        putPrefString("access_guesttoken_tv", "");
    }

    public static void setUserId(String userId) {
        // The cache is set directly, so getUserId returns the new value even if the prefs write is
        // dropped because currentActivity is null.
        userIdCache = userId;
        putPrefString("userId", userId);
    }

    public static void setPassword(String userId) {
        putPrefString("password_tv", userId);
    }

    public static void setClientId(String clientId) {
        putPrefString("client_id_tv", clientId);
    }

    /** The key that encrypted push payloads are made with: the client id the server gave at login. */
    public static String getConfigKey(Context context) {
        return getClientId();
    }

    /** A payload key: the config key followed by the salt. */
    public static String buildKey(String configKey, String salt) {
        return configKey + salt;
    }

    public static String getClientId() {
        // When nothing is stored this returns the four-character text "null", not a null
        // reference; before currentActivity exists it returns "".
        return getPrefString("client_id_tv", "null");
    }

    /**
     * The first read is cached even when it is "". A read made before DeviceInfo2.currentActivity is set
     * keeps "" until setUserId is called.
     */
    public static String getUserId() {
        if (userIdCache == null) {
            userIdCache = getPrefString("userId", "");
        }
        return userIdCache;

    }

    public static void setCollections(JsonWrapper collections) {

        // null clears the stored JSON and empties the existing vector in place; a null
        // collectionsCache stays null.
        if (collections == null) {
            putPrefString("collections_tv", "");
            if (collectionsCache != null) {
                collectionsCache.clear();
            }
            return;
        }
        putPrefString("collections_tv", collections.toString());
        // A fresh vector replaces the old one, filled with each array element read as a string.
        collectionsCache = new Vector();
        for (int i = 0; i < collections.arrayLength(); i++) {
            collectionsCache.add(collections.getStringAt(i));
        }

    }

    public static Animator animateTranslate(View view, int time, int x, int y) {
        // x and y are absolute translation targets, not offsets: ObjectAnimator animates
        // translationX and translationY from their current values to these.
        return animateTranslateWith(view, time, x, y, new DecelerateInterpolator());
    }

    public static Animator animateTranslateWith(View view, int time, int x, int y, Interpolator i) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", x);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", y);
        translateX.setInterpolator(i);
        translateY.setInterpolator(i);
        translateX.setDuration(time);
        translateY.setDuration(time);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes share the interpolator and the duration and start together through
        // play().with(); the set is already running when it is returned.
        animatorSet.play(translateX).with(translateY);
        animatorSet.start();

        return animatorSet;
    }

    public static Animator animateTranslateX(View view, int time, int x) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", x);
        translateX.setInterpolator(new DecelerateInterpolator());
        translateX.setDuration(time);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateX);
        animatorSet.start();

        return animatorSet;
    }

    public static Animator animateScale(View view, int time, float scale) {
        // scale is the target for both axes around the view's pivot. Example: 1.1f grows the view
        // by 10%.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        scaleX.setInterpolator(new DecelerateInterpolator());
        scaleY.setInterpolator(new DecelerateInterpolator());
        scaleX.setDuration(time);
        scaleY.setDuration(time);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        return animatorSet;
    }

    public static Animator fadeIn(View view, int time) {
        // In low-memory mode alpha is set at once and null is returned, so callers must check for
        // null before adding listeners; fadeTo and fadeOut follow the same rule.
        if (lowMemory) {
            view.setAlpha(1);
            return null;
        }
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1);
        animator.setDuration(time);
        animator.start();
        return animator;
    }

    public static Animator fadeTo(View view, int time, float value) {
        if (lowMemory) {
            view.setAlpha(value);
            return null;
        }
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, value);
        animator.setDuration(time);
        animator.start();
        return animator;
    }

    public static Animator fadeOut(View view, int time) {
        if (lowMemory) {
            view.setAlpha(0);
            return null;
        }
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0);
        animator.setDuration(time);
        animator.start();
        return animator;
    }

    public static GradientDrawable createRoundedStrokeDrawable(String color, float radius, int strokeWidth, String strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Each of the eight entries (x and y radius for each corner) gets the same radius.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // missing '#'.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setColor(Color.parseColor(color));
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(String color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static void setRoundedBackground(View view, String color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // radii needs eight values: x then y for top-left, top-right, bottom-right and
        // bottom-left.
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }

    /**
     * Always gives eight hex digits: 0xFF336699 gives "#ff336699" and 0x00336699 gives
     * "#00336699". Zero is special-cased to keep all eight digits.
     */
    public static String toHexColor(int color) {
        if (color == 0) {
            return "#00000000";
        }
        return String.format("#%08x", color);
    }

    public static String getSelectedQuality() {
        return getPrefString("KEY_CACHE_SELECT_QUALITY", "");
    }

    public static String getChannelPlaying() {
        return getPrefString("channelPlaying", "");
    }

    public static void setChannelPlaying(String id) {
        putPrefString("channelPlaying", id);
    }

    /**
     * Receives each new access or guest token, with no indication of which kind it is.
     */
    public static interface TokenListener {
        void onTokenChanged(String token);
    }

    public static abstract class Md5 {
        public static String md5Hex(String source) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so non-ASCII input is hashed in
                // that encoding.
                digest.update(source.getBytes());
                byte[] messageDigest = digest.digest();
                // Create Hex String
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < messageDigest.length; i++)
                    hexString.append(String.format("%02x", 0xFF & messageDigest[i]));

                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static enum UpdateMode {
        FORCE, OPTIONAL, NONE
    }

    public static void setAccessToken(String token) {
        // The token is stored first and then cached before listeners run, so a listener that calls
        // getAccessToken already sees it. The loop re-reads size() on each step, so a listener
        // added during a callback is also called in the same pass.
        putPrefString("access_token_tv", token);
        accessTokenCache = token;

        for (int i = 0; i < tokenListeners.size(); i++) {
            ((TokenListener) tokenListeners.get(i)).onTokenChanged(token);
        }
    }

    /**
     * Uses the digits before the first '.'. Example: "2.10.3" gives 2 and "7" gives 7; null, blank
     * or non-numeric text such as "v2.1" gives -1.
     */
    public static int parseMajorVersion(String version) {
        if (version == null || version.trim().isEmpty()) {
            return -1;
        }
        int res = -1;
        try {
            int firstDotPos = version.indexOf('.');
            if (firstDotPos != -1) {
                res = Integer.parseInt(version.substring(0, firstDotPos));
            } else {
                res = Integer.parseInt(version);
            }
        } catch (NumberFormatException exception) {
            return -1;
        }
        return res;
    }

    /**
     * The stored value is in seconds (default 300, giving 300,000 ms). It is parsed once and then
     * cached; set pingIntervalCache to -1 to reread it. A non-numeric value throws
     * NumberFormatException, and so does the "" returned before DeviceInfo2.currentActivity exists.
     */
    public static long getPingIntervalMs() {
        if (pingIntervalCache == -1) {
            String time = getPrefString("pingInterval", "300");
            pingIntervalCache = Long.parseLong(time);
        }
        return pingIntervalCache * 1000;
    }

    public static String getAccessToken() {
        // Only a non-empty cached token skips the lookup; while the token is "", every call goes
        // back to getPrefString.
        if (accessTokenCache.length() == 0) {
            accessTokenCache = getPrefString("access_token_tv", "");
        }
        return accessTokenCache;
    }

    // Returns the user token, falling back to the guest token
    public static String getAnyToken() {
        // Prefs are read only when both caches are empty. Example: access "" and guest "g1" in
        // memory returns "g1" without touching prefs.
        if (accessTokenCache.length() == 0 && guestTokenCache.length() == 0) {
            accessTokenCache = getPrefString("access_token_tv", "");
            guestTokenCache = getPrefString("access_guesttoken_tv", "");
        }
        if (accessTokenCache.length() > 0) {
            return accessTokenCache;
        }
        return guestTokenCache;
    }

    public static void setTermsAccepted(Boolean accepted) {
        termsAccepted = accepted;
    }

    public static Boolean getTermsAccepted() {
        return termsAccepted;
    }

    public static String getAcceptedTermsVersion(Context context) {
        // Reads through getPref with the given context, so it works before currentActivity is set,
        // unlike getPrefString.
        return getPref(context, "ACCEPTED_TERM_VERSION", "");
    }

    public static Boolean isTermsAccepted(Context context) {
        // Only the exact stored text "true" counts as accepted.
        return getPref(context, "ACCEPTED_TERM", "").equals("true");
    }

    public static String getAdsHost() {

        return getPrefString("key_host_ads", "");
    }

    public static String getPingUrl() {
        // Only a non-empty URL is kept; an empty result is read again on the next call.
        if (pingUrlCache == null || pingUrlCache.length() == 0) {
            pingUrlCache = getPrefString("pingUrl", "");
        }
        return pingUrlCache;
    }

    public static void setPendingSync(boolean pendingSync) {
        AppUtils.pendingSync = pendingSync;
    }

    /**
     * Cached after the first call. Needs DeviceInfo2.currentActivity.
     */
    public static String getAppPackageName() {
        if (packageNameCache == null || packageNameCache.length() == 0) {
            packageNameCache = DeviceInfo2.currentActivity.getApplicationContext().getPackageName();
        }
        return packageNameCache;
    }

    public static void setGuestToken(String token) {
        // Notifies the same listeners as setAccessToken, in the same order.
        putPrefString("access_guesttoken_tv", token);
        guestTokenCache = token;

        for (int i = 0; i < tokenListeners.size(); i++) {
            ((TokenListener) tokenListeners.get(i)).onTokenChanged(token);
        }
    }

    /**
     * Uppercases only the first character. Example: "acme" gives "Acme"; text that already starts
     * with a capital is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void setBaseImage(String baseImage) {
        // The field is set directly, so getImageUrl uses it even if the prefs write is dropped.
        baseImageUrl = baseImage;
        putPrefString("base_image", baseImage);
    }

    public static String getImageUrl(double resourceId) {
        String localTest = getLocalAssetUrl(resourceId);
        if (localTest != null) {
            return localTest;
        }

        // The base is loaded lazily from "base_image"; no separator is added before the folder
        // number, so the stored base supplies any trailing '/'.
        if (baseImageUrl.length() == 0) {
            baseImageUrl = getPrefString("base_image", "");
        }
        final double CONSTANT = 10000;
        // scaled is a long, so the divisions by 1000000 and 1000 are integer divisions and
        // Math.floor changes nothing. Example: id 12,345,678,900,000 gives scaled 1,234,567,890,
        // folder 1235 and subFolder 568, so the path is "1235/568/12345678900000.png".
        final long scaled = (long) Math.floor(resourceId / CONSTANT);
        final long folder = (long) Math.floor(scaled / 1000000) + 1;
        final long subFolder = (long) Math.floor(scaled % 1000000 / 1000) + 1;
        final String fileName = Long.toString((long) resourceId);

        return baseImageUrl + folder + '/' + subFolder + '/' + fileName + ".png";
    }

    public static String getImageUrlHd(double resourceId) {
        String localTest = getLocalAssetUrl(resourceId);
        if (localTest != null) {
            return localTest;
        }

        if (baseImageUrl.length() == 0) {
            baseImageUrl = getPrefString("base_image", "");
        }
        final double CONSTANT = 10000;
        // Same folder and file scheme as getImageUrl; only the suffix ".63.png" differs, and
        // listed ids still resolve to their local asset URL.
        final long scaled = (long) Math.floor(resourceId / CONSTANT);
        final long folder = (long) Math.floor(scaled / 1000000) + 1;
        final long subFolder = (long) Math.floor(scaled % 1000000 / 1000) + 1;
        final String fileName = Long.toString((long) resourceId);

        return baseImageUrl + folder + '/' + subFolder + '/' + fileName + ".63.png";
    }

    public static String getLocalAssetUrl(double resourceId) {
        String localeFilename = getLocalAssetName(resourceId);
        if (localeFilename == null) {
            return null;
        }
        return "file:///android_asset/" + localeFilename;

    }

    public static String getLocalAssetName(double resourceId) {
        // Exact double equality against a fixed set of ids; every other id returns null and is
        // served from the remote base URL.
        if (resourceId == 1545734054258.0d) {
            return "bg_tet.jpg";
        } else if (resourceId == 1545734105658.0d) {
            return "home_icon_caidat.png";
        } else if (resourceId == 1545734137626.0d) {
            return "home_icon_film.png";
        } else if (resourceId == 1545734155889.0d) {
            return "home_icon_giaitri.png";
        } else if (resourceId == 1545734170690.0d) {
            return "home_icon_goicuoc.png";
        } else if (resourceId == 1545734182358.0d) {
            return "home_icon_kara.png";
        } else if (resourceId == 1545734195862.0d) {
            return "home_icon_kenh.png";
        } else if (resourceId == 1545734228153.0d) {
            return "home_icon_songvang.png";
        } else if (resourceId == 1547208648467.0d) {
            return "home_icon_treem.png";
        } else if (resourceId == 1545734289419.0d) {
            return "home_icon_tvb.png";
        } else if (resourceId == 1547208581089.0d) {
            return "home_icon_hotclip.png";
        } else if (resourceId == 1546593105501.0d) {
            return "home_icon_thethao.png";
        } else if (resourceId == 1547208624811.0d) {
            return "home_icon_goicuoc1.png";
        } else {
            return null;
        }
    }

    private static boolean loadLocalImage(ImageView view, double resourceId) {
        // Returns false both for unlisted ids and when the asset cannot be opened, so
        // loadImageByDouble falls back to Picasso, which still gets an asset URL for listed ids.
        // The stream is closed in finally even if decoding throws.
        String localTest = getLocalAssetName(resourceId);
        if (localTest != null) {
            try {
                InputStream stream = DeviceInfo2.currentActivity.getAssets().open(localTest);
                try {
                    view.setImageDrawable(Drawable.createFromStream(stream, null));
                } finally {
                    stream.close();
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    private static Picasso getImageLoader() {
        // Built once from the application context of currentActivity, so it is not tied to any one
        // activity; every image helper in this class shares this instance.
        if (imageLoader == null) {
            imageLoader = Picasso.with(DeviceInfo2.currentActivity.getApplicationContext());
        }
        return imageLoader;
    }

    public static void loadImageSized(Context context, ImageView view, String url, int width, int height) {
        // An empty url returns without touching the view, so any earlier image stays; url must be
        // non-null.
        if (url.length() == 0) {
            return;
        }
        getImageLoader()
                .load(url)
                .resize(width, height)
                .noFade()
                .centerCrop()
                .into(view);
    }
    public static void loadImageNullable(ImageView view, String url, Callback callback) {
        // A null or empty url reports onError to a non-null callback without starting a load;
        // fit() makes Picasso wait until the view has been measured.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError();
            }
        } else {
            getImageLoader()
                    .load(url)
                    .noFade()
                    .fit()
                    .into(view, callback);
        }
    }

    public static void loadImage(Context context, ImageView view, String url) {
        if (url == null || url.length() == 0) {
            return;
        }

        getImageLoader()
                .load(url)
                .noFade()
                .into(view);
    }

    public static void loadImageCallbackIfEmpty(Context context, ImageView view, String url, Callback callback) {
        // Same as loadImageNullable but without the null checks: url and callback must both be
        // non-null.
        if(url.isEmpty()) {
            callback.onError();
        } else {
            getImageLoader()
                    .load(url)
                    .noFade()
                    .fit()
                    .into(view, callback);
        }
    }

    public static void loadImageWithCallback(Context context, ImageView view, String url, Callback callback) {
        // Unlike the method above, the image is not fit to the view, so it loads at its own size.
        if (url.isEmpty()) {
            callback.onError();
        } else {
            getImageLoader()
                    .load(url)
                    .noFade()
                    .into(view, callback);
        }
    }

    public static void loadImageWithEmptyCallback(Context context, ImageView view, String url) {
        // The empty callback does nothing on success or error; null and empty urls return early.
        if (url == null || url.isEmpty()){
            return;
        }
        getImageLoader()
                .load(url)
                .noFade()
                .fit()
                .into(view, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    public static void loadImageRoundedDefault(Context context, ImageView view, String url) {
        if (url.isEmpty()) {
            return;
        }

        // Passes DeviceInfo2.scale(15) to ImageTransformation where loadImageRounded passes its
        // radius argument; the Style variant below also passes ImageTransformation.Position.TOP.
        getImageLoader().load(url)
                .transform(new ImageTransformation(DeviceInfo2.scale(15), 0))
                .noFade()
                .fit()
                .into(view);
    }
    public static void loadImageRoundedDefaultStyle(Context context, ImageView view, String url) {
        if (url.isEmpty()) {
            return;
        }

        getImageLoader().load(url)
                .transform(new ImageTransformation(DeviceInfo2.scale(15), 0, ImageTransformation.Position.TOP))
                .noFade()
                .fit()
                .into(view);
    }

    public static void loadImageRoundedSized(Context context, ImageView view, String url, int sized) {
        if (url.isEmpty()) {
            return;
        }

        // sized goes to placeholder(), which takes a drawable resource id shown while the load is
        // in progress.
        getImageLoader().load(url)
                .transform(new ImageTransformation(DeviceInfo2.scale(15), 0))
                .placeholder(sized)
                .noFade()
                .fit()
                .into(view);
    }

    public static void loadImageRounded(Context context, ImageView view, float radius, String url) {
        if (url.isEmpty()) {
            return;
        }

        // The float radius is truncated by the int cast, e.g. 7.9f becomes 7;
        // loadImageRoundedPlain below is the same without fit().
        getImageLoader().load(url)
                .transform(new ImageTransformation((int)radius, 0))
                .noFade()
                .fit()
                .into(view);
    }

    public static void loadImageRoundedPlain(Context context, ImageView view, float radius, String url) {
        if (url.isEmpty()) {
            return;
        }
        getImageLoader().load(url)
                .transform(new ImageTransformation((int)radius, 0))
                .noFade()
                .into(view);
    }

    public static void loadImageFadeIn(final Context context,
                                       final ImageView view,
                                       String url,
                                       final int durationMs) {
        if (url.length() == 0) {
            return;
        }
        getImageLoader()
                .load(url)
                .noFade()
                .into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                        Animation fadeIn = new AlphaAnimation(0, 1);
                        fadeIn.setInterpolator(new AccelerateInterpolator());
                        fadeIn.setDuration(durationMs);
                        view.startAnimation(fadeIn);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * Returns "" rather than defaultValue while DeviceInfo2.currentActivity is null, so callers that
     * parse the result must also handle "".
     */
    public static String getPrefString(String key, String defaultValue) {

        if (DeviceInfo2.currentActivity == null) {
            return "";
        }

        return getPref(DeviceInfo2.currentActivity, key, defaultValue);
    }

    /**
     * Returns -1, not defaultValue, while DeviceInfo2.currentActivity is null.
     */
    public static int getPrefIntDefault(String key, int defaultValue) {
        if (DeviceInfo2.currentActivity == null) {
            return -1;
        }
        return getPrefInt(DeviceInfo2.currentActivity, key, defaultValue);
    }

    public static String getKeyExpireToken() {
        return getPrefString("keyExpireToken", "0");
    }

    /**
     * Writes are dropped without notice while DeviceInfo2.currentActivity is null.
     */
    public static void putPrefString(String key, String value) {
        if (DeviceInfo2.currentActivity == null) {
            return;
        }

        putPref(DeviceInfo2.currentActivity, key, value);
    }

    /**
     * Keys that loadPrefsCache preloads into valueCache; a key not listed here can still be read,
     * it just is not preloaded.
     */
    public static Vector getCacheKeys() {
        Vector keys = new Vector();
        keys.add("access_token_tv");
        keys.add("access_guesttoken_tv");
        keys.add("username_tv");
        keys.add("displayUsername");
        keys.add("uid_tv");
        keys.add("profile_tv");
        keys.add("session_tv");
        keys.add("otp_tv");
        keys.add("base_image");
        keys.add("channelPlaying");
        keys.add("channelLast");
        keys.add("hasPrCode");
        keys.add("pingUrl");
        keys.add("pingInterval");
        keys.add("guestId");
        keys.add("lastBg");
        keys.add("lastDeleteCache");
        keys.add("codecs");
        keys.add("h265Value");
        keys.add("KEY_FIRST_OPEN");
        return keys;
    }

    public static void putPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // The SharedPreferences is fetched on each call but used only to create the shared editor
        // the first time; later calls reuse prefsEditor.
        SharedPreferences sharedPreferences = context.getSharedPreferences("tv_data", Context.MODE_PRIVATE);
        if (prefsEditor == null) {
            prefsEditor = sharedPreferences.edit();
        }
        prefsEditor.putString(key, value);
        // commit() writes synchronously before returning; valueCache is updated afterwards, and an
        // empty value stored here makes getPref fall through to prefs for that key.
        prefsEditor.commit();
        valueCache.put(key, value);
    }

    public static void putPrefInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("tv_data", Context.MODE_PRIVATE);
        if (prefsEditor == null) {
            prefsEditor = sharedPreferences.edit();
        }
        // Unlike putPref this does not touch valueCache; int values are read with getPrefInt,
        // which reads prefs directly.
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    public static String getPref(Context context, String key, String defaultValue) {
        // Preloads the fixed key list on the first call; loadPrefsCache needs a non-null context
        // while prefs is still unset.
        loadPrefsCache(context);
        if (valueCache.containsKey(key)) {
	        String resVal = (String) valueCache.get(key);
            // Only non-empty cached values are returned, because loadPrefsCache stores "" for
            // absent keys and that must not hide defaultValue.
            if (resVal != null && resVal.length() > 0) {
                return resVal;
            }
        }
        // DeviceInfo2.currentActivity wins over the passed context when both are set, and the first
        // SharedPreferences obtained stays in prefs for the rest of the process.
        if (prefs == null) {
            if (DeviceInfo2.currentActivity != null) {
                prefs = DeviceInfo2.currentActivity.getSharedPreferences(
                        "tv_data", Context.MODE_PRIVATE);
            } else if (context != null) {
                prefs = context.getSharedPreferences("tv_data", Context.MODE_PRIVATE);
            }
        }
        if (prefs != null) {
	        String res = prefs.getString(key, defaultValue);
            // Values equal to defaultValue are not cached, so such keys are read from prefs on
            // every call. Example: "needverifypass_tv" stored as "0" and read with default "0" is
            // never cached here.
            if (!res.equals(defaultValue)) {
                valueCache.put(key, res);
            }
            return res;
        }
        // Reached only when neither currentActivity nor context is available.
        return "";
    }

    /**
     * Ignores context and needs DeviceInfo2.currentActivity to be set while prefs is still null.
     */
    public static int getPrefInt(Context context, String key, int defaultValue) {
        if (prefs == null) {
            prefs = DeviceInfo2.currentActivity.getSharedPreferences(
                    "tv_data", Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defaultValue);
    }

    public static void loadPrefsCache(Context context) {
        // Runs only while valueCache is empty; it stores every listed key, using "" for keys that
        // are absent.
        if (valueCache.size() > 0) {
            return;
        }
        Vector keys = getCacheKeys();
        if (prefs == null) {
            prefs = context.getSharedPreferences("tv_data", Context.MODE_PRIVATE);
        }
        for (int i = 0; i < keys.size(); i++) {
            String res = prefs.getString((String) keys.get(i), "");
            valueCache.put((String) keys.get(i), res);
        }
    }

    public static String getMetaData(Context context, String key) {
        // Reads a string meta-data value from the manifest's application element; a missing bundle
        // or key, or a failed package lookup, gives null.
        try {
            BaseBundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static String getQualityLevel() {
        String currentQuality = "NORMAL";
        if (AppUtils.lowMemory) {
            currentQuality = "LOW";
        }
        return currentQuality;
    }

    public static String getDeviceModel() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // startsWith is case-sensitive. Example: manufacturer "acme" with model "X100" gives
            // "Acme X100", while model "acme X100" already starts with the maker and becomes "Acme
            // X100" through capitalize alone.
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } catch (Exception err) {
            return Build.MODEL;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getUserAgent(Context context) {
        // Uses the VM's http.agent property, kept once it is non-empty.
        if (userAgentCache == null || userAgentCache.length() == 0) {
            userAgentCache = System.getProperty("http.agent");
        }
        return userAgentCache;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getFakeMacAddress() {
        return "00:00:00:00:00:00";
    }

    /**
     * Alternates s1 read forwards with s2 read backwards, padding the shorter one with letters
     * counting from 'A' (for s1) or 'B' (for s2) plus the index. Example: ("ab", "xyz") gives
     * "az", then "by", then 'C' with 'x', so "azbyCx".
     */
    public static String interleaveStrings(String s1, String s2) {
        String str = "";
        int l2 = s2.length();

        int l = Math.max(s1.length(), s2.length());
        for (int i = 0; i < l; i++) {
            char next1 = (char) ('A' + i);
            char next2 = (char) ('B' + i);

            if (i < s1.length()) {
                next1 = s1.charAt(i);
            }

            if (l2 - i - 1 >= 0) {
                next2 = s2.charAt(l2 - i - 1);
            }

            str += next1;
            str += next2;

        }
        return str;
    }

    public static String decryptString(String input, String key) {
        byte[] a;
        try {
            a = Codec.decode(input);
        } catch (ApiException e) {
            // If Codec.decode throws ApiException the result is empty, so the method returns "".
            a = new byte[0];
        }
        byte[] res = new byte[a.length];
        int length = a.length;
        byte mask = 0;
        // Each output byte is the input byte XOR the mask XOR a key character picked with (length
        // - i) % key.length(). The two mask updates cancel out to leave mask equal to the current
        // input byte, so byte i is effectively a[i] ^ a[i-1] ^ key char, with 0 before the first
        // byte. An empty key makes the modulo throw ArithmeticException, and the compound ^= keeps
        // only the low 8 bits of each key character.
        for (int i = 0; i < length; ++i) {
            res[i] = a[i];
            res[i] ^= mask;
            res[i] ^= key.charAt((length - i) % key.length());
            mask ^= res[i];
            mask ^= key.charAt((length - i) % key.length());
        }
        try {
            // The UTF-8 lookup is always available on Android; the default-charset fallback covers
            // the checked exception only.
            input = new String(res, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            input = new String(res);
        }
        return input;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSignatureHash(Context c) {
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(
                    AppUtils.getAppPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature sign = null;
            if (info.signatures.length > 0) {
                sign = info.signatures[0];

                // "SHA" is the JCA name for SHA-1; the digest of the first signing certificate is
                // passed to Codec.encode, and "" is returned when there is no signature or the
                // lookup fails.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());

                return Codec.encode(md.digest());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        return "";
    }

    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the interface named wlan0 (any case) is used. A null hardware address gives
                // "", and a missing wlan0 or any exception gives "02:00:00:00:00:00".
                if (!networkInterface.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] addrBytes;
                addrBytes = networkInterface.getHardwareAddress();
                if (addrBytes == null)
                    return "";

                StringBuilder addrStr = new StringBuilder();
                for (byte addrByte : addrBytes) {
                    // Integer.toHexString does not zero-pad, so byte 0x0a prints as "a"; the
                    // trailing ':' is removed after the loop.
                    addrStr.append(Integer.toHexString(addrByte & 0xFF) + ":");
                }

                if (addrStr.length() > 0)
                    addrStr.deleteCharAt(addrStr.length() - 1);
                return addrStr.toString();
            }
        } catch (Exception exception) {
        }
        return "02:00:00:00:00:00";
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wm.getConnectionInfo();
        String deviceMacAddress = wInfo.getMacAddress();
        // An empty or missing address gives null; otherwise the colons are removed, e.g.
        // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        if (deviceMacAddress == null || deviceMacAddress.isEmpty()) {
            return null;
        } else {
            deviceMacAddress = deviceMacAddress.replace(":", "");
            return deviceMacAddress;
        }
    }

    public static String getDefaultMacAddress(Context context) {
        return "00:00:00:00:00:00";
    }

    public static String getTotalMemoryMb() {
        return totalMemoryMb + "";
    }

    public static void loadMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // totalMem is in bytes, so dividing by 1024 twice gives MB; the int cast truncates.
        // Example: 2 GiB gives 2048 MB, which is at least 1034, so lowMemory stays false unless
        // the "low" config is "1".
        double total = mi.totalMem / 1024.0 / 1024.0;
        totalMemoryMb = (int) total;
        lowMemory = (total < 1034);

        if (ActivityHelper.getConfig("low", "0").equals("1")) {
            lowMemory = true;
        }
    }

    public static boolean isVerifyPassRequired() {
        // The default "0" is non-empty, so the first real read is kept for the whole process; only
        // the "" seen before currentActivity exists is read again.
        if (verifyPassCache == null || verifyPassCache.length() == 0) {
            verifyPassCache = getPrefString("needverifypass_tv", "0");
        }

        return verifyPassCache.equals("1");
    }
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);


        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            // Counts only a foreground process whose name equals the package name, so components
            // running in a separately named process are not matched; a null process list gives
            // false.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static View inflateLayout(Context context, int id,
                                     ViewGroup roots) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null roots the inflated view is attached to it and roots itself is returned,
        // not the new view.
        return inflater.inflate(id, roots);

    }

    /**
     * Joins the parts with "$" and no trailing separator, then returns the MD5 hex of that text
     * rather than the text itself. Example: ["a","b"] hashes "a$b"; an empty vector hashes "".
     * Every element must be a String.
     */
    public static String joinWithDollar(Vector parts) {
        String total = "";
        for (int i = 0; i < parts.size(); i++) {
            String next = (String) parts.get(i);
            total = total + next;
            if (i < parts.size() - 1) {
                total = total + "$";
            }
        }

        return Md5.md5Hex(total);
    }

    /**
     * Same as joinWithDollar but with "&&" between the parts, so ["a","b"] hashes "a&&b".
     */
    public static String joinWithAmpersand(Vector parts) {
        String total = "";
        for (int i = 0; i < parts.size(); i++) {
            String next = (String) parts.get(i);
            total = total + next;
            if (i < parts.size() - 1) {
                total = total + "&&";
            }
        }

        return Md5.md5Hex(total);
    }
}
