package vn.galvalix.vtvgotv.model;

/**
 * A banner's "deeplink" object, kept as the server sends it; the program reads no member of it.
 */
public class DeepLink {
}
