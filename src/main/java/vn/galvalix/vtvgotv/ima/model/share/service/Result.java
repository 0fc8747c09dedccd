/*
 * Plain data holder for one shared video item: its image, link, title, name, numeric id and
 * description, each with a getter and a setter. Every field carries the same two annotations, each
 * with a snake_case string, and fields are read and written only through these accessors.
 */
package vn.galvalix.vtvgotv.ima.model.share.service;

import unnamed.rk;
import unnamed.rm;

public class Result {

	@rm(a = "vod_image")
	@rk
	private String vodImage;
	@rm(a = "vod_link")
	@rk
	private String vodLink;
	
	public String getVodTitle() {
		return vodTitle;
	}
	public String getVodName() {
		return vodName;
	}
	public void setVodName(String vodName) {
		this.vodName = vodName;
	}
	public void setVodTitle(String vodTitle) {
		this.vodTitle = vodTitle;
	}

	@rm(a = "vod_title")
	@rk
	private String vodTitle;
	@rm(a = "vod_name")
	@rk
	private String vodName;
	/**
	 * vodId is a primitive long, so it reads 0 until set, while every String field starts as null.
	 */
	@rm(a = "vod_id")
	@rk
	private long vodId;
	@rm(a = "vod_des")
	@rk
	private String vodDes;

	public String getVodDes() {
		return vodDes;
	}

	public void setVodDes(String vodDes) {
		this.vodDes = vodDes;
	}

	public String getVodImage() {
		return vodImage;
	}

	public void setVodImage(String vodImage) {
		this.vodImage = vodImage;
	}

	public long getVodId() {
		return vodId;
	}

	public void setVodId(long vodId) {
		this.vodId = vodId;
	}

	public String getVodLink() {
		return vodLink;
	}

	public void setVodLink(String vodLink) {
		this.vodLink = vodLink;
	}

}
