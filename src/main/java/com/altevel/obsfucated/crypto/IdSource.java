/*
 * Declares a single-method interface that supplies a string identifier on demand.
 */
package com.altevel.obsfucated.crypto;

public interface IdSource {
    String getId();
}
