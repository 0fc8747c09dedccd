/*
 * Routes in-band ID3, emsg and SCTE-35 samples through a decoder factory so that a caller-supplied
 * listener sees each decoded ID3 Metadata. The renderers factory hands one listener to its
 * ListeningDecoderFactory, which passes it to every ListeningId3Decoder it creates. Each ID3
 * decode result goes to the listener synchronously inside decode, before the renderer delivers the
 * same Metadata to its MetadataOutput.
 */
package com.altevel.obsfucated.player2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.scte35.SpliceInfoDecoder;
import com.google.android.exoplayer2.metadata.emsg.EventMessageDecoder;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataDecoderFactory;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import java.util.ArrayList;

/**
 * A {@link DefaultRenderersFactory} that additionally attaches a {@link MetadataListener} to a {@link
 * MetadataRenderer} so that metadata can be parsed from in-band streams.
 */
public class MetadataRenderersFactory extends DefaultRenderersFactory {

	/**
	 * A listener to intercept metadata from the pipeline.
	 */
	public interface MetadataListener {
		void onMetadata(Metadata metadata);
	}

	/**
	 * Shared by reference with each decoder factory built in buildMetadataRenderers; null is
	 * allowed, since ListeningId3Decoder checks it before calling.
	 */
	private MetadataListener metadataListener;

	public MetadataRenderersFactory(final Context context, final MetadataListener metadataListener) {
		super(context);
		this.metadataListener = metadataListener;
	}

	@Override
	protected void buildMetadataRenderers(Context context, MetadataOutput output,
			Looper outputLooper, int extensionRendererMode,
			ArrayList out) {
		// Adds exactly one metadata renderer in place of the default one, and ignores
		// extensionRendererMode; the output still receives metadata on outputLooper as usual.
		out.add(new MetadataRenderer(output, outputLooper, new ListeningDecoderFactory(metadataListener)));
	}

	/**
	 * Decodes ID3 metadata and passes each decoded result to the listener.
	 */
	public static class ListeningId3Decoder implements MetadataDecoder {
		private Id3Decoder id3Decoder;
		private MetadataListener metadataListener;

		public ListeningId3Decoder(MetadataListener listener) {
			id3Decoder = new Id3Decoder();
			metadataListener = listener;
		}

		@Override
		public Metadata decode(MetadataInputBuffer input) {
			// A null result skips the listener and is passed back to the renderer unchanged.
			Metadata metadata = id3Decoder.decode(input);
			if (metadata != null && metadataListener != null) {
				metadataListener.onMetadata(metadata);
			}
			return metadata;
		}
	}

	public static class ListeningDecoderFactory implements MetadataDecoderFactory {
		private MetadataListener metadataListener;

		public ListeningDecoderFactory(MetadataListener listener) {
			metadataListener = listener;
		}

		@Override
		public boolean supportsFormat(Format format) {
			String mimeType = format.sampleMimeType;
			// These three MIME types must stay the same as the cases in createDecoder, or the
			// renderer would accept a format that then throws on decoder creation.
			return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType);
		}

		@Override
		public MetadataDecoder createDecoder(Format format) {
			String mimeType = format.sampleMimeType;
			if (mimeType != null) {
				switch (mimeType) {
					case "application/id3":
						// Only ID3 streams reach the listener; emsg and SCTE-35 results go to the
						// MetadataOutput alone.
						return new ListeningId3Decoder(metadataListener);
					case "application/x-emsg":
						return new EventMessageDecoder();
					case "application/x-scte35":
						return new SpliceInfoDecoder();
				}
			}
			// Also reached when sampleMimeType is null, so the message then ends in "null".
			throw new IllegalArgumentException("Attempted to create decoder for unsupported MIME type: " + mimeType);
		}
	}
}
