/*
 * Draws a bitmap inside text as a span, either squared to a given size or at its natural size. It
 * sets the line metrics so that the image sits vertically centred.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SizedImageSpan extends ImageSpan {
    private int size;
    private Context context;
    private Drawable drawable;

    public SizedImageSpan(Context context, Bitmap b, int size) {
        super(context, b);
        this.context = context;
        this.size = size;
        // Without a context, the drawable is made without resources. A size of zero or less keeps
        // the bitmap's intrinsic size; a positive size makes the bounds size by size.
        this.drawable = context != null ? new BitmapDrawable(context.getResources(), b) : new BitmapDrawable(b);
        if (this.size > 0) {
            drawable.setBounds(0, 0, size, size);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontCenterY = fontHeight / 4;
            // Example: an image 40 high with a font 32 from top to bottom gives centerY 20 and
            // fontCenterY 8. So ascent and top become -28, and descent and bottom become 12, a
            // 40-pixel line.
            int offset = centerY - fontCenterY;
            fontMetricsInt.ascent = -(centerY + fontCenterY);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = offset;
            fontMetricsInt.descent = offset;
        }
        return rect.right;


    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        canvas.save();
        // Centres the image between the line's top and bottom. With top 0, bottom 50 and an image
        // 40 high, transY is 5. The save and restore keep the translation from affecting later
        // drawing.
        int transY = (bottom - top - rect.bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }
}
