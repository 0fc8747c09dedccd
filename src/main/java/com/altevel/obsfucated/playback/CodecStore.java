package com.altevel.obsfucated.playback;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.LinkedHashSet;
import java.util.Set;

/** The video formats this device can decode, read once; the server picks streams by them. */
public class CodecStore {
    private static CodecStore instance;
    private final Set<String> videoTypes = new LinkedHashSet<>();

    private CodecStore() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.startsWith("video/")) {
                    videoTypes.add(type);
                }
            }
        }
    }

    public static CodecStore getInstance() {
        if (instance == null) {
            instance = new CodecStore();
        }
        return instance;
    }

    /** The MIME types, comma separated, e.g. "video/avc,video/hevc". */
    public String getJoined() {
        return String.join(",", videoTypes);
    }
}
