package vn.galvalix.vtvgotv.utils;

/**
 * Handed to the native request signer (libvtv-lib) by Constants; the program itself calls no member.
 */
public class MD6 {
}
