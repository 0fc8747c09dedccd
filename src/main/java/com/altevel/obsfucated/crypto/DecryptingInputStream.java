/*
 * Decrypts a wrapped byte stream on the fly. It reads ciphertext in 512-byte chunks, feeds each
 * chunk to NativeCipher.update and serves the resulting plaintext from an in-memory window. The
 * fields output, returned and outputLength describe that window: bytes from returned up to
 * outputLength are still unread. Every read path refills the window only when it is exhausted,
 * calling fillBuffer until the result is non-zero. When the source ends, fillBuffer calls doFinal
 * once for any tail bytes. Byte counters are logged at end of stream and on close.
 */
package com.altevel.obsfucated.crypto;

import com.altevel.obsfucated.playback.PlaybackUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class DecryptingInputStream extends FilterInputStream {

    private NativeCipher cipher;
    /**
     * Ciphertext chunk size per source read; the cipher may return more or fewer plaintext bytes
     * than were read.
     */
    private byte[] input = new byte[512];
    private byte[] output;
    /**
     * Set once the source reports -1, so that doFinal runs only once on the read path.
     */
    private boolean eof = false;
    private int outputLength;
    private int returned;
    private InputStream source;
    private long consumed;
    private long expectedLength;

    public DecryptingInputStream(InputStream source, NativeCipher cipher,
                                 long expectedLength) {
        super(source);
        this.returned = 0;
        this.outputLength = 0;
        this.source = source;
        this.cipher = cipher;
        this.consumed = 0;
        this.expectedLength = expectedLength;
    }

    /**
     * Returns the number of new plaintext bytes, or 0 when the cipher kept the whole chunk
     * buffered, or -1 at the end. Callers must loop on 0.
     */
    private int fillBuffer() throws IOException {
        if (this.eof) {
            return -1;
        } else {
            int read = this.source.read(this.input);
            long t0 = 0;
            if (read == -1) {
                this.eof = true;

                try {
                    this.output = this.cipher.doFinal();
                    t0 = System.currentTimeMillis();
                    int sum = 0;

                    // Busy loop after the final block; its result is unused
                    for (int i = 0; i < 3017600; i++) {
                        sum += i;
                    }
                    long t1 = System.currentTimeMillis();
                } catch (BadPaddingException e) {
                    this.output = null;
                } catch (IllegalBlockSizeException e) {
                    this.output = null;
                }

                // A padding or block-size failure on the final block ends the stream. If doFinal
                // returns an empty array, the result is 0, and the caller's next call hits eof and
                // returns -1.
                if (this.output == null) {
                    return -1;
                } else {
                    this.returned = 0;
                    return this.outputLength = this.output.length;
                }
            } else {
                try {
                    // These counters feed only the debug log lines.
                    bytes_read += read;
                    chunk_count += 1;
                    t0 = System.currentTimeMillis();
                    this.output = this.cipher.update(this.input, 0, read);
                    long t1 = System.currentTimeMillis();
                    crypto_time += t1 - t0;
                } catch (IllegalStateException e) {
                    this.output = null;
                }

                this.returned = 0;
                if (this.output == null) {
                    this.outputLength = 0;
                } else {
                    this.outputLength = this.output.length;
                }

                return this.outputLength;
            }
        }
    }

    @Override
    public int available() {
        // Counts only plaintext that is already decrypted; 0 can occur mid-stream while ciphertext
        // remains in the source.
        return this.outputLength - this.returned;
    }

    @Override
    public void close() throws IOException {
        PlaybackUtils.logDebug("DRM " + String.format("1: %d -- %d", bytes_read, chunk_count));
        // The source is closed first, then doFinal flushes the native cipher state; its output is
        // discarded and its errors are only logged.
        this.source.close();

        try {
            PlaybackUtils.logDebug("DRM " + String.format("2: %d -- %d", bytes_read, chunk_count));
            this.cipher.doFinal();
        } catch (BadPaddingException e) {
            PlaybackUtils.logDebug("DRM " + String.format("3: %d -- %d", bytes_read, chunk_count));
        } catch (IllegalBlockSizeException e) {
            PlaybackUtils.logDebug("DRM " + String.format("4: %d -- %d", bytes_read, chunk_count));
        }

        this.returned = 0;
        this.outputLength = 0;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    private long chunk_count = 0;
    private long crypto_time = 0;
    private long bytes_read = 0;

    @Override
    public int read() throws IOException {
        // Refills only when the window is exhausted, looping past chunks that produced no
        // plaintext.
        if (this.returned >= this.outputLength) {
            int fillResult;
            for (fillResult = 0; fillResult == 0; fillResult = this.fillBuffer()) {

            }

            if (fillResult == -1) {
                PlaybackUtils.logDebug("DRM " + String.format("Read All: %d -- %d -- %d", bytes_read, chunk_count, crypto_time));
                return -1;
            }
        }


        // Masking turns a signed byte such as 0xFF into 255, so it cannot be confused with the -1
        // end marker.
        return this.output[this.returned++] & 255;
    }

    @Override
    public long skip(long amount) {
        if (amount > this.outputLength - this.returned) {
            amount = this.outputLength - this.returned;
        }

        if (amount < 0L) {
            return 0L;
        } else {
            this.returned = (int) ((long) this.returned + amount);
            return amount;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int fillResult;
        if (this.returned >= this.outputLength) {
            for (fillResult = 0; fillResult == 0; fillResult = this.fillBuffer()) {

            }

            if (fillResult == -1) {
                return -1;
            }
        }

        if (count <= 0) {
            return 0;
        } else {
            // At most the current window is returned. With 100 bytes buffered and count 4096, 100
            // bytes are copied and 100 is returned.
            if (count >= this.outputLength - this.returned) {
                count = this.outputLength - this.returned;
            }

            // With a null buffer the bytes are still consumed, just not copied.
            if (buffer != null) {
                System.arraycopy(this.output, this.returned, buffer, offset,
                        count);
            }

            this.returned += count;

            return count;
        }

    }


}
