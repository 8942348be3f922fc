/*
 * Static Glide helpers; each request is built from the given context, so Glide ties the load to
 * that context's lifecycle.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads ad images with Glide; an empty url leaves the view as it is.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        // A null view also returns early, because Glide needs a target view to load into.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /** Fetches an image into Glide's cache ahead of rendering. */
    public static void preloadImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).preload();
    }
}
