package dispatcher

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The dispatchers the program's coroutines run on; tests may hand in others. */
class AppCoroutineDispatcher(
    val io: CoroutineContext = Dispatchers.IO,
    val main: CoroutineContext = Dispatchers.Main,
)
