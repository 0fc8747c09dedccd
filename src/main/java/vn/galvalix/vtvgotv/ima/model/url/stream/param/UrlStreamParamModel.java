/*
 * Builds the parameters for a stream URL request: an account type, a content type and a content
 * id. The two types are stored as the int codes of the nested enums rather than as the enums
 * themselves. The fields have getters but no setters, so they can only be set through the
 * constructors.
 */
package vn.galvalix.vtvgotv.ima.model.url.stream.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class UrlStreamParamModel {
	@ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "acc_type")
	private int accType;
	@ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "contenttype")
	private int conType;
	@ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "contentid")
	private long contentId;

	public int getAccType() {
		return accType;
	}

	public int getConType() {
		return conType;
	}

	public long getContentId() {
		return contentId;
	}

	/**
	 * Leaves all three fields at 0, a value that matches no enum code.
	 */
	public UrlStreamParamModel() {

	}

	/**
	 * Defaults the account type to FACEBOOK, so (42, VOD) gives accType 1, conType 3 and contentId
	 * 42.
	 */
	public UrlStreamParamModel(long contentId, CONTENT_TYPE contentType) {
		this.contentId = contentId;
		this.conType = contentType.getValue();
		this.accType = ACCOUNT_TYPE.FACEBOOK.getValue();
	}

	/**
	 * Here contentId comes in as an int and is widened to long when it is stored.
	 */
	public UrlStreamParamModel(ACCOUNT_TYPE accountType, CONTENT_TYPE contentType, int contentId) {
		this.accType = accountType.getValue();
		this.conType = contentType.getValue();
		this.contentId = contentId;
	}

	/**
	 * The codes start at 1, and each constant's int is what accType stores.
	 */
	public enum ACCOUNT_TYPE {
		FACEBOOK(1), GOOGLE_PLUS(2);

		private final int value;

		ACCOUNT_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	public enum CONTENT_TYPE {
		LIVE(1), VOD_EPJ(2), VOD(3);

		private final int value;

		CONTENT_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

}
