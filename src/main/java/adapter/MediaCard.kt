package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bumptech.glide.RequestManager
import homeitems.HomeMediaItem
import vn.eldevik.tv.R

/** Shows [item] on a media card (its title, and its banner in the image [imageId]); a click opens it. */
fun bindMediaCard(view: View, item: HomeMediaItem, glideRequests: RequestManager, imageId: Int, onClick: (View, HomeMediaItem) -> Unit) {
    ViewCompat.requireViewById<TextView>(view, R.id.text_title).text = item.title
    glideRequests.load(item.banner).into(ViewCompat.requireViewById<ImageView>(view, imageId))
    view.setOnClickListener { onClick(it, item) }
}
