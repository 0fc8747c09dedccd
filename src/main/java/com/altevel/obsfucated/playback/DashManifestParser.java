/*
 * Extends ExoPlayer's DASH manifest parser to capture extra stream data while a manifest is
 * parsed. The extra data is handed to the PlaylistDenialChecker singleton. Each override reads its
 * attributes first and then delegates to the superclass, so the standard manifest is still built
 * unchanged. Root MPD attributes set denial state, and a SegmentList startNumber other than 1
 * triggers a sequence check.
 */
package com.altevel.obsfucated.playback;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DashManifestParser extends com.google.android.exoplayer2.source.dash.manifest.DashManifestParser {
    @Override
    protected DashManifest parseMediaPresentationDescription(XmlPullParser xpp, Uri baseUrl) throws IOException, XmlPullParserException {
        // The attributes are read before calling super because the superclass moves the parser
        // past this start tag.
        String mpdMediaId = xpp.getAttributeValue(null, "streamMediaId");
        String mpdDenied  = xpp.getAttributeValue(null, "streamDenied");
        String mpdSignal  = xpp.getAttributeValue(null, "streamSignal");
        // State is set only when all three attributes exist; otherwise the checker's existing
        // state is left untouched.
        if(mpdMediaId != null && mpdDenied != null && mpdSignal != null) {
            PlaylistDenialChecker.getInstance().setState(mpdMediaId, mpdDenied, mpdSignal);
        }
        return super.parseMediaPresentationDescription(xpp, baseUrl);
    }

    @Override
    protected SegmentBase.SegmentList parseSegmentList(
            XmlPullParser xpp, SegmentBase.SegmentList parent, long periodStartUnixTimeMs, long periodDurationMs, long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs, long timeShiftBufferDepthMs
    ) throws IOException, XmlPullParserException {
        // Defaults to 1 when the attribute is absent, so segment lists without a startNumber skip
        // the check.
        long startNumber = parseLong(xpp, "startNumber", 1L);
        if(startNumber != 1) {
            PlaylistDenialChecker.getInstance().checkSequence(startNumber, null, true);
        }

        return super.parseSegmentList(xpp, parent, periodStartUnixTimeMs, periodDurationMs, baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs);
    }
}
