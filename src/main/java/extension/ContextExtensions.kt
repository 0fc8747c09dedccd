package extension

import android.content.Context
import android.util.TypedValue

/** The pixel size of a dimension that the context's theme gives under [attr]; 0 when the theme has none. */
fun Context.resolveDimension(attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return 0
    return TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
}
