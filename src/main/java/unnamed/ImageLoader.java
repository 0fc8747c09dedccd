package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads an image (a URL or a file path) into a view, through Glide.
 */
public class ImageLoader {
    private final Context context;
    private Object source;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String pathOrUrl) {
        source = pathOrUrl != null && pathOrUrl.startsWith("/") ? new File(pathOrUrl) : pathOrUrl;
        return this;
    }

    public void into(ImageView view) {
        Glide.with(context).load(source).into(view);
    }
}
