package com.altevel.obsfucated.identity;

import com.altevel.obsfucated.identifier.Identifier;

/**
 * Contract for objects that expose their associated identifier.
 */
public interface Identifiable {
    /**
     * The meaning of strict is left to each implementation.
     */
    Identifier resolve(boolean strict);

    Identifier getId();
}
