/*
 * Tests two paging sources by running each load to completion on the test thread. load() sends a
 * Refresh when there is no key and an Append when there is one. The first test feeds
 * MediaPagingSource a fake fetch holding five items and records each offset and size it is asked
 * for. The second test gives SearchPagingSource a blank keyword and a repository that fails on any
 * call.
 */
package vn.eldevik.tv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.paging.PagingSource;
import com.squareup.moshi.Moshi;
import dispatcher.AppCoroutineDispatcher;
import exception.ExceptionHandler;
import homeitems.MediaPagingSource;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import result.ApiResult;
import vn.eldevik.tv.domain.media.model.Media;
import vn.eldevik.tv.domain.media.model.MediaPermission;
import vn.eldevik.tv.domain.media.model.MediaType;
import vn.eldevik.tv.domain.media.repository.MediaRepository;
import vn.eldevik.tv.domain.media.usecase.SearchMediaUseCase;
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchPagingSource;

/** How the search's and the watched history's lists are read page by page. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagingTest {
    /**
     * Both dispatchers are unconfined, so the source's work runs inside runBlocking on the calling
     * thread.
     */
    private final AppCoroutineDispatcher dispatchers = new AppCoroutineDispatcher(Dispatchers.getUnconfined(), Dispatchers.getUnconfined());

    /**
     * An Error or Invalid result fails the cast to Page with a ClassCastException.
     */
    private static PagingSource.LoadResult.Page<Integer, ?> load(PagingSource<Integer, ?> source, Integer key, int size) throws InterruptedException {
        PagingSource.LoadParams<Integer> params = key == null
                ? new PagingSource.LoadParams.Refresh<>(null, size, false)
                : new PagingSource.LoadParams.Append<>(key, size, false);
        // Raw casts let the suspend load be called through an explicit continuation.
        return (PagingSource.LoadResult.Page<Integer, ?>) BuildersKt.runBlocking(Dispatchers.getUnconfined(),
                (scope, continuation) -> ((PagingSource<Integer, Object>) source).load(params, continuation));
    }

    @Test
    public void eachPageStartsWhereTheLastEndedAndAShortPageIsTheLast() throws Exception {
        List<String> asked = new ArrayList<>();
        MediaPagingSource source = new MediaPagingSource(dispatchers, (start, size, continuation) -> {
            asked.add(start + "+" + size);
            List<Media> media = new ArrayList<>();
            // Serves ids from start up to min(start + size, 5); for example, start 4 and size 2
            // gives only id 4.
            for (int id = start; id < Math.min(start + size, 5); id++) {
                media.add(new Media(id, "M" + id, null, null, null, null, null, MediaType.VOD_1, null, null, 0, null, null, null, MediaPermission.BASIC));
            }
            return new ApiResult.Success<>(media);
        });
        // The first page asks 0+2 and gets ids 0 and 1, so the next key is 2; the second asks 2+2
        // and gets ids 2 and 3, so the next key is 4.
        PagingSource.LoadResult.Page<Integer, ?> first = load(source, null, 2);
        assertEquals(Integer.valueOf(2), first.getNextKey());
        PagingSource.LoadResult.Page<Integer, ?> second = load(source, first.getNextKey(), 2);
        assertEquals(Integer.valueOf(4), second.getNextKey());
        // The third asks 4+2 but gets only one item, and a page shorter than its size has no next
        // key.
        PagingSource.LoadResult.Page<Integer, ?> last = load(source, second.getNextKey(), 2);
        assertEquals(1, last.getData().size());
        assertNull("a short page ends the list", last.getNextKey());
        assertEquals(List.of("0+2", "2+2", "4+2"), asked);
    }

    @Test
    public void aBlankKeywordFindsNothingAndAsksNoOne() throws Exception {
        // A proxy that throws on any method call makes the test fail if the search reaches the
        // repository.
        MediaRepository nobody = (MediaRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MediaRepository.class}, (proxy, method, args) -> {
                    throw new AssertionError("the repository was asked: " + method.getName());
                });
        // A keyword of two spaces counts as blank.
        SearchPagingSource source = new SearchPagingSource(new SearchMediaUseCase(nobody, new ExceptionHandler(new Moshi.Builder().build())), "  ", dispatchers);
        PagingSource.LoadResult.Page<Integer, ?> page = load(source, null, 20);
        assertEquals(List.of(), page.getData().stream().collect(Collectors.toList()));
        assertNull(page.getNextKey());
    }
}
