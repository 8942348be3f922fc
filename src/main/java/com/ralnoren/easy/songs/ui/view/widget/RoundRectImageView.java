/*
 * An ImageView that draws bitmap drawables with rounded corners and uses normal ImageView drawing
 * for every other drawable type. Each onDraw builds a masked copy of the bitmap and stretches it
 * over the view. The radius is an integer dp attribute with a default of 5, converted to pixels
 * once in the constructor.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.easy.songs.R;
import com.syretec.common.utils.DensityUtils;

public class RoundRectImageView extends ImageView {

    /**
     * Corner radius already in pixels.
     */
    private int radius;
    /**
     * Applied to the view canvas so the stretched bitmap is anti-aliased and filtered when scaled.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
    private Paint paint;

    public RoundRectImageView(Context context) {
        this(context,null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.voice_round_rect_image);
        if(ta == null){
            radius = DensityUtils.dp2px(getContext(),5.0F);
        }else{
            // Read as an integer dp value, so 8 becomes dp2px(8); the default of 5 matches the
            // null branch.
            int radiusValue = ta.getInt(R.styleable.voice_round_rect_image_radius, 5);
            radius = DensityUtils.dp2px(getContext(),radiusValue);
        }
        if(ta != null){
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable instanceof BitmapDrawable){
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            Bitmap clip = createRoundedBitmap(source, radius);
            // src covers the whole clipped bitmap and dst the whole view, so the image fills the
            // view regardless of scaleType or padding.
            Rect src = new Rect(0, 0, clip.getWidth(), clip.getHeight());
            Rect dst = new Rect(0, 0, getWidth(),getHeight());
            // Clears the SRC_IN xfermode and color left on the shared paint by
            // createRoundedBitmap; otherwise they would also apply when drawing onto the view
            // canvas.
            paint.reset();
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(clip,src,dst,paint);
        }else{
            super.onDraw(canvas);
        }
    }

    private Bitmap createRoundedBitmap(Bitmap source, int cornerRadius){
        // A config with an alpha channel is needed so the corners outside the rounded rect stay
        // transparent.
        Bitmap result = Bitmap.createBitmap(source.getWidth(),source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(0,0,source.getWidth(),source.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0,0,0,0);
        paint.setColor(Color.BLACK);
        // The opaque black rounded rect is the mask: SRC_IN below keeps source pixels only where
        // this mask was drawn.
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source,rect,rect,paint);
        return result;
    }
}
