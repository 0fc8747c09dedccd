/*
 * Carries the two int parameters of a playlist-detail request, a playlist id and a page number.
 * Each is tagged with a ParamValidation annotation of type INT.
 */
package vn.galvalix.vtvgotv.ima.model.vodplaylistdetail.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class VODPlaylistDetailParam {

	@ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "playlist_id")
	private int playlistId;

	/**
	 * Unlike the annotation on playlistId, this one gives no name string.
	 */
	@ParamValidation(type = DATA_TYPE_VALIDATION.INT)
	private int page;

	/**
	 * No range check is done here, so a page of 0 or less is stored as given.
	 */
	public VODPlaylistDetailParam(int playlist_id, int page) {
		super();
		this.playlistId = playlist_id;
		this.page = page;
	}

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
