package failover

import vn.eldevik.tv.domain.config.model.SafeMode
import vn.galvalix.vtvgotv.model.failover.GetStreamLiveResponse

/** Why the program plays a fixed stream instead of its menus, and what it plays. */
sealed class FailOverState {
    /** The server turned safe mode on. */
    data class SafeModeState(val safeMode: SafeMode) : FailOverState()

    /** The server could not be asked: the fail-over streams stand in. */
    data class StreamFailOverState(val streamUrls: List<String>) : FailOverState()
}

fun SafeMode.toSafeModeState(): FailOverState = FailOverState.SafeModeState(this)

fun GetStreamLiveResponse.toStreamFailOverState(): FailOverState =
    FailOverState.StreamFailOverState(data.orEmpty())
