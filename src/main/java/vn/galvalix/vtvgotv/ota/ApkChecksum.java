/*
 * Hashes the whole file with MD5 in 8 KB chunks, renders the digest as lowercase hex and compares
 * it with the expected text. Every failure yields false instead of throwing.
 */
package vn.galvalix.vtvgotv.ota;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded update against the MD5 that the server gave (hex, any case).
 */
public final class ApkChecksum {
    private ApkChecksum() {
    }

    public static boolean verify(String md5, File file) {
        if (md5 == null || md5.isEmpty() || file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x on a byte prints its unsigned value as two digits, so 10 becomes 0a and -1
                // becomes ff.
                hex.append(String.format("%02x", b));
            }
            // Trimming and ignoring case let an expected value with surrounding spaces or capital
            // letters still match.
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
