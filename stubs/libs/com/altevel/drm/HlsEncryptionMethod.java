/*
 * Stand-in for the Sigma DRM library's HLS encryption methods, which no registry here serves: only
 * the method that SigmaHelper names.
 */
package com.altevel.drm;

public enum HlsEncryptionMethod {
    SIGMA
}
