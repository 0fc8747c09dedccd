/*
 * Declares an empty abstract class with no members.
 */
package com.altevel.obsfucated.markers;

public abstract class AbstractSentinel {
}
