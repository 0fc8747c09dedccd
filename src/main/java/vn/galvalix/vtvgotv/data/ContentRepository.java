/*
 * Fetches one page of videos from the server on the calling thread, through a single shared
 * BaseService instance created on first use. A failed request is logged and turned into an empty
 * list, so callers get no exception from it.
 */
package vn.galvalix.vtvgotv.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import network.BaseService;
import vn.galvalix.vtvgotv.model.news.services.Result;
import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The videos (news) that the launcher's channel recommends, asked for on the caller's thread.
 */
public final class ContentRepository extends BaseService {
    private static ContentRepository instance;

    private ContentRepository(Context context) {
        super(context);
    }

    /** POST api/app/v2GetListNews: one page of the videos of a type ("new": the latest); none when it fails. */
    public static List<Result> fetchVideos(Context context, int page, String type) {
        // The lock on the class makes concurrent first calls build only one instance; the context
        // given on the first call is the one kept for all later calls.
        synchronized (ContentRepository.class) {
            if (instance == null) {
                instance = new ContentRepository(context);
            }
        }
        try {
            // A blocking POST of a VideosParam; for page 2 and type "new" the param holds page = 2
            // and type = "new".
            return instance.<List<Result>>post("api/app/v2GetListNews", new VideosParam(page, type),
                    new TypeToken<List<Result>>() { }.getType()).getResult();
        } catch (Exception e) {
            Logger.log("videos failed: " + e);
            return Collections.emptyList();
        }
    }

    /**
     * Request parameters passed to post; each field carries a DataField tag naming its data type.
     */
    private static final class VideosParam {
        @DataField(dataType = DATA_TYPE_VALIDATION.INT)
        private final int page;
        @DataField(dataType = DATA_TYPE_VALIDATION.STRING)
        private final String type;

        VideosParam(int page, String type) {
            this.page = page;
            this.type = type;
        }
    }
}
