package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads an image (a URL, a file path or a Uri) into a view or a bitmap target, through Glide.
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

    public ImageLoader load(Uri uri) {
        source = uri;
        return this;
    }

    public void into(ImageView view) {
        Glide.with(context).load(source).into(view);
    }

    /** The image as a bitmap, for a target of its own (SimpleImageTarget). */
    public BitmapRequest asBitmap() {
        return new BitmapRequest();
    }

    public class BitmapRequest {
        public void into(SimpleImageTarget<Bitmap> target) {
            Glide.with(context).asBitmap().load(source).into(target);
        }
    }
}
