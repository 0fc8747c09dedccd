/*
 * Builds a Moshi instance from the program's media adapter and an RFC 3339 date adapter. It then
 * parses media-list replies and checks the status, the list size, the ids, and how the numeric
 * type codes map to MediaType.
 */
package vn.eldevik.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.eldevik.tv.data.common.moshi.MediaMoshiAdapter;
import vn.eldevik.tv.data.media.remote.model.MediaDTO;
import vn.eldevik.tv.data.media.remote.response.FetchMediaListBaseResponse;
import vn.eldevik.tv.domain.media.model.MediaPermission;
import vn.eldevik.tv.domain.media.model.MediaType;

/** A media-list reply parsed by the program's generated Moshi adapters and its MediaType adapter. */
@RunWith(RobolectricTestRunner.class)
public class MediaListReplyTest {
    /**
     * The date adapter lets any Date field in the reply classes read RFC 3339 strings.
     */
    private final Moshi moshi = new Moshi.Builder()
            .add(MediaMoshiAdapter.INSTANCE).add(Date.class, new Rfc3339DateJsonAdapter()).build();

    @Test
    public void mediaListReplyIsParsedWithStatusAndTypes() throws Exception {
        // The JSON key is "medias", which is read into getMedia().
        FetchMediaListBaseResponse reply = moshi.adapter(FetchMediaListBaseResponse.class).fromJson(
                "{\"status\":200,\"medias\":[{\"id\":7,\"title\":\"VTV1\",\"type\":1},"
                        + "{\"id\":9,\"title\":\"Phim\",\"type\":3}]}");
        assertEquals(Integer.valueOf(200), reply.getStatus());
        assertEquals(2, reply.getMedia().size());
        MediaDTO live = reply.getMedia().get(0);
        assertEquals(Long.valueOf(7), live.getId());
        assertEquals(MediaType.LIVE, live.getType());
        // The JSON gives no permission, so BASIC is the default.
        assertEquals(MediaPermission.BASIC, live.getMediaPermission());
        // Type code 1 maps to LIVE and type code 3 maps to VOD_1.
        assertEquals(MediaType.VOD_1, reply.getMedia().get(1).getType());
    }

    @Test
    public void absentStatusStaysNull() throws Exception {
        FetchMediaListBaseResponse reply = moshi.adapter(FetchMediaListBaseResponse.class).fromJson("{\"medias\":[]}");
        // A missing status stays null rather than 0.
        assertNull(reply.getStatus());
    }
}
