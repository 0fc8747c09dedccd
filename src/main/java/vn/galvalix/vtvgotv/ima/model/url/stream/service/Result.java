/*
 * Holds the reply to a stream URL request: a list of stream URLs, an ads tag string and a
 * chromecast URL. The two with-methods set a field and return this same instance so calls can be
 * chained, while chromecastUrl has only a plain setter.
 */
package vn.galvalix.vtvgotv.ima.model.url.stream.service;

import java.util.ArrayList;
import java.util.List;

import unnamed.rk;
import unnamed.rm;

public class Result {

	public Result() {
	}

	public Result withStreamUrl(List<String> streamUrl) {
		this.streamUrl = streamUrl;
		return this;
	}

	public Result withAdsTags(String adsTags) {
		this.adsTags = adsTags;
		return this;
	}

	public List<String> getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(List<String> streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getAdsTags() {
		return adsTags;
	}

	public void setAdsTags(String adsTags) {
		this.adsTags = adsTags;
	}

	/**
	 * Starts as an empty list rather than null, but either setter can replace it with any list,
	 * including null.
	 */
	@rk
	@rm(a = "stream_url")
	private List<String> streamUrl = new ArrayList<String>();

	@rk
	@rm(a = "ads_tags")
	private String adsTags;

	@rk
	@rm(a = "chromecast_url")
	private String chromecastUrl;

	public String getChromecastUrl() {
		return chromecastUrl;
	}

	public void setChromecastUrl(String chromecastUrl) {
		this.chromecastUrl = chromecastUrl;
	}

}
