package vn.galvalix.vtvgotv.utils;

/**
 * Kept by Constants beside MD6 and AESUtil for the native request signer; the program itself calls
 * no member.
 */
public class CryptoHelper {
}
