/*
 * Declares an empty abstract base type with no members.
 */
package com.altevel.obsfucated.playback;

public abstract class PlaceholderBase {
	
}
