package viewmodel

import androidx.lifecycle.ViewModel
import vn.eldevik.tv.R

/** The splash screen's state: its background picture. */
class SplashViewModel : ViewModel() {
    fun getBackgroundLink(): Int = R.drawable.bg_splash
}
