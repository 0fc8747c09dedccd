package errorhandling

import android.content.Context
import es.dmoral.toasty.Toasty
import vn.eldevik.tv.R

/** Tells the user that what they asked for could not be loaded. */
object ErrorHandler {
    fun showError(context: Context) {
        Toasty.error(context, context.getString(R.string.error_loading)).show()
    }
}
