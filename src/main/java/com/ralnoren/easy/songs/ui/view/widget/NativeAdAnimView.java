/*
 * Paints a rotating sweep gradient with two opaque red bands inside a rounded-rectangle clip,
 * behind the layout's children. A ValueAnimator started in every constructor loops from 0 to 340
 * every 5 seconds, stores the value as the rotation angle and invalidates on each step. onDraw
 * then rotates the canvas by that angle and paints a large circle with the gradient shader. Sizes
 * come from onLayout, while the clip path, shader and center are built lazily on the first draw
 * and then reused. Attaching to a window resumes the animator and detaching pauses it.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class NativeAdAnimView extends RelativeLayout {
    private int viewHeight = 0;
    private int viewWidth = 0;
    private Path clipPath;
    private SweepGradient gradientShader;

    // 圆角大小
    private int cornerRadius = 20;
    // 渐变旋转动画的当前值
    private int animatedValue;
    // 旋转角度
    private int rotationAngle = 0;
    private int trailAngle = 0;
    /**
     * Float copies of the size, used for the clip path coordinates.
     */
    float floatWidth;
    float floatHeight;
    /**
     * A value of 0 means not yet computed; onDraw fills each one once from the size and padding.
     */
    int centerX = 0;
    int centerY = 0;

    private Paint paint;
    private ValueAnimator valueAnimator;
    /**
     * Turns on anti-aliasing and bitmap filtering for the canvas; the first argument clears no
     * flags. It is applied only when a clip is set.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    /**
     * 颜色过渡
     * 渐变的色值按角度划分，0度与360度要相同，不然会出现一个开合的过程
     * 渐变角度指的是以中心点为原点，顺时针为坐标轴正向旋转的角度范围
     */
    private int[] gradientColors = {
            0, 0, 0, 0,//渐变起始角度

            Color.argb(255, 244, 79, 49),
            Color.argb(255, 244, 79, 49),
            Color.argb(255, 244, 79, 49),//渐变高度

            0, 0, 0, 0, 0, 0, 0,//角度

            Color.argb(255, 244, 79, 49),
            Color.argb(255, 244, 79, 49),
            Color.argb(255, 244, 79, 49),//渐变高度

            0, 0, 0, 0 //渐变结束角度
    };

    public NativeAdAnimView(Context context) {
        super(context);
        setupAnimation();
    }

    public NativeAdAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    public NativeAdAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Recorded on every layout, but the clip path and shader are built only once, from the
        // values present at the first draw.
        viewWidth = getWidth();
        floatWidth = getWidth();
        viewHeight = getHeight();
        floatHeight = getHeight();
    }

    private void setupAnimation() {
        // Linear from 0 to 340 over 5000 ms is about 68 degrees per second; each repeat jumps from
        // 340 back to 0.
        valueAnimator = ValueAnimator.ofInt(0, 340);
        valueAnimator.setDuration(5000);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            animatedValue = (int) animation.getAnimatedValue();
            // Update the rotation angles from the animated value
            rotationAngle = animatedValue;
            trailAngle = animatedValue + 20;
            invalidate(); // Redraw the view
        });
        // Started in the constructor, before the view is attached or measured.
        valueAnimator.start();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built once. If the width is under 20 or the height is 20 or less, the path stays empty
        // and no clip is applied.
        if (clipPath == null) {
            clipPath = new Path();
            if (floatWidth >= cornerRadius && floatHeight > cornerRadius) {
                // 设置圆角
                clipPath.moveTo(cornerRadius, 0);
                clipPath.lineTo(floatWidth - cornerRadius, 0);
                clipPath.quadTo(floatWidth, 0, floatWidth, cornerRadius);
                clipPath.lineTo(floatWidth, floatHeight - cornerRadius);
                clipPath.quadTo(floatWidth, floatHeight, floatWidth - cornerRadius, floatHeight);
                clipPath.lineTo(cornerRadius, floatHeight);
                clipPath.quadTo(0, floatHeight, 0, floatHeight - cornerRadius);
                clipPath.lineTo(0, cornerRadius);
                clipPath.quadTo(0, 0, cornerRadius, 0);
            }
        }
        // Each frame starts from a fresh canvas, so the clip is set on every draw.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
            canvas.setDrawFilter(drawFilter);
        }

        // With null positions the 21 colors are spaced 18 degrees apart. Indices 4–6 give a red
        // band from 72 to 108 degrees and 14–16 another from 252 to 288, with 0 (transparent)
        // elsewhere, including both ends.
        if (gradientShader == null) {
            // 创建渐变
            gradientShader = new SweepGradient(viewWidth / 2, viewHeight / 2,
                    /*gradientColors - 颜色过渡*/
                    gradientColors, /*positions - 颜色比例*/null);
            paint.setShader(gradientShader);
            // 将Shader对象设置给Paint对象
            paint.setShader(gradientShader);
        }

        if (centerX == 0) {
            // Center of the padded content area: a width of 300 with 10 px padding on each side
            // gives 10 + 280 / 2 = 150.
            centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        }
        if (centerY == 0) {
            centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        }
        canvas.save();
        // At value 0, the bands centered on 90 and 270 degrees are turned back by 90, to the right
        // and left sides; the animated value then turns them clockwise.
        canvas.rotate(rotationAngle - 90, centerX, centerY);
        // The radius equals the full width, so the circle reaches well beyond the view's sides
        // from the center.
        canvas.drawCircle(centerX, centerY, viewWidth, paint);
        canvas.restore();

        // Children are drawn after onDraw, so they appear over the gradient.
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animator from where the detach pause left it.
        valueAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paused, the animator drops its frame callback and no longer holds the view.
        valueAnimator.pause();
    }

}
