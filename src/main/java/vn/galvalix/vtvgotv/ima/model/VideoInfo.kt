/*
 * Bundles what is needed to play one video with an ad: title, stream and ad URLs, and a live flag.
 * The fragment and loading view are held through WeakReference, so this object does not keep them
 * alive.
 */
package vn.galvalix.vtvgotv.ima.model

import android.view.View
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class VideoInfo(
    val title: String,
    val videoUrl: String,
    var adUrl: String,
    val isLive: Boolean,
    val fragment: WeakReference<Fragment>,
    val loading: WeakReference<View>,
    ) {

    var viewAddToPlayer = 0
}
