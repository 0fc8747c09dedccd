/*
 * Keeps one shared object holding the app's signing-certificate hash, MD6, AESUtil and
 * CryptoHelper instances, and the application Context. Its public methods return Strings computed
 * by native methods from the vtv-lib library. The companion loads that library on first use and
 * fills every field during the first getInstance or getInstanceWithContext call. signRequest,
 * signRequestAt and getDefaultSignature all depend on that setup having run. ConfigPaths gathers
 * fixed file paths under external storage.
 */
package vn.galvalix.vtvgotv.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Environment
import android.util.Base64
import android.util.Log
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The constructor is private, so instances come only from the companion, which also initializes
 * the fields.
 */
class Constants private constructor() {
    /**
     * This lateinit field and the next two are set only in getInstanceWithContext; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var keyHash: String
    private lateinit var md6: MD6
    private lateinit var aesUtil: AESUtil
    private var cryptoHelper: CryptoHelper? = null
    private var contextRef: WeakReference<Context>? = null

    /**
     * Thành phần signature (keyHash) — SHA-1 bytes của chính app, áp base64.
     */
    private fun computeSignatureHash(context: Context): String {
        try {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
            val signatures: Array<Signature?>? = packageInfo.signatures
            if (signatures != null && signatures.isNotEmpty()) {
                // Only the first signature in the array is hashed.
                val sig: Signature = signatures[0]!!
                // "SHA" resolves to SHA-1 in standard providers, and flag 0 is Base64.DEFAULT,
                // which adds a trailing newline to the encoded text.
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(sig.toByteArray())
                return Base64.encodeToString(md.digest(), 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("FbK", e.message, e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e("FbK1", e.message, e)
        }
        // An empty string is returned when there are no signatures or when either exception is
        // caught.
        return ""
    }

    /**
     * Passes the caller's arguments together with keyHash, md6, aesUtil and the stored context. It
     * throws NullPointerException if contextRef is unset or its context has been collected.
     */
    fun signRequest(apiCalled: String, timeSeconds: String, type: String): String =
        d(apiCalled, timeSeconds, type, keyHash, md6, aesUtil, contextRef!!.get()!!)

    /**
     * Unlike the other two public methods, this one returns "" instead of throwing when no context
     * is available.
     */
    fun getDefaultSignature(): String {
        val context = contextRef?.get() ?: return ""
        return f(keyHash, aesUtil, context)
    }

    fun signRequestAt(apiCalled: String, timeInMs: Long): String =
        i(apiCalled, timeInMs, keyHash, md6, aesUtil, contextRef!!.get()!!)


    // --- JNI bridge (implementations in libvtv-lib.so) ---
    private external fun d(
        apiCalled: String, timeSeconds: String, type: String,
        keyHash: String, md6: MD6, aesUtil: AESUtil, context: Context
    ): String

    private external fun f(
        keyHash: String, aesUtil: AESUtil, context: Context
    ): String

    private external fun i(
        apiCalled: String, timeInMs: Long,
        keyHash: String, md6: MD6, aesUtil: AESUtil, context: Context
    ): String

    /**
     * The device key, its QR payload and the account tab's logo and text, in the backup folder that
     * MainActivity creates.
     */
    object ConfigPaths {
        /**
         * getExternalStorageDirectory is read once, when ConfigPaths is first accessed, and every
         * path below shares that directory.
         */
        private val dir = Environment.getExternalStorageDirectory().toString() + "/BackUp/ELDEVIK/"
        @JvmField val KEY_FILE_PATH = dir + "key.txt"
        @JvmField val QR_CACHE_PATH = dir + "qr.txt"
        /** The QR payload's pattern; %s is the device key. */
        @JvmField val REQUEST_PREFIX = "device_key=%s&key="
        @JvmField val LOGO_PATH = dir + "logo.png"
        @JvmField val TXT = dir + "info.txt"
    }

    companion object {
        /**
         * Runs when the companion is initialized, before any external method can be called; a
         * missing library throws UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("vtv-lib")
        }
        private var instance: Constants? = null

        fun getInstance(): Constants {
            return getInstanceWithContext(null)
        }

        /**
         * The context argument is not used: the instance always takes the application context from
         * ApplicationHolder, which is why getInstance can pass null.
         */
        fun getInstanceWithContext(context: Context?): Constants {
            if (null == instance) {
                instance = Constants()
                instance!!.contextRef = WeakReference(app.ApplicationHolder.get().applicationContext)
                // keyHash is computed only once, from the application context, and is reused for
                // every later native call.
                instance!!.keyHash =
                    instance?.let { it.computeSignatureHash(instance!!.contextRef!!.get()!!) } ?: ""
                instance!!.md6 = MD6()
                instance!!.aesUtil = AESUtil()
                instance!!.cryptoHelper = CryptoHelper()
            }
            return instance!!
        }
    }
}
