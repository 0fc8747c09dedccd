/*
 * Wraps AES in CBC mode to encrypt and decrypt strings, and separately computes a Base64 SHA
 * digest of the app's signing certificate. encrypt pads the text with spaces through padString,
 * encrypts it with a key and IV built from the raw bytes of the given strings, and Base64-encodes
 * the result. decrypt reverses the Base64 and AES steps. Both methods catch every Throwable and
 * return an empty string instead of throwing.
 */
package vn.galvalix.vtvgotv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtil {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * The key and IV come from String.getBytes in the platform default charset. AES accepts only
     * 16-, 24- or 32-byte keys and CBC needs a 16-byte IV, so other lengths make init throw, which
     * the callers turn into "".
     */
    private Cipher getCipher(int mode, String key, String vi) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
        cipher.init(mode, secretKeySpec, new IvParameterSpec(vi.getBytes()));
        return cipher;
    }

    /**
     * On API 28 and later it reads signingInfo, using the first APK contents signer when there are
     * several and otherwise the first entry of the signing history; earlier versions use the first
     * legacy signature. "SHA" selects SHA-1, and Base64.DEFAULT adds a line break to the output.
     * It returns null when the package or signing info is missing, and "" on lookup errors or when
     * there is no legacy signature.
     */
    public static String getFbKeyHash(Context c) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo != null && packageInfo.signingInfo != null) {
                    byte[] hashing = packageInfo.signingInfo.hasMultipleSigners()
                            ? packageInfo.signingInfo.getApkContentsSigners()[0].toByteArray()
                            : packageInfo.signingInfo.getSigningCertificateHistory()[0].toByteArray();
                    MessageDigest digest = MessageDigest.getInstance("SHA");
                    digest.update(hashing);
                    String keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
                    Log.e("FbEEE1: ", keyHash);
                    return keyHash;
                }
                return null;
            } else {
                PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info.signatures.length > 0) {
                    Signature signature = info.signatures[0];
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.e("FbEEE2: ", keyHash);
                    return keyHash;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("FbEEE3: ", "getFbKeyHash error");
            return "";
        }
        return "";
    }

    /**
     * Always adds between 1 and 16 spaces: a length of 3 gets 13 spaces to reach 16, while a
     * length of 16 gets a full 16 to reach 32. The length counts chars, not encoded bytes.
     */
    private static String padString(String source) {
        int paddingChar = 16 - (source.length() % 16);
        for (int i = 0; i < paddingChar; i++) {
            source += " ";
        }
        return source;
    }

    public String decrypt(String data, String key, String vi) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, vi);
            byte[] b64DecodedData = Base64.decode(data, Base64.NO_PADDING);
            // The trailing spaces that encrypt added through padString are not removed, so the
            // returned text still contains them.
            byte[] decodedValue = cipher.doFinal(b64DecodedData);
            return new String(decodedValue);
        } catch (Throwable t) {
            return "";
        }
    }

    public String encrypt(String textData, String key, String vi) {
        try {
            // khai báo cipher với AES/Cipher_Block_Chaining/PKCS7Padding
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, vi);
            byte[] plainText = padString(textData).getBytes();
            byte[] encryptVal = cipher.doFinal(plainText);
            String encryptedValue = Base64.encodeToString(encryptVal, Base64.NO_PADDING);
            return encryptedValue;
        } catch (Throwable t) {
            // Xử lý khi gặp exception
            t.printStackTrace();
            Log.e("XXXE", "encrypt error");
        }
        return "";
    }
}
