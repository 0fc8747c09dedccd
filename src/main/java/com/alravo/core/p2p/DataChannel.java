/*
 * Manages one connection to a remote peer and exchanges segment pieces over a peer data channel.
 * JSON control messages carry metadata, piece adverts and requests, and binary chunks carry the
 * piece bodies. Incoming traffic arrives through the PeerChannelListener callbacks and is
 * dispatched by event name. Connection-level events go to the DataChannelListener and piece-level
 * events go to the DataChannelMsgListener. For downloads, requests are queued while one is
 * outstanding; a PIECE header sets currentPiece, binary chunks count down pendingAttachments, and
 * the last chunk triggers a PIECE_ACK and the next queued request. For uploads, a PIECE header is
 * sent first, then chunks go through sendBuffers, which sendNextBuffer drains one at a time.
 */
package com.alravo.core.p2p;

import com.alravo.core.abs.PlaylistEntry;
import com.alravo.core.logger.LogConfig;
import com.alravo.core.tracking.PeerInfo;
import com.alravo.core.utils.ExceptionUtils;
import com.alravo.core.utils.GsonUtils;
import com.alravo.core.utils.JsonUtils;
import com.altevel.obsfucated.di.u;
import com.altevel.obsfucated.pi.l;
import com.altevel.obsfucated.qd.g;
import com.altevel.obsfucated.qd.m;
import com.altevel.obsfucated.qf.i;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Ordering is by estimated speed, so sorting a list of channels puts peers with weight 0 (not yet
 * measured) first and then the others from fastest to slowest.
 */
public class DataChannel implements PeerChannelListener, Comparable {
    public final String remotePeerId;
    public final boolean initiator;
    public final boolean fastMode;
    public final String channel;
    public final P2pConfig config;
    /**
     * Both ends build the same key. An initiator with peerId "A" talking to "B" gets "A-B", and
     * the non-initiator "B" receiving from "A" also gets "A-B".
     */
    public final String connectionKey; // peer唯一键值 由peerId拼接
    public boolean superPeer;
    public String superToken; // 特殊peer的token
    public String platform;
    public boolean mobile;
    public boolean mobileNet;
    public boolean mobileWeb;
    public final long createdAt;
    /**
     * Zero means no request or metadata round trip is being timed. Both the PIECE completion path
     * and the METADATA handler check or reset it.
     */
    public long requestTime;  // 请求时间
    public long lastActivity;
    public int weight; // estimated download speed, 0 if not calculated
    public final Map<String, PlaylistEntry> playlists;
    public volatile DataChannelListener listener;
    public volatile DataChannelMsgListener msgListener;
    public final PeerChannel peerChannel;
    /**
     * Signals produced before the channel opens are kept here, unless signalBufferDisabled is set.
     * They are cleared once the peer channel opens.
     */
    public final List<m> pendingSignals;
    public String tag;
    public com.altevel.obsfucated.oi.q dataCallback;
    /**
     * Header of the piece being downloaded. Binary chunks are numbered against its attachments
     * count and reverse flag, and the PIECE_ACK echoes its sn, seg_id, level and size.
     */
    public volatile PieceMsg currentPiece; // 区分当前piece与其他piece
    public volatile boolean choked;
    public volatile boolean downloading;
    /**
     * Bytes of the current piece received so far. It is reset by each PIECE header and after each
     * completed piece, and getSpeed divides it by elapsed time.
     */
    public volatile int receivedBytes;
    /**
     * Segment id the remote peer asked to cancel. Both sendPiece and sendNextBuffer compare it
     * with the piece being uploaded.
     */
    public volatile String cancelSegId;
    public volatile boolean open;
    public volatile boolean signalBufferDisabled;
    public volatile boolean uploading;
    /**
     * Chunks still expected for currentPiece. It is set from the PIECE header and decremented per
     * binary message, and zero marks the last chunk.
     */
    public volatile int pendingAttachments;
    public long lastStatsTime;
    public boolean noRetry;
    /**
     * Number of stalled or forced-miss requests counted by chokeIfStalled. It is also reported to
     * the uploader in every PIECE_ACK.
     */
    public int missCount;
    public final CopyOnWriteArraySet<String> pendingSegIds;
    public final Runnable timeoutTask;
    /**
     * Requests made while a download is in progress wait here. They are sent one at a time, each
     * time a piece finishes or is reported not found.
     */
    public final ConcurrentLinkedQueue<Map<String, Object>> requestQueue;
    public final int chunkSize;
    /**
     * True while a send loop is draining sendBuffers, so sendBuffer does not start a second loop
     * on top of a running one.
     */
    public volatile boolean sendingData = false;
    /**
     * Identity of the piece being uploaded. Its cancelled flag stops the send loop and makes later
     * PIECE_ACKs for it be ignored.
     */
    public volatile PieceState sendingPiece;
    public Queue<ByteBuffer> sendBuffers;
    public long lastPieceTime;
    public long uploadEndTime;
    public int sentBytes;
    public int uploadSpeed;
    /**
     * Starts at 1 for this peer itself. METADATA adds the peer's reported count, and STATS
     * replaces it with total_conns.
     */
    public int peerCount;
    public String spareLabel;

    public DataChannel(String peerId, String remotePeerId, boolean initiator, P2pConfig config, DataChannelListener listener, boolean fastMode, String channel, String tag, PeerChannelPool pool) {
        this.remotePeerId = remotePeerId;
        this.initiator = initiator;
        this.config = config;
        this.listener = listener;
        this.fastMode = fastMode;
        this.channel = channel;
        this.tag = tag;
        this.pendingSignals = new ArrayList<>();
        if (initiator) {
            String format = String.format("%s-%s", Arrays.copyOf(new Object[]{peerId, remotePeerId}, 2));
            this.connectionKey = format;
        } else {
            String format2 = String.format("%s-%s", Arrays.copyOf(new Object[]{remotePeerId, peerId}, 2));
            this.connectionKey = format2;
        }
        this.platform = "unknown";
        this.playlists = new HashMap<>();
        // Placeholder piece with zero attachments, so binary data arriving before any PIECE header
        // is rejected by didReceiveBinaryMessage.
        this.currentPiece = new PieceMsg(-1L, "", 0, 0, 0, false);
        this.pendingSegIds = new CopyOnWriteArraySet<>();
        this.timeoutTask = () -> onConnectTimeout(this);
        this.requestQueue = new ConcurrentLinkedQueue<>();
        this.chunkSize = 64000;
        this.sendingPiece = new PieceState(null, -1L, 0, false);
        this.sendBuffers = new ConcurrentLinkedQueue<>();
        this.peerCount = 1;
        this.createdAt = System.currentTimeMillis();
        this.lastActivity = this.createdAt;
        this.lastStatsTime = this.createdAt;
        // 启动连接超时任务
        P2pUtils.getMainHandler().postDelayed(timeoutTask, 20000L);

        PeerChannel sharedPeer = null;
        // A pooled PeerChannel is reused when the pool hands one out, and setupDataChannel
        // attaches this object to it. Otherwise a new PeerChannel is built with this object as its
        // listener and the configured ICE servers.
        if (pool != null) {
            sharedPeer = pool.acquire();
            if (sharedPeer != null) {
                i.f("get peer from pool, signal size " + sharedPeer.getPendingSignals().size());
                sharedPeer.setupDataChannel(this);
            }
        }
        this.peerChannel = sharedPeer != null ? sharedPeer : new PeerChannel(this.connectionKey, initiator, this, config.getIceServers());
    }

    /**
     * Runs on the main handler when the connect timer fires. The listener is read once into a
     * local so that a concurrent close(), which nulls it, cannot cause a null call.
     */
    public static final void onConnectTimeout(DataChannel dataChannel) {
        i.h("dc " + dataChannel.connectionKey + " connection timeout");
        DataChannelListener listener = dataChannel.listener;
        if (listener != null) {
            listener.onDataChannelTimeout(dataChannel);
        }
    }

    /**
     * Returns bytes per millisecond for the current piece, measured from the PIECE header time.
     * For example, 128000 bytes received 400 ms after the header gives 320.
     */
    public final int getSpeed() {
        if (lastPieceTime == 0) { //没有下载任务或者下载器未开始
            return 0;
        } else {
            // Zero elapsed milliseconds would divide by zero, so that case returns 0.
            int duration = (int) (System.currentTimeMillis() - lastPieceTime);
            return duration == 0 ? 0 : receivedBytes / duration;
        }
    }

    /**
     * A channel is ready for a new request only when it is open, has no download outstanding and
     * has not been choked.
     */
    public final synchronized boolean isReady() {
        return open && !downloading && !choked;
    }

    /**
     * After this, the listeners are null, so any later callbacks from the peer channel reach no
     * one, and the pending timeout can no longer fire.
     */
    public final void close() {
        this.peerChannel.dispose();
        this.open = false;
        P2pUtils.mainHandler.removeCallbacks(this.timeoutTask);
        this.listener = null;
        this.msgListener = null;
    }

    @Override
    public int compareTo(Object other) {
        int result;
        DataChannel diff = (DataChannel) other;
        // Example: this weight 50 against other weight 80 gives 30, so the faster peer sorts
        // first. Against other weight 0 the result is 1, so the unmeasured peer sorts first.
        if (diff.weight == 0) {
            result = 1;
        } else {
            result = (weight == 0) ? -1 : (diff.weight - weight);
        }
        return result;
    }

    @Override
    public void didReceiveBinaryMessage(ByteBuffer data) {
        if (!this.downloading) {
            i.e("peer is not downloading, data ignored");
            return;
        }
        // Zero attachments means no PIECE header has been received since construction, so the
        // chunk has no piece to belong to.
        if (currentPiece.attachments == 0) {
            i.e("peer pieceMsg is not init, data ignored");
            return;
        }
        this.pendingAttachments--;
        // Chunk numbers run from 1 to attachments. With 3 attachments, the first chunk leaves 2
        // pending, which gives sn 1 in forward order or sn 3 in reverse order. The last chunk
        // leaves 0 pending, which gives sn 3 forward or sn 1 reverse.
        int dataSn = this.currentPiece.reverse ? pendingAttachments + 1 : currentPiece.attachments - pendingAttachments;
        if (dataSn <= 0) {
            i.e("peer dataSn " + dataSn + ", data ignored");
            return;
        }
        boolean finish = this.pendingAttachments == 0;
        // receivedBytes is updated under the lock because getSpeed and the PIECE reset touch it
        // from other threads.
        synchronized (this) {
            receivedBytes += data.remaining();
        }

        com.altevel.obsfucated.oi.q qVar = dataCallback;
        if (qVar != null) {
            byte[] array = data.array();
            ByteBuffer wrap = ByteBuffer.wrap(array);
            qVar.invoke(wrap, Integer.valueOf(dataSn), this.currentPiece);
        }

        // Only the final chunk closes the piece: it updates weight, acknowledges the piece, and
        // moves on to the next queued request.
        if (finish) {
            if (requestTime > 0) {
                int duration = (int) (System.currentTimeMillis() - requestTime);
                if (duration > 0) {
                    int weight = 1;
                    if (!superPeer) {
                        // Speed in bytes per millisecond, blended 60/40 with the old weight once
                        // one exists. For example, a 640000-byte piece in 800 ms gives 800, and
                        // with an old weight of 500 the result is 300 + 320 = 620. Super peers are
                        // pinned to weight 1.
                        weight = currentPiece.size / duration;
                        if (this.weight > 0) {
                            weight = (int) (this.weight * 0.6 + weight * 0.4);
                        }
                    }
                    this.weight = weight;
                }
            }
            // 发送ACK
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("event", "PIECE_ACK");
            json.put("sn", currentPiece.sn);
            json.put("seg_id", currentPiece.segId);
            // Level is included only for a non-negative sn, the same rule every outgoing piece
            // message here follows.
            if (currentPiece.sn >= 0) {
                json.put("level", currentPiece.level);
            }
            json.put("size", currentPiece.size);
            if (missCount > 0) {
                json.put("miss", missCount);
            }
            this.sendJson(json);
            // Timing state is cleared so the next request starts fresh measurements for getSpeed
            // and weight.
            this.requestTime = 0;
            this.lastPieceTime = 0;
            this.receivedBytes = 0;
            // When no request is queued, the channel becomes idle and isReady can return true
            // again.
            if (!this.sendQueuedRequest()) {
                synchronized (this) {
                    this.downloading = false;
                }
            }
        }
    }

    @Override
    public void didReceiveJSONMessage(m json) {
        String event = JsonUtils.getString(json, "event");
        if (event == null) {
            i.h("unknown dc event");
            if (LogConfig.isDebug()) i.c(json);
        } else {
            switch (event) {
                case "HAVE":
                case "HAVE_REVERSE": {
                    long sn = JsonUtils.getLong(json, "sn");
                    String segId = JsonUtils.getString(json, "seg_id");
                    int level = JsonUtils.getInt(json, "level");
                    boolean complete = JsonUtils.getBoolean(json, "complete");
                    // HAVE and HAVE_REVERSE share this handling and differ only in the reverse
                    // flag passed on. A missing seg_id suppresses the notification.
                    boolean reverse = l.a("HAVE_REVERSE", event);
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null && segId != null) {
                        msgListener.onDataChannelHave(this, sn, segId, level, reverse, complete);
                    }
                    if (segId == null) i.e(event + " segId is null");
                    break;
                }
                case "LOST": {
                    long sn = JsonUtils.getLong(json, "sn");
                    String segId = JsonUtils.getString(json, "seg_id");
                    int level = JsonUtils.getInt(json, "level");
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null) {
                        msgListener.onDataChannelLost(this, sn, segId, level);
                    }
                    break;
                }
                // Incoming piece request from the remote peer. Only one upload runs at a time, and
                // uploading stays set until the upload finishes, aborts or is rejected.
                case "REQUEST": {
                    lastActivity = System.currentTimeMillis();
                    boolean urgent = JsonUtils.getBoolean(json, "urgent");
                    String segId = JsonUtils.getString(json, "seg_id");
                    long sn = JsonUtils.getLong(json, "sn");
                    int level = JsonUtils.getInt(json, "level");
                    boolean reverse = JsonUtils.getBoolean(json, "reverse");
                    if (uploading) {
                        i.e(remotePeerId + " is uploading when receive request");
                        // A second request while an upload is running is answered with
                        // PIECE_NOT_FOUND instead of being queued.
                        sendPieceNotFound(segId, sn, level);
                        return;
                    }
                    uploading = true;
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null) {
                        msgListener.onDataChannelRequest(this, segId, sn, level, urgent, reverse);
                    }
                    break;
                }
                case "PIECE": {
                    // Marks the start of the download for getSpeed and sets up the piece state
                    // that the following binary chunks are counted against.
                    lastPieceTime = lastActivity = System.currentTimeMillis();
                    String segId = JsonUtils.getString(json, "seg_id");
                    if (segId == null) {
                        i.e("DC_PIECE segId == null");
                        return;
                    }
                    long sn = JsonUtils.getLong(json, "sn");
                    int level = JsonUtils.getInt(json, "level");
                    int size = JsonUtils.getInt(json, "size");
                    boolean reverse = JsonUtils.getBoolean(json, "reverse");
                    int attachments = JsonUtils.getInt(json, "attachments");
                    pendingAttachments = attachments;
                    currentPiece = new PieceMsg(sn, segId, level, size, attachments, reverse);
                    synchronized (this) {
                        receivedBytes = 0; // 重置
                    }
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null) {
                        msgListener.onDataChannelPiece(this, this.currentPiece);
                    }
                    break;
                }
                case "PIECE_ACK": {
                    lastActivity = System.currentTimeMillis();
                    // An ACK for a piece whose upload was cancelled is skipped, because
                    // sendNextBuffer already reported that piece with the bytes actually sent.
                    if (sendingPiece.cancelled) return;
                    int size = JsonUtils.getInt(json, "size");
                    int miss = JsonUtils.getInt(json, "miss");
                    // Runs before the seg_id check, so the upload speed is updated even for an ACK
                    // without seg_id.
                    onPieceAckStats(size, miss);
                    String segId = JsonUtils.getString(json, "seg_id");
                    if (segId == null) {
                        i.e("DC_PIECE_ACK segId == null");
                        return;
                    }
                    long sn = JsonUtils.getLong(json, "sn");

                    int level = JsonUtils.getInt(json, "level");

                    if (LogConfig.isDebug())
                        i.d("Receive DC_PIECE_ACK SN " + sn + " segId " + segId + " from " + remotePeerId);
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null)
                        msgListener.onDataChannelPieceAck(this, segId, sn, level, size, uploadSpeed);
                    break;
                }
                case "PEER_SIGNAL": {
                    String action = JsonUtils.getString(json, "action");
                    String toPeerId = JsonUtils.getString(json, "to_peer_id");
                    String fromPeerId = JsonUtils.getString(json, "from_peer_id");
                    m signal = json.z("data");
                    String reason = JsonUtils.getString(json, "reason");
                    boolean isFatal = JsonUtils.getBoolean(json, "fatal");
                    // Relayed signaling is forwarded only when action and both peer ids are
                    // present. data, reason and fatal may be absent.
                    if (toPeerId == null || fromPeerId == null || action == null) break;
                    DataChannelListener listener = this.listener;
                    if (listener != null) {
                        listener.onDataChannelPeerSignal(this, action, toPeerId, fromPeerId, signal, reason, isFatal);
                    }
                    break;
                }
                case "PEERS": {
                    if (LogConfig.isDebug()) i.d("Receive DC_PEERS");
                    g peersArray = JsonUtils.getArray(json, "peers");
                    List<PeerInfo> peers = GsonUtils.INSTANCE.parseList(peersArray, PeerInfo.class);
                    // An empty peer list produces no callback.
                    if (!peers.isEmpty()) {
                        DataChannelListener listener = this.listener;
                        if (listener != null) listener.onDataChannelPeers(this, peers);
                    }
                    break;
                }
                case "PIECE_NOT_FOUND": {
                    if (LogConfig.isDebug()) i.d("Receive DC_PIECE_NOT_FOUND");
                    // A not-found answer ends the outstanding request like a completed piece does:
                    // the next queued request is sent, or the channel becomes idle.
                    if (!sendQueuedRequest()) {
                        synchronized (this) {
                            downloading = false;
                        }
                    }
                    String segId = JsonUtils.getString(json, "seg_id");
                    long sn = JsonUtils.getLong(json, "sn");
                    int level = JsonUtils.getInt(json, "level");
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null) msgListener.onDataChannelPieceNotFound(this, segId, sn, level);
                    break;
                }
                case "STATS": {
                    lastStatsTime = System.currentTimeMillis();
                    int totalConns = JsonUtils.getInt(json, "total_conns");
                    // A missing or zero total_conns keeps the previous peerCount.
                    if (totalConns > 0 && peerCount != totalConns) {
                        peerCount = totalConns;
                        i.f(remotePeerId + " now has " + peerCount + " peers");
                    }
                    int level = JsonUtils.getInt(json, "level");
                    break;
                }
                case "METADATA": {
                    // On the initiator, requestTime was set by sendMetadata, so this round trip
                    // seeds the weight. For example, 250 ms gives 100000 / 250 = 400.
                    if (initiator) {
                        // 使用Metadata包耗时初始化速度
                        int duration = (int) (System.currentTimeMillis() - requestTime);
                        if (duration > 0) {
                            weight = 100 * 1000 / duration;
                            i.f("handle Metadata from " + remotePeerId + " initial weight " + weight);
                        }
                        requestTime = 0;
                    }
                    String c = JsonUtils.getString(json, "channel");
                    // Peers on a different channel are disconnected at once, and none of the
                    // remaining metadata is read.
                    if (!l.a(c, channel)) {
                        i.e("peer channel " + c + " not matched!");
                        close();
                        return;
                    }
                    String platform = JsonUtils.getString(json, "platform");
                    if (platform != null) {
                        // Only IOS, ANDROID and WEB are accepted, and any other value keeps the
                        // previous platform, initially "unknown".
                        switch (platform) {
                            case "IOS":
                                this.platform = "IOS";
                                break;
                            case "ANDROID":
                                this.platform = "ANDROID";
                                break;
                            case "WEB":
                                this.platform = "WEB";
                                break;
                        }
                    }
                    mobile = JsonUtils.getBoolean(json, "mobile");
                    mobileNet = JsonUtils.getBoolean(json, "mobile_net");
                    // mobileWeb depends on the platform just set above, so this line must stay
                    // after the platform switch.
                    mobileWeb = mobile && l.a(this.platform, "WEB");
                    if (JsonUtils.getBoolean(json, "super")) {
                        i.f("got super peer " + remotePeerId);
                        superPeer = true;
                        superToken = JsonUtils.getString(json, "token");
                    }
                    String v = JsonUtils.getString(json, "version");
                    int peers = JsonUtils.getInt(json, "peers");
                    if (peers > 0) {
                        // The remote peer's own connections are added to the starting count of 1.
                        peerCount += peers;
                        i.f(remotePeerId + " now has " + peerCount + " peers");
                    }
                    i.f(remotePeerId + " platform " + this.platform + " version " + v);
                    // Exceptions from the listener are caught so that a failing handler cannot
                    // break message dispatch for this channel.
                    try {
                        DataChannelListener listener = this.listener;
                        if (listener != null)
                            listener.onDataChannelMetaData(this, json);
                    } catch (Exception ex) {
                        i.e(ExceptionUtils.stackTrace(ex));
                    }
                    break;
                }
                case "PIECE_ABORT": {
                    String reason;
                    // An abort is acted on only while a download is outstanding. It clears
                    // downloading but does not send the next queued request.
                    if (downloading) {
                        downloading = false;
                        reason = JsonUtils.getString(json, "reason");
                        DataChannelMsgListener msgListener = this.msgListener;
                        if (msgListener != null)
                            msgListener.onDataChannelPieceAbort(this, currentPiece.sn, currentPiece.segId, currentPiece.level, reason);
                    }
                    break;
                }
                case "CLOSE": {
                    if (LogConfig.isDebug()) i.d("Receive DC_CLOSE");
                    // The close notification is passed on only while the underlying peer channel
                    // still reports itself connected.
                    if (peerChannel.connected) {
                        DataChannelListener listener = this.listener;
                        if (listener != null)
                            listener.onDataChannelClose(this, JsonUtils.getBoolean(json, "fatal"));
                    }
                    break;
                }
                case "UNCHOKE":
                    i.f("unchoke peer " + remotePeerId);
                    choked = false;
                    break;
                case "CHOKE":
                    i.f("choke peer " + remotePeerId);
                    choked = true;
                    break;
                case "GET_PEERS": {
                    if (LogConfig.isDebug()) i.d("Receive DC_GET_PEERS");
                    DataChannelListener listener = this.listener;
                    if (listener != null) listener.onDataChannelGetPeers(this);
                    break;
                }
                case "PIECE_CANCEL": {
                    // The cancel id is stored even without a listener, so any upload of that
                    // segment in progress or not yet started is stopped by sendNextBuffer or
                    // sendPiece.
                    cancelSegId = JsonUtils.getString(json, "seg_id");
                    if (LogConfig.isDebug())
                        i.d("DC_PIECE_CANCEL segId " + cancelSegId + " from " + remotePeerId);
                    DataChannelMsgListener msgListener = this.msgListener;
                    if (msgListener != null && cancelSegId != null) {
                        long sn = JsonUtils.getLong(json, "sn");
                        int level = JsonUtils.getInt(json, "level");
                        String cancelSegId2 = cancelSegId;
                        msgListener.onDataChannelPieceCancel(this, cancelSegId2, sn, level);
                    }
                    break;
                }
                case "PLAYLIST":
                    // Playlists are stored only when playlist sharing is enabled. A later entry
                    // for the same url replaces the earlier one.
                    if (config.isSharePlaylist()) {
                        String url = JsonUtils.getString(json, "url");
                        String data = JsonUtils.getString(json, "data");
                        long seq = JsonUtils.getLong(json, "seq");
                        if (url != null && data != null) {
                            playlists.put(url, new PlaylistEntry(seq, data));
                        }
                    }
                    break;
                default:
                    i.h("unknown dc event");
                    if (LogConfig.isDebug()) i.c(json);
                    break;
            }
        }
    }

    /**
     * Sends one queued chunk per call. The write callback calls back into this method, so the
     * chain continues until the queue empties, the piece is cancelled, the connection drops or a
     * write fails.
     */
    public final void sendNextBuffer() {
        PieceState piece = sendingPiece;
        String segId = piece.segId;
        long sn = piece.sn;
        int level = piece.level;
        if (piece.cancelled) {
            sendingData = false;
            return;
        }
        // A cancel for this segment aborts the upload, drops the unsent chunks and reports an ACK
        // with only the bytes sent so far. Setting cancelled also makes the real PIECE_ACK from
        // the peer be ignored.
        if (cancelSegId != null && l.a(cancelSegId, segId)) {
            i.f("cancel send data");
            abortPiece(segId + " transfer canceled");
            sendBuffers.clear();
            sendingPiece.cancelled = true;
            onPieceAckStats(sentBytes, 0);
            DataChannelMsgListener msgListener = this.msgListener;
            if (msgListener != null) {
                msgListener.onDataChannelPieceAck(this, segId, sn, level, sentBytes, uploadSpeed);
            }
            sendingData = false;
            return;
        }
        if (!peerChannel.connected || sendBuffers.isEmpty()) {
            sendingData = false;
            return;
        }
        sendingData = true;
        // poll can still return null if another thread emptied the queue after the isEmpty check.
        // In that case the method returns with sendingData still true.
        ByteBuffer buffer = sendBuffers.poll();
        if (buffer == null) {
            return;
        }
        // sentBytes counts bytes handed to the channel, not bytes acknowledged. It feeds the
        // partial ACK on cancel.
        sentBytes += buffer.remaining();
        PeerChannel peerChannel = this.peerChannel;
        com.altevel.obsfucated.oi.l callback = new SendDataSyncCallback();
        if (peerChannel.connected && peerChannel.dataChannel != null) {
            com.cdnbye.libdc.DataChannel dataChannel = peerChannel.dataChannel;
            if (dataChannel.isOpen()) {
                peerChannel.execute(new PeerChannel$write$1(peerChannel, buffer));
                // 缓冲区过满时等待回调继续发送
                if (peerChannel.isBufferFull()) {
                    peerChannel.sendCallback = callback;
                    return;
                }
                callback.invoke(Boolean.TRUE);
                return;
            }
        }
        // A closed or missing data channel ends the loop through the failure branch of the
        // callback.
        callback.invoke(Boolean.FALSE);
    }

    /**
     * Returns true when a queued request was sent, which keeps downloading set. Callers clear
     * downloading themselves when this returns false.
     */
    public final boolean sendQueuedRequest() {
        if (!requestQueue.isEmpty()) {
            Map<String, Object> msg = requestQueue.poll();
            i.f("get msg from sendReqQueue " + msg);
            startRequest(msg);
            return true;
        }
        return false;
    }

    @Override
    public void onSignal(m signal) {
        if (!signalBufferDisabled) {
            pendingSignals.add(signal);
        }
        DataChannelListener listener = this.listener;
        if (listener != null) {
            listener.onDataChannelSignal(this, signal);
        }
    }

    @Override
    public void peerChannelDidOpen() {
        if (LogConfig.isDebug())
            i.d("peerchannel opened " + connectionKey);
        // Once connected, buffered signals are no longer needed, and the connect timeout must not
        // fire.
        pendingSignals.clear();
        P2pUtils.mainHandler.removeCallbacks(timeoutTask);
        // open is set after the callback and guarded by its old value, so onDataChannelOpen is
        // delivered only once even if the peer channel reports opening again.
        if (!open) {
            DataChannelListener listener = this.listener;
            if (listener != null) listener.onDataChannelOpen(this);
            open = true;
        }
    }

    @Override
    public void peerChannelDidClose() {
        if (LogConfig.isDebug())
            i.d("peerchannel closed " + connectionKey);
        try {
            DataChannelListener listener = this.listener;
            if (listener != null) listener.onDataChannelClose(this, false);
        } catch (Exception ex) {
            i.e(ExceptionUtils.stackTrace(ex));
        }
    }

    @Override
    public void peerChannelDidFail() {
        if (LogConfig.isDebug())
            i.d("peerchannel failed " + connectionKey);
        try {
            DataChannelListener listener = this.listener;
            // noRetry inverts into the retry flag handed to the listener.
            if (listener != null) listener.onDataChannelFail(this, !noRetry);
        } catch (Exception ex) {
            i.e(ExceptionUtils.stackTrace(ex));
        }
    }

    @Override
    public void peerChannelDidDisconnect() {
        if (LogConfig.isDebug())
            i.d("peerchannel disconnected " + connectionKey);
        // A disconnect ends any outstanding download without sending the next queued request. The
        // piece-level listener is told, not the connection listener.
        this.open = false;
        if (downloading) downloading = false;
        DataChannelMsgListener msgListener = this.msgListener;
        if (msgListener != null) msgListener.onDataChannelDisconnect(this);
    }

    @Override
    public String toString() {
        return "peerId " + remotePeerId + " weight " + weight + " platform " + platform;
    }

    /**
     * Callback passed to the peer channel for each chunk write. It bridges the generic object form
     * to a boolean: true sends the next chunk, false stops the loop so a later sendBuffer restarts
     * it.
     */
    private final class SendDataSyncCallback extends com.altevel.obsfucated.pi.m implements com.altevel.obsfucated.oi.l {
        SendDataSyncCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            invoke(((Boolean) p1).booleanValue());
            return u.a;
        }

        public final void invoke(boolean success) {
            if (success) {
                sendNextBuffer();
            } else {
                sendingData = false;
                i.e("datachannel send buffer error!");
            }
        }
    }

    /**
     * Returns true once the message text is passed to the peer channel's executor, without waiting
     * for delivery. It returns false only when the peer channel is not connected.
     */
    public final boolean sendJson(Map<String, ?> message) {
        if (peerChannel.connected) {
            // Only in debug mode, and never for PLAYLIST or PEER_SIGNAL messages, is the message
            // text paired with the channel's current buffered amount.
            if (LogConfig.isDebug() && !l.a(message.get("event"), "PLAYLIST")
                    && !l.a(message.get("event"), "PEER_SIGNAL")) {
                com.cdnbye.libdc.DataChannel dataChannel = peerChannel.dataChannel;
                i.d("dc bufferSize " + (dataChannel == null ? 0 : dataChannel.bufferedAmount()) + " sendJSON " + message + " to " + remotePeerId);
            }
            PeerChannel peerChannel = this.peerChannel;
            String text = JsonUtils.toJson(message);
            // connected is read again here because it can change between the first check and the
            // hand-off.
            if (!peerChannel.connected) {
                i.h(peerChannel.channelKey + " sendJsonMessage err: dataChannel is null or closed");
            } else {
                peerChannel.execute(new PeerChannel$sendJsonMessage$1(peerChannel, text));
            }
            return true;
        } else {
            i.h("peerChannel " + connectionKey + " not connected");
            return false;
        }
    }

    /**
     * Opens the handshake. On the initiator side it starts the timer that the peer's METADATA
     * reply uses to seed weight.
     */
    public final <T> boolean sendMetadata(T field, boolean sequential, int peers, boolean mobileNet) {
        if (initiator) {
            requestTime = System.currentTimeMillis();
        }
        // Every device except a set-top box declares itself mobile.
        boolean mobile = !(config.isSetTopBox());
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "METADATA");
        json.put("field", field);
        json.put("platform", "ANDROID");
        json.put("channel", channel);
        json.put("version", "3.6.5");
        json.put("sequential", sequential);
        json.put("peers", peers);
        json.put("mobile", mobile);
        json.put("mobile_net", mobileNet);
        return sendJson(json);
    }

    /**
     * Does nothing and returns false when no upload is running and no chunks are queued. Otherwise
     * the upload is marked finished before PIECE_ABORT is sent.
     */
    public final boolean abortPiece(String reason) {
        if (!uploading && sendBuffers.isEmpty()) return false;
        onUploadComplete();
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "PIECE_ABORT");
        json.put("reason", reason);
        return sendJson(json);
    }

    /**
     * HAVE carries the complete flag, while HAVE_REVERSE sends no complete field, and the receiver
     * reads it as absent.
     */
    public final boolean sendHave(long sn, String segId, int level, boolean reverse, boolean finish) {
        if (sn >= 0) {
            if (LogConfig.isDebug())
                i.d("sendMsgHave " + sn + " to " + remotePeerId + " reverse " + reverse + " complete " + finish);
        } else {
            if (LogConfig.isDebug())
                i.d("sendMsgHave " + segId + " to " + remotePeerId + " reverse " + reverse + " complete " + finish);
        }

        Map<String, Object> json = new LinkedHashMap<>();
        if (reverse) {
            json.put("event", "HAVE_REVERSE");
        } else {
            json.put("event", "HAVE");
            json.put("complete", finish);
        }
        json.put("sn", sn);
        if (sn >= 0) {
            json.put("level", level);
        }
        json.put("seg_id", segId);
        return sendJson(json);
    }

    public final boolean sendLost(long sn, String segId, int level) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "LOST");
        json.put("sn", sn);
        json.put("seg_id", segId);
        if (sn >= 0) {
            json.put("level", level);
        }
        return sendJson(json);
    }

    public final boolean sendPieceNotFound(String segId, long sn, int level) {
        // Clears uploading, so a rejected or unavailable request also frees the channel for the
        // next incoming request.
        onUploadComplete();
        if (LogConfig.isDebug())
            i.d("sendPieceNotFound " + sn + " to " + remotePeerId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "PIECE_NOT_FOUND");
        json.put("sn", sn);
        if (sn >= 0) {
            json.put("level", level);
        }
        if (segId != null) {
            json.put("seg_id", segId);
        }
        return sendJson(json);
    }


    public final boolean sendPeerSignal(String toPeerId, String fromPeerId, m signalData) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "PEER_SIGNAL");
        json.put("action", "signal");
        json.put("to_peer_id", toPeerId);
        json.put("from_peer_id", fromPeerId);
        if (signalData != null) {
            json.put("data", signalData);
        }
        return sendJson(json);
    }

    public final boolean sendPeerReject(String toPeerId, String fromPeerId, String reason, boolean fatal) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "PEER_SIGNAL");
        json.put("action", "reject");
        json.put("to_peer_id", toPeerId);
        json.put("from_peer_id", fromPeerId);
        json.put("fatal", fatal);
        if (reason != null) {
            json.put("reason", reason);
        }
        return sendJson(json);
    }

    /**
     * Announces a piece before its chunks are sent. It returns false without sending anything when
     * the segment was already cancelled by the remote peer.
     */
    public final boolean sendPiece(PieceMsg pieceMsg) {
        if (cancelSegId != null && l.a(cancelSegId, pieceMsg.segId)) {
            i.f("cancel send piece msg");
            this.abortPiece(cancelSegId + " piece canceled");
            sendingPiece.cancelled = true;
            return false;
        }
        // A fresh state with cancelled false replaces the previous one, and stale queued chunks
        // and counts from an earlier piece are dropped.
        sendingPiece = new PieceState(pieceMsg.segId, pieceMsg.sn, pieceMsg.level, false);
        sendBuffers.clear();
        sentBytes = 0;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", "PIECE");
        json.put("attachments", pieceMsg.attachments);
        json.put("seg_id", pieceMsg.segId);
        json.put("sn", pieceMsg.sn);
        if (pieceMsg.sn >= 0) {
            json.put("level", pieceMsg.level);
        }
        json.put("size", pieceMsg.size);
        json.put("reverse", pieceMsg.reverse);
        return sendJson(json);
    }

    /**
     * Queues every buffer through sendBuffer and returns the list size, whether or not each
     * queueing succeeded.
     */
    public final int sendBufferList(List<? extends ByteBuffer> bufArray) {
        int len = bufArray.size();
        for (int index = 0; index < len; index++) {
            sendBuffer(bufArray.get(index));
        }
        return len;
    }

    public final void onUploadComplete() {
        i.f(remotePeerId + " upload complete");
        uploading = false;
    }

    // for upload data to remote peer
    public final void sendPieceData(byte[] buffer, String segId, long sn, int level, boolean reverse) {
        int bufferSize = buffer.length;
        // Ceiling division by chunkSize. For example, 150000 bytes gives 2 full chunks plus 22000
        // bytes, so 3 attachments, while exactly 128000 bytes gives 2.
        int attachments = bufferSize % this.chunkSize == 0 ? (bufferSize / this.chunkSize) : ((bufferSize / this.chunkSize) + 1);
        if (!this.sendPiece(new PieceMsg(sn, segId, level, bufferSize, attachments, reverse))) return;
        // 发送数据
        List<ByteBuffer> chunks = P2pUtils.splitBuffer(buffer);
        // For reverse pieces the chunk list is transformed before queueing. The receiver counts
        // reverse chunks from the highest number down.
        if (reverse) {
            chunks = com.altevel.obsfucated.ei.l.x(chunks);
        }
        for (ByteBuffer chunk : chunks) {
            this.sendBuffer(chunk);
        }
        this.onUploadComplete();
        this.uploadEndTime = System.currentTimeMillis();
    }

    /**
     * Builds a piece request. It is sent at once when the channel is idle, or queued behind the
     * outstanding download and sent later by sendQueuedRequest.
     */
    public final boolean sendRequest(String segId, long sn, int level, boolean urgent, boolean reverse) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("event", "REQUEST");
        message.put("sn", sn);
        if (segId != null) {
            message.put("seg_id", segId);
        }
        if (sn >= 0) {
            message.put("level", level);
        }
        message.put("urgent", urgent);
        message.put("reverse", reverse);
        if (downloading) {
            i.f(remotePeerId + " add req " + segId + " in queue");
            requestQueue.offer(message);
            return true;
        } else {
            return startRequest(message);
        }
    }

    /**
     * Marks the channel busy and starts the timer that the weight calculation on piece completion
     * reads.
     */
    public final boolean startRequest(Map<String, ?> message) {
        synchronized (this) {
            downloading = true;
        }
        requestTime = System.currentTimeMillis();
        return sendJson(message);
    }

    /**
     * Counts a miss when the request has been outstanding for at least 1500 ms or when forced. For
     * example, 1200 ms without force is ignored and 1600 ms counts. With requestTime at 0 the
     * elapsed time is huge and always counts.
     */
    public final void chokeIfStalled(boolean forceChoke) {
        long duration = System.currentTimeMillis() - requestTime;
        if (forceChoke || duration >= 1500L) { // 请求不足1.5秒且非强制时不计入
            missCount++;
        } else {
            i.f("duration " + duration + " no need choke");
            return;
        }
        // The choke happens only when the count reaches exactly 5. Nothing here resets missCount,
        // but it is reported to the uploader in each ACK.
        if (missCount == 5) {
            i.h("Choke peer " + remotePeerId);
            choked = true;
        }
    }

    /**
     * Queues the chunk and starts the send loop only if none is running. The running loop picks up
     * chunks queued later.
     */
    public final boolean sendBuffer(ByteBuffer data) {
        if (peerChannel.connected) {
            sendBuffers.offer(data);
            if (!sendingData) {
                sendNextBuffer();
            }
            return true;
        } else {
            i.h("peerChannel " + connectionKey + " not connected");
            return false;
        }
    }

    /**
     * Estimates upload speed from the gap between the last queued chunk and the ACK, doubled. For
     * example, a 50 ms gap gives 100, and 200000 bytes over that gives 2000 bytes per ms.
     */
    public final void onPieceAckStats(int sent, int miss) {
        if (uploadEndTime != 0) {
            int duration = (int) (lastActivity - uploadEndTime) * 2;
            if (duration != 0) {
                uploadSpeed = sent / duration;
            }
            // Reset so that only the first ACK after an upload updates uploadSpeed.
            uploadEndTime = 0;
        }
        if (miss > 0) {
            i.h("peer " + remotePeerId + " miss " + miss);
        }
    }
}
