package user

import android.content.Context
import android.widget.Toast
import vn.eldevik.tv.R

/** Tells the user that their account could not be read; the menu stays as a guest's. */
object UserInfoErrorHandler {
    fun handle(context: Context) {
        Toast.makeText(context, R.string.user_info_error, Toast.LENGTH_SHORT).show()
    }
}
