package vn.galvalix.vtvgotv.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The QR payload of the device key: the request text, encoded for the QR code and cached in a file.
 */
public class TokenRequest {
    private final String request;
    private final int flags;

    /** flags are android.util.Base64 flags (0 = DEFAULT). */
    public TokenRequest(String request, int flags) {
        this.request = request;
        this.flags = flags;
    }

    public String encode() {
        return Base64.encodeToString(request.getBytes(StandardCharsets.UTF_8), flags | Base64.NO_WRAP);
    }

    public void saveToFile(String content, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
