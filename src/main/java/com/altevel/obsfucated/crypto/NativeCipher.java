/*
 * Wraps a native cipher object addressed by a handle from NativeHelper.newObj. The expected order
 * of calls is to construct it, call init to reset the object and set the iv, call update for each
 * chunk, then call doFinal. Running totals of input and output bytes are kept, and the native
 * object is freed in finalize.
 */
package com.altevel.obsfucated.crypto;

import com.altevel.drm.NativeHelper;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class NativeCipher {

    private long mode;
    /**
     * This instance owns the native object behind the handle; it is released exactly when this
     * instance is finalized.
     */
    private long handle;
    private boolean initialized = false;
    private long totalOut = 0;
    private long totalIn = 0;

    public NativeCipher(long mode) {
        this.mode = mode;
        this.handle = NativeHelper.newObj(mode);
    }

    public void init(byte[] nativeKey, byte[] iv) {
        NativeHelper.reset(this.handle);
        NativeHelper.setKeyIv(this.handle, iv, this.mode);
    }

    // The native layer may raise these padding/block errors on the final block.
    public byte[] doFinal() throws BadPaddingException, IllegalBlockSizeException {
        byte[] r = NativeHelper.doFinal(this.handle);
        // Output totals count only non-null native results.
        if (r != null) totalOut += r.length;
        return r;

    }

    public byte[] update(byte[] data, int offset, int count) {
        boolean logFlag = initialized;
        if (!initialized) {
            initialized = true;
        }
        // Native info is logged only while no input has been counted yet; a first call with count
        // 0 leaves totalIn at 0, so the next call logs again.
        logFlag = (totalIn == 0);
        totalIn += count;
        byte[] r = NativeHelper.doUpdate(handle, data, offset, count);
        if (logFlag) NativeHelper.logInfo(this.handle);
        if (r != null) totalOut += r.length;
        return r;
    }

    @Override
    protected void finalize() throws Throwable {
        NativeHelper.delObj(this.handle);
        super.finalize();
    }
}
