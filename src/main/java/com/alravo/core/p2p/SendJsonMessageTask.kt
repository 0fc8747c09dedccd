/*
 * Sends one text message over the channel's data channel if it is open. A send failure marks the
 * channel disconnected and reports a close, unless the channel is being destroyed.
 */
package com.alravo.core.p2p

import com.alravo.core.utils.ExceptionUtils
import com.altevel.obsfucated.qf.i

internal class SendJsonMessageTask(private val channel: PeerChannel, private val msg: String) : () -> Unit {
    override fun invoke() {
        channel.dataChannel?.let {
            if (!it.isOpen()) {
                return
            }
            try {
                it.sendText(msg)
            } catch (e: Exception) {
                i.h(ExceptionUtils.toLogString(e))
                if (!channel.disposing) {
                    channel.connected = false
                    channel.listener?.peerChannelDidClose()
                }
            }
        }
    }
}
