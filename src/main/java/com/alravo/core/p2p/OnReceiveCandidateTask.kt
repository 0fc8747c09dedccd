/*
 * Adds one remote ICE candidate to the channel's connection or, when that is not possible yet,
 * stores it in pendingCandidates for OnReceiveAnswerTask to flush. Nothing happens when there is
 * no connection or once the channel is connected.
 */
package com.alravo.core.p2p

import com.alravo.core.utils.ExceptionUtils
import com.altevel.obsfucated.qf.i

internal class OnReceiveCandidateTask(private val channel: PeerChannel, private val candidateMessage: String,
                                      private val sdpMid: String, private val sdpMLineIndex: Int) : () -> Unit {
    override fun invoke() {
        if (channel.connection != null && !channel.connected) {
            // While our offer still awaits an answer (HAVELOCALOFFER), the candidate is stored
            // rather than added.
            if (channel.isSignalingReady()) {
                try {
                    // Only the mid is passed here; sdpMLineIndex is kept only in a stored
                    // PendingCandidate.
                    channel.connection!!.addRemoteCandidate(candidateMessage, sdpMid)
                } catch (e: Exception) {
                    i.e(ExceptionUtils.toLogString(e))
                    // Add the ICE candidate to the pending list, to be added later
                    val signalingState = channel.connection!!.signalingState().toString()
                    val gatheringState = channel.connection!!.gatheringState().toString()
                    val iceState = channel.connection!!.state().toString()
                    i.h("${channel.label} addRemoteCandidate error: signalingState $signalingState gatheringState $gatheringState iceState $iceState, store it")
                    // A failed add is tried again later from the pending list.
                    channel.pendingCandidates.add(PendingCandidate(candidateMessage, sdpMLineIndex, sdpMid))
                }
            } else {
                i.h("${channel.label} addIceCandidate error: signalingState is ${channel.connection!!.signalingState()}, store it")
                // Add the ICE candidate to the pending list, to be added later
                channel.pendingCandidates.add(PendingCandidate(candidateMessage, sdpMLineIndex, sdpMid))
            }
        }
    }
}
