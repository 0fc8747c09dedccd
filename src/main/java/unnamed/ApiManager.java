/*
 * Keeps one instance per process, holding the application context, one background thread and a
 * Handler on the main looper. search wraps the network call in a FutureTask, so searches run one
 * after another in the order they were asked. The result is posted to the main thread and handed
 * to the callback unless the returned handle reports it cancelled by then.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import vn.galvalix.vtvgotv.api.SearchClient;
import vn.galvalix.vtvgotv.model.search.param.SearchParamModel;
import vn.galvalix.vtvgotv.model.search.services.SearchResultModelService;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The API calls of the screens: run in the background, answered on the main thread.
 */
public class ApiManager {
    private static ApiManager instance;

    private final Context context;
    /**
     * One thread only, so a search waits until every earlier one has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SearchCallback {
        void onSearchResult(SearchResultModelService model);
    }

    private ApiManager(Context context) {
        // The application context is kept so the lasting instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    /**
     * One page of search results for param; the callback gets it unless the request was
     * cancelled or failed (a failure is logged).
     */
    public RequestHandle search(SearchParamModel param, SearchCallback callback) {
        // A one-element array lets the lambda read a handle that is created after the task. It is
        // filled at the assignment below before execute, so the posted check never sees null.
        RequestHandle[] handle = new RequestHandle[1];
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                SearchResultModelService model = new SearchResultModelService(
                        SearchClient.instance.getService(context).search(param));
                mainHandler.post(() -> {
                    // Cancellation is checked on the main thread at delivery time, so a search
                    // cancelled after its response came back is still dropped. A model whose
                    // result is null is dropped silently.
                    if (!handle[0].isCancelled() && model.getResult() != null) {
                        callback.onSearchResult(model);
                    }
                });
            } catch (Exception e) {
                // The callback is not called on failure.
                Logger.log("search failed: " + e);
            }
        }, null);
        handle[0] = new RequestHandle(task);
        executor.execute(task);
        return handle[0];
    }
}
