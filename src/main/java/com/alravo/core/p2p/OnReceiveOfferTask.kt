/*
 * Builds the answering side's connection from a received offer and stores it in
 * channel.connection, which becomes null if creation fails.
 */
package com.alravo.core.p2p

internal class OnReceiveOfferTask(private val channel: PeerChannel, private val sdpDescription: String) : () -> Unit {
    override fun invoke() {
        channel.connection = channel.createPeerConnection(false, sdpDescription)
    }
}
