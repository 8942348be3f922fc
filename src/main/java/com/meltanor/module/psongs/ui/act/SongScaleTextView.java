/*
 * A text view that pulses between scale 1.0 and 1.1 in a one-second, endlessly repeating cycle
 * while attached to a window, and shifts its drawing so that a left compound drawable and the text
 * are centred together. Each constructor builds the animator, attaching starts it and detaching
 * ends it.
 */
package com.meltanor.module.psongs.ui.act;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SongScaleTextView extends AppCompatTextView {
    private ValueAnimator scaleAnimator;

    public SongScaleTextView(Context context) {
        super(context);
        initAnimator();
    }

    public SongScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public SongScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The whole canvas is shifted by half the free width: with a width of 300, text 100,
        // drawable 40 and padding 10, the total is 150 and startX is 75.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                // 获取文字宽度
                float textWidth = getPaint().measureText(getText().toString());

                // 计算总宽度
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = leftDrawable.getIntrinsicWidth();
                float totalWidth = textWidth + drawableWidth + drawablePadding;

                // 计算整体居中时的起始位置
                float startX = (getWidth() - totalWidth) / 2f;

                canvas.translate(startX, 0);
            }
        }
        super.onDraw(canvas);
    }
    private void initAnimator() {
        // Keyframes start and end at 1.0, so each repeat begins from normal size without a jump.
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
        scaleAnimator.setDuration(1000); // 设置动画持续时间为1秒
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置无限循环
        scaleAnimator.addUpdateListener(animation -> applyScale(this, animation));
    }
    /**
     * The same value goes to both axes, so the proportions are kept.
     */
    private void applyScale(SongScaleTextView view, ValueAnimator animator) {
        view.setScaleX((Float) animator.getAnimatedValue());
        view.setScaleY((Float) animator.getAnimatedValue());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 当视图附加到窗口时启动动画
        if (scaleAnimator != null && !scaleAnimator.isRunning()) {
            scaleAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 当视图从窗口移除时结束动画
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            // end() sets the final value of 1.0, so a detached view is left at normal size.
            scaleAnimator.end();
        }
    }
}
