/*
 * Runs the tracker's track call for one event on the injected IO dispatcher and suspends until it
 * finishes; exceptions from track are not caught.
 */
package vn.eldevik.tv.domain.media.usecase

import dispatcher.AppCoroutineDispatcher
import kotlinx.coroutines.withContext
import tracking.TrackEvent
import tracker.VTVTracker

class VTVTrackUseCase(
    private val vtvTracker: VTVTracker,
    private val appCoroutineDispatchers: AppCoroutineDispatcher
) {

    suspend operator fun invoke(event: TrackEvent) {
        withContext(appCoroutineDispatchers.io) {
            vtvTracker.track(event)
        }
    }

}
