/*
 * Appends the part titles back to back, with no separator, and then spans the whole result with
 * one text size and, optionally, bold style.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.util.List;

/**
 * Builds one styled text from the parts of a song (each part's title in turn).
 */
public class RichTextUtils {

    /**
     * The titles of parts joined into one text at textSizePx; bold makes it bold. Parts without
     * a title are skipped.
     */
    public static CharSequence buildText(Context context, List<ShareItem> parts, int textSizePx, boolean bold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (ShareItem part : parts) {
            // Null or empty titles are skipped, so titles "A", "" and "B" give "AB".
            if (!TextUtils.isEmpty(part.getTitle())) {
                builder.append(part.getTitle());
            }
        }
        // The one-argument AbsoluteSizeSpan takes pixels. With no titles, both spans cover the
        // empty range from 0 to 0.
        builder.setSpan(new AbsoluteSizeSpan(textSizePx), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
