/*
 * Sends the buffer's whole backing array as one binary message when the data channel is open. On
 * failure the channel is marked disconnected and the listener is told of a close, except during
 * destroy.
 */
package com.alravo.core.p2p

import com.alravo.core.utils.ExceptionUtils
import com.altevel.obsfucated.qf.i
import java.nio.ByteBuffer

internal class WriteTask(private val channel: PeerChannel, private val data: ByteBuffer) : () -> Unit {
    override fun invoke() {
        channel.dataChannel?.let {
            if (!it.isOpen()) {
                return
            }
            try {
                it.sendBinary(data.array())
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
