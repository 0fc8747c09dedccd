package com.altevel.obsfucated.playback;

import android.net.Uri;

import com.altevel.obsfucated.dash.ManifestModel;
import com.altevel.obsfucated.dash.ManifestParserBase;
import com.altevel.obsfucated.dash.SegmentInfo;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DashManifestParser extends ManifestParserBase {
    @Override
    protected ManifestModel parseManifest(XmlPullParser xpp, Uri baseUrl) throws IOException, XmlPullParserException {
        String mpdMediaId = xpp.getAttributeValue(null, "streamMediaId");
        String mpdDenied  = xpp.getAttributeValue(null, "streamDenied");
        String mpdSignal  = xpp.getAttributeValue(null, "streamSignal");
        if(mpdMediaId != null && mpdDenied != null && mpdSignal != null) {
            PlaylistDenialChecker.getInstance().setState(mpdMediaId, mpdDenied, mpdSignal);
        }
        return super.parseManifest(xpp, baseUrl);
    }

    @Override
    protected SegmentInfo.ListInfo buildSegmentList(
            XmlPullParser xpp, SegmentInfo.ListInfo singleSegmentBase, List mediaSegments, long timescale, long presentationTimeOffset, long periodStartUnixTimeMs, long periodDurationMs, long segmentsElapsedTimeMs
    ) throws IOException, XmlPullParserException {
        long startNumber = ManifestParserBase.parseLong(xpp, "startNumber", 1L);
        if(startNumber != 1) {
            PlaylistDenialChecker.getInstance().checkSequence(startNumber, null, true);
        }

        return super.buildSegmentList(xpp, singleSegmentBase, mediaSegments, timescale, presentationTimeOffset, periodStartUnixTimeMs, periodDurationMs, segmentsElapsedTimeMs);
    }
}
