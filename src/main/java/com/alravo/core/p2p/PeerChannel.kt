/*
 * Wraps one peer-to-peer data channel. It builds the ICE configuration and creates the connection
 * either as initiator, making the data channel and the offer, or as responder through
 * OnReceiveOfferTask, accepting the remote channel. Connection and channel callbacks become
 * PeerChannelListener events. Outgoing offers, answers and candidates go to listener.onSignal, or
 * wait in pendingSignals until setListener replays them. Setup, incoming messages and teardown run
 * in order on one single-thread executor. The disposing flag silences close and failure events
 * during destroy, and disposed stops later signals and executor work.
 */
package com.alravo.core.p2p

import com.cdnbye.libdc.Configuration
import com.cdnbye.libdc.DataChannel
import com.cdnbye.libdc.DcEvent
import com.cdnbye.libdc.DcMessageCallback
import com.cdnbye.libdc.IceServer
import com.cdnbye.libdc.IceServerRelayType
import com.cdnbye.libdc.IceServerType
import com.cdnbye.libdc.IceState
import com.cdnbye.libdc.LibDC
import com.cdnbye.libdc.PeerConnection
import com.cdnbye.libdc.SignalingState
import com.cdnbye.libdc.createDataChannel
import com.alravo.core.logger.Logger
import com.alravo.core.utils.ExceptionUtils
import com.alravo.core.utils.JsonUtils
import com.altevel.obsfucated.qf.i
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class PeerChannel(
    val label: String,
    isInitiator: Boolean,
    @JvmField var listener: PeerChannelListener?,
    iceServers: ArrayList<IceServerConfig>
) {
    @Volatile
    var connection: PeerConnection? = null
    @Volatile
    var dataChannel: DataChannel? = null
    @Volatile
    var connected = false
    /**
     * disposing is true from the call to destroy until its executor block finishes; disposed stays
     * true after that.
     */
    @Volatile
    var disposed = false
    @Volatile
    var disposing = false
    /**
     * One-shot callback that onBufferedAmountLow calls with true once the send buffer is no longer
     * full.
     */
    var bufferedAmountCallback: ((Boolean) -> Unit)? = null
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var configuration: Configuration
    /**
     * Holds signals produced while listener is null; setListener replays them, and they are
     * cleared only when the data channel opens.
     */
    val pendingSignals = ConcurrentLinkedQueue<com.altevel.obsfucated.qd.m>()
    /**
     * Remote candidates that could not be added yet; OnReceiveCandidateTask fills the list and
     * OnReceiveAnswerTask flushes it.
     */
    val pendingCandidates = CopyOnWriteArrayList<PendingCandidate>()

    init {
        val rtcIceServers = arrayListOf<IceServer>()
        for (serverConf in iceServers) {
            // An entry with a url uses it directly. Otherwise host, port, username and credential
            // are all required, and they build a TURN-over-UDP server. Entries with neither url
            // nor host are skipped.
            if (serverConf.url != null) {
                rtcIceServers.add(LibDC.rtcIceServer(serverConf.url))
            } else if (serverConf.host != null) {
                rtcIceServers.add(
                    IceServer(
                        null,
                        serverConf.host!!,
                        serverConf.port!!,
                        IceServerType.TURN,
                        serverConf.username!!,
                        serverConf.credential!!,
                        IceServerRelayType.TURNUDP
                    )
                )
            }
        }
        configuration = LibDC.rtcConfiguration(rtcIceServers)
        if (isInitiator) {
            // The initiator creates its connection at once on the executor; a responder waits for
            // an offer.
            runOnExecutor {
                if (Logger.isDebugEnabled()) {
                    i.d("createPeerConnection for $label")
                }
                connection = createPeerConnection(true, null)
            }
        }
    }

    fun setListener(_listener: PeerChannelListener) {
        listener = _listener
        // Queued signals are replayed in order but not removed; they remain until
        // onDataChannelOpen clears them.
        for (m in pendingSignals) {
            _listener.onSignal(m)
        }
    }

    val isBufferFull: Boolean
        get() = dataChannel?.let {
            // Full means more than 64 * 1024 = 65536 bytes are queued: 70000 buffered bytes counts
            // as full, 65536 does not. With no data channel, the buffer counts as not full.
            it.bufferedAmount() > 64 * 1024
        } ?: false

    private fun onDataChannelClosed(event: DcEvent) {
        i.f("DataChannel closed $label")
        // A close during destroy is expected, so the listener is not told.
        if (disposing) {
            return
        }
        connected = false
        listener?.peerChannelDidClose()
    }

    fun isSignalingReady(): Boolean {
        return connection?.let {
            // HAVELOCALOFFER means our offer still awaits an answer, so remote candidates cannot
            // be applied yet. Having no connection also counts as not ready.
            return@let it.signalingState() != SignalingState.HAVELOCALOFFER
        } ?: false
    }

    private fun onDataChannelOpen(event: DcEvent) {
        connected = true
        pendingSignals.clear()
        listener?.peerChannelDidOpen()
    }

    fun destroy() {
        if (Logger.isDebugEnabled()) {
            i.d("dispose simplechannel $label")
        }
        // The listener is dropped and disposing is set before the teardown runs, so callbacks
        // fired by the closes reach no listener.
        this.listener = null
        connected = false
        disposing = true
        runOnExecutor {
            if (dataChannel != null) {
                dataChannel?.close()
                dataChannel = null
            }
            if (connection != null) {
                connection?.close()
                connection = null
            }
            // disposed is set before the executor shuts down, and runOnExecutor then drops any
            // later work.
            disposed = true
            disposing = false
            if (!executor.isShutdown) {
                executor.shutdown()
            }
        }
    }

    /**
     * Returns the new connection, or null on any setup failure, after first closing the
     * connection. With isInitiator false and sdp null, it returns a connection with no remote
     * description and no data channel handler.
     */
    fun createPeerConnection(isInitiator: Boolean, sdp: String?): PeerConnection? {
        val connection = PeerConnection.create(
            configuration
        )
        if (connection == null) {
            i.e("${label} peerConnection == null")
            return null
        }
        connection.onLocalDescription { sdpDescription->
            // Send our session description to the remote peer
            this.onLocalDescription(isInitiator, sdpDescription)
        }
        // Callbacks are attached before the remote description is set or the data channel is
        // created, so events caused by those steps are caught.
        this.setupPeerConnection(connection)
        if (!isInitiator && sdp != null) {
            // We are the not initiator
            // Set SDP received from the remote peer
            try {
                connection.setRemoteDescription(sdp)
            } catch (e: Exception) {
                i.e(ExceptionUtils.toLogString(e))
                connection.close()
                return null
            }
            // We are ready to receive the data channel from the remote peer
            connection.onDataChannel { dc ->
                this.onRemoteDataChannel(dc)
            }
        } else if (isInitiator) {
            // We are the initiator
            // Create new data channel
            val dataChannel = try {
                connection.createDataChannel(label)
            } catch (e: Exception) {
                i.e(ExceptionUtils.toLogString(e))
                null
            }
            if (dataChannel == null) {
                i.e("${label} datachannel == null")
                connection.close()
                return null
            }
            this.dataChannel = dataChannel
            this.setupDC(dataChannel)
        }
        return connection
    }

    fun onLocalDescription(isInitiator: Boolean, sdpDescription: String) {
        val type = if (isInitiator) "offer" else "answer"
        if (!disposed) {
            val msg = JsonUtils.toSignalMessage(
                mapOf("type" to type, "sdp" to sdpDescription)
            )
            // Queue the signal until a listener is set
            listener?.onSignal(msg) ?: pendingSignals.add(msg)
        }
    }

    private fun onRemoteDataChannel(dc: DataChannel?) {
        if (dc == null) {
            return
        }
        this.dataChannel = dc
        this.setupDC(dc)
    }

    fun runOnExecutor(block: () -> Unit) {
        // Work is dropped once the channel is disposed or the executor is shut down. An exception
        // thrown while submitting is caught here and not passed on.
        if (!disposed && !executor.isShutdown) {
            try {
                executor.execute {
                    block()
                }
            } catch (e: Exception) {
                i.e(ExceptionUtils.toLogString(e))
            }
        }
    }

    private fun setupDC(dataChannel: DataChannel) {
        // Uses the same 64 KiB limit as isBufferFull, so the low event fires about when the buffer
        // stops counting as full.
        dataChannel.setBufferedAmountLowThreshold(64 * 1024)
        // Handle incoming messages
        dataChannel.onMessage(object : DcMessageCallback {
            override fun onText(msg: String) {
                // Messages that arrive before the channel is connected are discarded. Delivery
                // runs on the executor, after any work queued earlier.
                if (!connected) {
                    return
                }
                runOnExecutor {
                    listener?.didReceiveJSONMessage(JsonUtils.parse(msg))
                }
            }
            override fun onBinary(msg: ByteArray) {
                if (!connected) {
                    return
                }
                runOnExecutor {
                    listener?.didReceiveBinaryMessage(ByteBuffer.wrap(msg))
                }
            }
        })
        dataChannel.onBufferedAmountLow {event ->
            this.onBufferedAmountLow(event)
        }
        dataChannel.onOpen { event ->
            this.onDataChannelOpen(event)
        }
        dataChannel.onClosed { event ->
            this.onDataChannelClosed(event)
        }
        dataChannel.onError { error ->
            this.onDataChannelError(error)
        }
    }

    fun onDataChannelError(error: String) {
        i.e("datachannel $label $error")
    }

    private fun setupPeerConnection(peerConnection: PeerConnection) {
        peerConnection.onStateChange { state ->
            this.onIceStateChange(state)
        }
        // Handle new ICE candidates
        peerConnection.onLocalCandidate { candidate, mid ->
            this.onLocalCandidate(candidate, mid)
        }
    }

    private fun onLocalCandidate(candidate: String, mid: String) {
        if (disposed) {
            return
        }
        if (connected) {
            if (Logger.isDebugEnabled()) {
                i.d("$label already connected")
            }
            return
        }
        // Send the local ICE candidate to the remote peer
        val msg = JsonUtils.toSignalMessage(
            mapOf("candidate" to mapOf(
                "sdpMLineIndex" to 0,
                "sdpMid" to mid,
                "candidate" to candidate
            ), "type" to "candidate")
        )
        listener?.onSignal(msg) ?: pendingSignals.add(msg)
    }

    private fun onIceStateChange(state: IceState) {
        if (disposed) {
            return
        }
        when (state) {
            IceState.CONNECTED -> {
                // CONNECTED only sets the flag; peerChannelDidOpen comes from the data channel
                // opening.
                connected = true
            }
            IceState.FAILED -> {
                connected = false
                if (disposing) {
                    return
                }
                listener?.peerChannelDidFail()
            }
            IceState.DISCONNECTED -> {
                connected = false
                // DISCONNECTED notifies the listener without the disposing check that FAILED and
                // CLOSED make.
                listener?.peerChannelDidDisconnect()
            }
            IceState.CLOSED -> {
                if (Logger.isDebugEnabled()) {
                    i.d("$label CLOSED")
                }
                if (disposing) {
                    return
                }
                connected = false
                listener?.peerChannelDidClose()
            }
            else -> {}
        }
    }

    private fun onBufferedAmountLow(event: DcEvent) {
        // Fires at most once per registration: the callback is cleared before it is called, and
        // only when the buffer is no longer full.
        val callback = bufferedAmountCallback ?: return
        if (!isBufferFull) {
            bufferedAmountCallback = null
            callback(true)
        }
    }
}
