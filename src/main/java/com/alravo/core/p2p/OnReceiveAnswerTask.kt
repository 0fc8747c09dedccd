/*
 * Applies the remote peer's SDP answer to the channel's connection, then adds the ICE candidates
 * that were stored before signaling was ready. The pending list is cleared afterwards, even when
 * some of those adds fail.
 */
package com.alravo.core.p2p

import com.alravo.core.utils.ExceptionUtils
import com.altevel.obsfucated.qf.i

internal class OnReceiveAnswerTask(private val channel: PeerChannel, private val sdpDescription: String?) : () -> Unit {

    override fun invoke() {
        if (channel.connection != null && sdpDescription != null) {
            // Set SDP received from the remote peer
            try {
                channel.connection!!.setRemoteDescription(sdpDescription)
            } catch (e: Exception) {
                i.e(ExceptionUtils.toLogString(e))
                // If the answer is rejected, the task ends here and the pending candidates stay
                // queued.
                return
            }

            // isSignalingReady is false while the state is still HAVELOCALOFFER, so the flush runs
            // only after the answer has moved signaling past it.
            if (!channel.connected && channel.isSignalingReady()) {
                // add remaining candidates
                for (candidate in channel.pendingCandidates) {
                    if (candidate == null) continue
                    try {
                        i.d("${channel.label} addRemoteCandidate from pendingCandidates")
                        channel.connection!!.addRemoteCandidate(candidate.candidate, candidate.sdp)
                    } catch (e: Exception) {
                        i.e(ExceptionUtils.toLogString(e))
                        val signalingState = channel.connection!!.signalingState().toString()
                        val gatheringState = channel.connection!!.gatheringState().toString()
                        val iceState = channel.connection!!.state().toString()
                        i.h("signalingState $signalingState gatheringState $gatheringState iceState $iceState")
                    }
                }
            }
            channel.pendingCandidates.clear()
        }
    }
}
