/*
 * Both methods end in one Glide call; Glide.with(context) ties the request to that context's
 * lifecycle, and loadImage is only an alias for load.
 */
package com.syretec.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (URL or local path) into an ImageView with Glide.
 */
public class ImageLoader {

    /** Loads url into imageView. */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads url into imageView. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }
}
