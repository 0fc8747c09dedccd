package focus

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.MutableLiveData

/** Hands each move of the focus in a window on to [focusLiveData] as (the view that lost it, the view that has it). */
class FocusChangeListener(
    private val focusLiveData: MutableLiveData<Pair<View?, View?>>
) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        focusLiveData.value = oldFocus to newFocus
    }
}
