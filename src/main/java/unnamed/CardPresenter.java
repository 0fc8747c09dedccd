/*
 * A leanback presenter that gives every card the same size from dimension resources. On binding it
 * picks a title and image URL by the item's class, then lets Glide load the image over a
 * placeholder. Unbinding drops the image, so a reused card starts blank.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.model.digitalchannel.Playlist;
import vn.galvalix.vtvgotv.model.vod.CacheVideo;

/**
 * A card with the item's picture and title, for the rows of videos, channels and playlists.
 */
public class CardPresenter extends Presenter {
    /**
     * Used both to build cards and as the scope Glide loads images in.
     */
    private final Context context;

    public CardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView card = new ImageCardView(context);
        // Both flags are set so the card can take focus from the D-pad and also in touch mode.
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        int width = context.getResources().getDimensionPixelSize(R.dimen.card_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.card_height);
        card.setMainImageDimensions(width, height);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView card = (ImageCardView) viewHolder.view;
        String title;
        String image;
        // Search and video results, and the two kinds of channel, are separate classes from
        // different packages with the same getters, so each needs its own branch; classes not
        // listed fall to the last branch.
        if (item instanceof vn.galvalix.vtvgotv.model.vod.services.Result) {
            vn.galvalix.vtvgotv.model.vod.services.Result vod = (vn.galvalix.vtvgotv.model.vod.services.Result) item;
            title = vod.getVodTitle();
            image = vod.getVodImage();
        } else if (item instanceof vn.galvalix.vtvgotv.model.search.services.Result) {
            vn.galvalix.vtvgotv.model.search.services.Result found = (vn.galvalix.vtvgotv.model.search.services.Result) item;
            title = found.getVodTitle();
            image = found.getVodImage();
        } else if (item instanceof vn.galvalix.vtvgotv.model.channel.service.Channel) {
            vn.galvalix.vtvgotv.model.channel.service.Channel channel = (vn.galvalix.vtvgotv.model.channel.service.Channel) item;
            title = channel.getDisplayName();
            image = channel.getLogo();
        } else if (item instanceof vn.galvalix.vtvgotv.model.digitalchannel.Channel) {
            vn.galvalix.vtvgotv.model.digitalchannel.Channel channel = (vn.galvalix.vtvgotv.model.digitalchannel.Channel) item;
            title = channel.getDisplayName();
            image = channel.getLogo();
        } else if (item instanceof Playlist) {
            title = ((Playlist) item).getPlaylistName();
            image = ((Playlist) item).getPlaylistLogo();
        } else if (item instanceof CacheVideo) {
            title = ((CacheVideo) item).getTitle();
            image = ((CacheVideo) item).getImage();
        } else {
            // An unknown item shows its toString text with no picture, so only the placeholder
            // appears.
            title = String.valueOf(item);
            image = null;
        }
        card.setTitleText(title);
        // The placeholder goes in first so a reused card never keeps the previous item's picture
        // while Glide loads, or at all when there is no URL.
        card.getMainImageView().setImageResource(R.drawable.card_placeholder);
        if (image != null && !image.isEmpty()) {
            Glide.with(context).load(image).into(card.getMainImageView());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setMainImage(null);
    }
}
