/*
 * Holds the two long values of a share request, a content type and a content id, and gives each a
 * getter and a setter. Each field carries a ParamValidation annotation that declares the type LONG
 * and a name string.
 */
package vn.galvalix.vtvgotv.ima.model.share.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class ShareParam {
	@ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "contenttype")
	private long contenttype;

	public long getContenttype() {
		return contenttype;
	}

	public void setContenttype(long contenttype) {
		this.contenttype = contenttype;
	}

	@ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "contentid")
	private long contentid;

	public long getContentid() {
		return contentid;
	}

	public void setContentid(long contentid) {
		this.contentid = contentid;
	}

	/**
	 * Both values are stored as given, with no range or sign check. There is no no-argument
	 * constructor, so callers must supply both values.
	 */
	public ShareParam(long contenttype, long contentid) {
		super();
		this.contenttype = contenttype;
		this.contentid = contentid;
	}

}
