/*
 * Holds the "data" object of a safe-mode service reply, which Gson fills field by field from JSON
 * keys such as is_drm, stream_url and content_id. Getters and setters do nothing but read and
 * write the fields, so any rule on the values has to live in the code that uses them. The only
 * field not tied to a JSON key by an annotation is token.
 */
package vn.galvalix.vtvgotv.model.safemode.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("is_drm")
	@Expose
	private boolean drm;

	@SerializedName("player_logo")
	@Expose
	private String playerLogo;

	@SerializedName("ads_tags")
	@Expose
	private String adsTags;

	private String token;

	@SerializedName("ads_time")
	@Expose
	private String adsTime;

	@SerializedName("channel_type")
	@Expose
	private int channelType;

	@SerializedName("chromecast_url")
	@Expose
	private String chromecastUrl;

	@SerializedName("content_code")
	@Expose
	private String contentCode;

	@SerializedName("content_id")
	@Expose
	private int contentId;

	/**
	 * Stays null when the reply has no stream_url key, so callers must check for null before they
	 * iterate.
	 */
	@SerializedName("stream_url")
	@Expose
	private List<String> streamUrl = null;

	public String getAdsTags(){
		return adsTags;
	}

	public String getAdsTime(){
		return adsTime;
	}

	public int getChannelType(){
		return channelType;
	}

	public String getChromecastUrl(){
		return chromecastUrl;
	}

	public String getContentCode(){
		return contentCode;
	}

	public int getContentId(){
		return contentId;
	}

	public String getPlayerLogo() {
		return playerLogo;
	}

	/**
	 * Returns the same list object that Gson or setStreamUrl stored, not a copy.
	 */
	public List<String> getStreamUrl(){
		return streamUrl;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Boolean getter for the JSON key is_drm; it is false when the key is absent.
	 */
	public boolean isDrm() {
		return drm;
	}

	public void setAdsTags(String adsTags) {
		this.adsTags = adsTags;
	}

	public void setAdsTime(String adsTime) {
		this.adsTime = adsTime;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setChromecastUrl(String chromecastUrl) {
		this.chromecastUrl = chromecastUrl;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setDrm(boolean drm) {
		this.drm = drm;
	}

	public void setPlayerLogo(String playerLogo) {
		this.playerLogo = playerLogo;
	}

	public void setStreamUrl(List<String> streamUrl) {
		this.streamUrl = streamUrl;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
