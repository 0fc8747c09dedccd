/*
 * Runs an ordered list of header parsers against one image source, which is a file descriptor, an
 * input stream or a ByteBuffer, and returns the first definite answer. Each public method wraps
 * its source in a callback. The g callbacks produce int results and are driven by d. The h
 * callbacks produce ImageType results and are driven by h. Each loop stops at the first parser
 * whose result is not the sentinel (-1 or UNKNOWN). Stream variants set a mark once, wrapping the
 * stream in a RewindableStream first if it cannot mark, and reset to that mark after every parser.
 * A null stream or buffer returns the sentinel without consulting any parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.altevel.obsfucated.buffer.ByteBufferUtils;
import com.altevel.obsfucated.decode.DecodeOptions;
import com.altevel.obsfucated.stream.RewindableStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 图像头解析工具类
 */
public abstract class a {
    // 输入流标记的读取上限（5 MB）
    private static final int MARK_LIMIT_BYTES = 5 * 1024 * 1024;

    /**
     * 从数据源中获取图像的方向信息
     *
     * @param parsers 图像头解析器列表
     * @param imageReader 图像读取器
     * @param byteArrayPool 字节数组池
     * @return 图像方向，无法获取时为 -1
     * @throws IOException 读取异常
     */
    public static int a(final List parsers, final ParcelFileDescriptorRewinder imageReader, final DecodeOptions byteArrayPool) throws IOException {
        // 通过文件描述符获取图像方向
        return d(parsers, new g() {
            // 解析动作，获取图像方向
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // Starts as null so the finally block can tell whether the wrapper was built
                // before a failure.
                RewindableStream rewindableStream = null;
                try {
                    // A new FileInputStream and wrapper are built on each call, so every parser in
                    // the list reads through its own stream.
                    rewindableStream = new RewindableStream(new FileInputStream(imageReader.c().getFileDescriptor()), byteArrayPool);
                    return parser.b(rewindableStream, byteArrayPool);
                } finally {
                    if (rewindableStream != null) {
                        // Runs whether the parser returned or threw, so the wrapper from this
                        // attempt is always released before the next parser is tried.
                        rewindableStream.release();
                    }
                    // Called in the finally block, so it runs after every parser attempt,
                    // successful or not.
                    imageReader.c();
                }
            }
        });
    }

    /**
     * 从输入流中获取方向信息
     * @param parsers 解析器列表
     * @param stream 输入流
     * @param byteArrayPool 解码选项
     * @return 方向信息
     * @throws IOException 读取异常
     */
    public static int b(
            final List parsers,
            InputStream stream,
            final DecodeOptions byteArrayPool) throws IOException {
        // A null stream gives -1 without calling any parser, the same answer as when no parser
        // recognises the data.
        if (stream == null) {
            return -1;
        }

        // Only streams that cannot mark are wrapped. A markable caller stream is marked and reset
        // directly.
        if (!stream.markSupported()) {
            stream = new RewindableStream(stream, byteArrayPool);
        }
        // Marked once before the loop with the 5 MB limit. Under the InputStream contract, reset
        // may fail if a parser reads past that many bytes.
        stream.mark(MARK_LIMIT_BYTES);
        // The parameter was reassigned above, so the anonymous class needs this final copy to
        // capture it.
        final InputStream markedStream = stream;
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.b(markedStream, byteArrayPool);
                } finally {
                    // Resetting in finally returns the stream to the mark even when the parser
                    // throws, so the next parser starts from the same position.
                    markedStream.reset();
                }
            }
        });
    }

    public static int c(
            final List parsers,
            final ByteBuffer byteBuffer,
            final DecodeOptions byteArrayPool) throws IOException {
        // A null buffer gives -1 without calling any parser.
        if (byteBuffer == null) {
            return -1;
        }

        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.d(byteBuffer, byteArrayPool);
                } finally {
                    // Runs after each parser attempt rather than once after the whole loop.
                    ByteBufferUtils.release(byteBuffer);
                }
            }
        });
    }


    /**
     * Walks the list by index and returns the first result other than -1. An empty list returns -1
     * without invoking the action, and an exception from a parser stops the loop. For example,
     * with parsers returning -1, 6 and 3, the result is 6 and the third parser is never called.
     */
    private static int d(List<ImageHeaderParser> parsers,
                                  g parserAction) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            int result = parserAction.a(imageHeaderParser);
            if (result != -1) {
                return result;
            }
        }

        //如果所有的解析器都无法获取图像的方向，则使用默认值
        return -1;
    }

    /**
     * Binds one source to a single parser call, which lets d stay the same for all three source
     * kinds.
     */
    private interface g {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * The file-descriptor path for ImageType. Like the int version, it opens a fresh stream per
     * parser and releases it in finally.
     */
    public static ImageHeaderParser.ImageType e(
            final List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder imageReader,
            final DecodeOptions byteArrayPool) throws IOException {
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RewindableStream reader = null;
                try {
                    FileInputStream fis = new FileInputStream(imageReader.c().getFileDescriptor());
                    reader = new RewindableStream(fis, byteArrayPool);
                    return parser.c(reader);
                } finally {
                    if (reader != null) {
                        reader.release();
                    }
                    imageReader.c();
                }
            }
        });
    }

    /**
     * The stream path for ImageType, with the same mark, wrap and reset handling as b.
     */
    public static ImageHeaderParser.ImageType f(
            List<ImageHeaderParser> parsers,
            InputStream is,
            final DecodeOptions byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without calling any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RewindableStream(is, byteArrayPool);
        }

        // A single mark shared by all parsers; each one's finally resets back to it.
        is.mark(MARK_LIMIT_BYTES);
        final InputStream markedStream = is;
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.c(markedStream);
                } finally {
                    // Reset runs even when the parser throws, so later parsers see the stream from
                    // the mark.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * The ByteBuffer path for ImageType. Unlike c, it takes no DecodeOptions.
     */
    public static ImageHeaderParser.ImageType g(
            List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.a(byteBuffer);
                } finally {
                    ByteBufferUtils.release(byteBuffer);
                }
            }
        });
    }

    /**
     * The same loop as d, with UNKNOWN as the value meaning "try the next parser". An empty list
     * returns UNKNOWN.
     */
    private static ImageHeaderParser.ImageType h(
            List<ImageHeaderParser> parsers, h typeParserAction) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            ImageHeaderParser.ImageType result = typeParserAction.a(imageHeaderParser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }

        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * The ImageType counterpart of g, used by e, f and g.
     */
    private interface h {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }
}
