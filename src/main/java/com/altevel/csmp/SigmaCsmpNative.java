/*
 * Declares static entry points implemented in native code to build and track URLs and set ad,
 * user-agent and extra parameters; each call needs its native library already loaded.
 */
package com.altevel.csmp;

public abstract class SigmaCsmpNative {
	public static native String generateUrl(String url);
	public static native String getTrackingData(String url);
	public static native void setAdsParams(String key, String value);
	public static native void setAdsEndpoint(String key, String value);
	public static native void setUserAgent(String value);
	public static native void setExtraParam(String key, String value);
	public static native void init();
	public static native int getLogLevel();
}
