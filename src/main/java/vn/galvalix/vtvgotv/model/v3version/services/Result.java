/*
 * Gson model for the configuration result the server sends. Each snake_case key maps onto a field
 * with the same meaning, with Lombok getters and setters for all but two booleans, whose accessors
 * are written out below. Scalars fall back to 0, false or null when a key is absent, and nested
 * objects and lists are built into their own model types. This is how splash timing, screensaver
 * timing, backgrounds, categories, channels, ads and login flags reach the caller.
 */
package vn.galvalix.vtvgotv.model.v3version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Result {

    @SerializedName("splash_image")
    @Expose
    private String splashImage;
    @SerializedName("splash_show_time")
    @Expose
    private int splashShowTime;
    @SerializedName("show_skip")
    @Expose
    private boolean showSkip;
    @SerializedName("show_skip_time")
    @Expose
    private int showSkipTime;
    /**
     * The field name follows the screen_sever_show_time key exactly, so renaming the field needs
     * the annotation kept as is.
     */
    @SerializedName("screen_sever_show_time")
    @Expose
    private int screenSeverShowTime;
    /**
     * A long, so epoch-style values beyond int range parse without overflow.
     */
    @SerializedName("server_time")
    @Expose
    private long serverTime;
    @SerializedName("player_screensaver_time")
    @Expose
    private int playerScreensaverTime;
    @SerializedName("home_screensaver_show_time")
    @Expose
    private int homeScreensaverShowTime;
    @SerializedName("autoplay")
    @Expose
    private boolean autoplay;
    /**
     * Stays null, not empty, when the key is missing, because Gson only assigns keys it finds;
     * callers must null-check this and the other lists.
     */
    @SerializedName("vod_category")
    @Expose
    private List<VodCategory> vodCategory = null;
    @SerializedName("background_home")
    @Expose
    private String backgroundHome;
    @SerializedName("background_news")
    @Expose
    private String backgroundNews;
    @SerializedName("background_live")
    @Expose
    private String backgroundLive;
    @SerializedName("background_vod")
    @Expose
    private String backgroundVod;
    /**
     * Elements are Objects, so each becomes a String, Double, map or list according to its JSON
     * form.
     */
    @SerializedName("background_popup")
    @Expose
    private List<Object> backgroundPopup = null;
    @SerializedName("search_recommendation")
    @Expose
    private List<String> searchRecommendation = null;
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * Null when tab_active is absent; the same holds for calVote, effect, firebaseVod and ads.
     */
    @SerializedName("tab_active")
    @Expose
    private TabActive tabActive;
    @SerializedName("digital_channel")
    @Expose
    private List<DigitalChannel> digitalChannel = null;
    @SerializedName("background_play")
    @Expose
    private boolean backgroundPlay;
    // Accessors written by hand to keep the isIsActiveAnts/setIsActiveAnts names
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @SerializedName("is_active_ants")
    @Expose
    private boolean isActiveAnts;
    /**
     * An int, not a boolean, so the JSON must send a number here.
     */
    @SerializedName("active_channel_eldevik_tab")
    @Expose
    private int activeChannelEldevikTab;
    @SerializedName("enable_default_live")
    @Expose
    private boolean enableDefaultLive;
    @SerializedName("cal_vote")
    @Expose
    private CalVote calVote;
    @SerializedName("effect")
    @Expose
    private Effect effect;
    @SerializedName("firebase_vod")
    @Expose
    private FirebaseVod firebaseVod;
    @SerializedName("ads_sv_bg")
    @Expose
    private String adsSvBg;
    @SerializedName("ad_screen_banner")
    @Expose
    private String adScreenBanner;
    @SerializedName("ad_screen_video")
    @Expose
    private String adScreenVideo;
    @SerializedName("ads")
    @Expose
    private Ads ads;
    // Accessors written by hand to keep the isIsLogin/setIsLogin names
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @SerializedName("is_login")
    @Expose
    private boolean isLogin;
    /**
     * An int even though is_login is a boolean, so Lombok names its accessors getIsLoginIpad and
     * setIsLoginIpad.
     */
    @SerializedName("is_login_ipad")
    @Expose
    private int isLoginIpad;

    /**
     * Gson reads is_active_ants straight into the field, so this getter only serves Java callers.
     */
    public boolean isIsActiveAnts() {
        return isActiveAnts;
    }

    public void setIsActiveAnts(boolean isActiveAnts) {
        this.isActiveAnts = isActiveAnts;
    }

    /**
     * Returns false when is_login is missing from the JSON.
     */
    public boolean isIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

}
