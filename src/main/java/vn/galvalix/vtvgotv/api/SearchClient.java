package vn.galvalix.vtvgotv.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import network.BaseService;
import vn.galvalix.vtvgotv.model.search.param.SearchParamModel;
import vn.galvalix.vtvgotv.model.search.services.Result;

/**
 * The search API for callers that wait for the answer on their own thread (the assistant's
 * suggestion provider).
 */
public final class SearchClient {
    public static final SearchClient instance = new SearchClient();

    private Service service;

    private SearchClient() {
    }

    public synchronized Service getService(Context context) {
        if (service == null) {
            service = new Service(context);
        }
        return service;
    }

    public static final class Service extends BaseService {
        private Service(Context context) {
            super(context);
        }

        /** POST api/app/v2Search: one page of the results for the param's keyword; blocks. */
        public List<Result> search(SearchParamModel param) throws Exception {
            return this.<List<Result>>post("api/app/v2Search", param,
                    new TypeToken<List<Result>>() { }.getType()).getResult();
        }
    }
}
