package vn.galvalix.vtvgotv.view.fragment;

import unnamed.BaseDetailsFragment;
import vn.galvalix.vtvgotv.model.url.stream.param.UrlStreamParamModel;

/**
 * Details of a video (a news or programme clip).
 */
public class VideoDetailsFragment extends BaseDetailsFragment {
    @Override
    protected UrlStreamParamModel.CONTENT_TYPE getContentType() {
        return UrlStreamParamModel.CONTENT_TYPE.NEWS;
    }
}
