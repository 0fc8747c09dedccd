package vn.eldevik.tv.start;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import java.nio.ByteBuffer;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The device's AAC decoder, which Robolectric's device has none of (the host's part): registered as
 * Robolectric offers it. Each AAC frame (1024 samples a channel) comes out as as many samples of 16-bit
 * silence, so that the audio played, and with it the player's position, follows the stream.
 */
public final class AacDecoder {
    private static final String NAME = "c2.test.aac.decoder";

    private AacDecoder() {
    }

    public static void register() {
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaCodecInfo.CodecProfileLevel lc = new MediaCodecInfo.CodecProfileLevel();
        lc.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        // the device's codec list as read anew (a player that an earlier test left running may have read it)
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(NAME)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {lc}).build())
                .build());
        ShadowMediaCodec.addDecoder(NAME, new ShadowMediaCodec.CodecConfig(8192, 8192, new ShadowMediaCodec.CodecConfig.Codec() {
            private int channels = 1;

            @Override
            public void onConfigured(MediaFormat format, Surface surface, android.media.MediaCrypto crypto, int flags) {
                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                if (in.hasRemaining()) {
                    in.position(in.limit());
                    out.put(new byte[1024 * channels * 2]);
                }
            }
        }));
        // the player keeps the decoders it found for the process, which earlier tests ran in: it looks again
        MediaCodecUtil.clearDecoderInfoCache();
    }
}
