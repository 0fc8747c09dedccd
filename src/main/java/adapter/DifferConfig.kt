package adapter

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A list adapter's differ that works out the changes between two lists on [diffContext]. */
fun <T : Any> differConfig(callback: DiffUtil.ItemCallback<T>, diffContext: CoroutineContext): AsyncDifferConfig<T> =
    AsyncDifferConfig.Builder(callback).setBackgroundThreadExecutor { CoroutineScope(diffContext).launch { it.run() } }.build()
