/*
 * Implements PlayControl.PlayStateListener without adding or overriding any member.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.player2.PlayControl;

public final class NoOpListener implements PlayControl.PlayStateListener {

}
