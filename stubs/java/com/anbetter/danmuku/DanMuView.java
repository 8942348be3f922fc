// Stand-in for DanmukuLight's DanMuView (com.anbetter.danmuku; library not served here): really shows its items.
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.model.utils.DimensionUtil;
import com.anbetter.danmuku.view.IDanMuParent;
import com.anbetter.danmuku.view.OnDanMuTouchCallBackListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Danmaku view: queued items enter at the right edge, one after another in each row, and move
 * left at a steady speed until they have left the view. The rows split the view's height; a
 * new item takes the first row whose last item has moved far enough in. Nothing moves until
 * prepare() is called, and nothing is shown after release().
 */
public class DanMuView extends View implements IDanMuParent {

    /** Speed in dp per second. */
    private static final int SPEED_DP = 90;
    /** Height of one row in dp. */
    private static final int ROW_DP = 40;

    private final LinkedList<DanMuModel> waiting = new LinkedList<>();
    private final List<Shown> shown = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dst = new Rect();

    private boolean prepared;
    private boolean released;
    private long lastFrameTime;

    public DanMuView(Context context) {
        super(context);
        init();
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(DimensionUtil.dpToPx(getContext(), 1));
    }

    /**
     * Starts the animation: from now on queued items are shown.
     */
    public void prepare() {
        prepared = true;
        released = false;
        lastFrameTime = 0;
        invalidate();
    }

    @Override
    public void add(DanMuModel danMuModel) {
        add(waiting.size(), danMuModel);
    }

    @Override
    public void add(int index, DanMuModel danMuModel) {
        if (released || danMuModel == null) {
            return;
        }
        waiting.add(Math.max(0, Math.min(index, waiting.size())), danMuModel);
        invalidate();
    }

    @Override
    public void release() {
        released = true;
        prepared = false;
        clear();
    }

    @Override
    public void clear() {
        waiting.clear();
        shown.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float dx = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f
                * DimensionUtil.dpToPx(getContext(), SPEED_DP);
        lastFrameTime = now;

        Iterator<Shown> it = shown.iterator();
        while (it.hasNext()) {
            Shown s = it.next();
            s.x -= dx;
            if (s.x + s.width < 0) {
                it.remove();
            }
        }
        launchWaiting();
        for (Shown s : shown) {
            drawItem(canvas, s);
        }
        if (!shown.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        } else {
            lastFrameTime = 0;
        }
    }

    /**
     * Moves waiting items into rows whose last item has fully entered plus its gap.
     */
    private void launchWaiting() {
        int rowHeight = DimensionUtil.dpToPx(getContext(), ROW_DP);
        int rows = Math.max(1, getHeight() / rowHeight);
        for (int row = 0; row < rows && !waiting.isEmpty(); row++) {
            Shown last = null;
            for (Shown s : shown) {
                if (s.row == row && (last == null || s.x > last.x)) {
                    last = s;
                }
            }
            DanMuModel next = waiting.peekFirst();
            if (last == null || last.x + last.width + next.marginLeft <= getWidth()) {
                waiting.pollFirst();
                Shown s = new Shown(next, row, rowHeight);
                s.x = getWidth();
                shown.add(s);
            }
        }
    }

    private void drawItem(Canvas canvas, Shown s) {
        DanMuModel m = s.model;
        float centerY = s.row * s.rowHeight + s.rowHeight / 2f;
        float left = s.x + s.offset;

        if (s.textLayout != null && m.textBackground != null) {
            float textLeft = left + s.textStart;
            m.textBackground.setBounds(Math.round(textLeft - m.textBackgroundMarginLeft),
                    Math.round(centerY - s.textLayout.getHeight() / 2f - m.textBackgroundPaddingTop),
                    Math.round(textLeft + s.textLayout.getWidth() + m.textBackgroundPaddingRight),
                    Math.round(centerY + s.textLayout.getHeight() / 2f + m.textBackgroundPaddingBottom));
            m.textBackground.draw(canvas);
        }
        if (m.avatar != null && m.avatarWidth > 0 && m.avatarHeight > 0) {
            dst.set(Math.round(left), Math.round(centerY - m.avatarHeight / 2f),
                    Math.round(left + m.avatarWidth), Math.round(centerY + m.avatarHeight / 2f));
            canvas.drawBitmap(m.avatar, null, dst, bitmapPaint);
            if (m.isAvatarStrokes()) {
                canvas.drawOval(new RectF(dst), strokePaint);
            }
        }
        if (m.levelBitmap != null && m.levelBitmapWidth > 0 && m.levelBitmapHeight > 0) {
            float levelLeft = left + s.levelStart;
            dst.set(Math.round(levelLeft), Math.round(centerY - m.levelBitmapHeight / 2f),
                    Math.round(levelLeft + m.levelBitmapWidth), Math.round(centerY + m.levelBitmapHeight / 2f));
            canvas.drawBitmap(m.levelBitmap, null, dst, bitmapPaint);
            if (m.levelText != null) {
                textPaint.setTextSize(m.levelTextSize > 0 ? m.levelTextSize : textPaint.getTextSize());
                textPaint.setColor(m.levelTextColor);
                float w = textPaint.measureText(m.levelText);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText(m.levelText, dst.centerX() - w / 2f,
                        centerY - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }
        if (s.textLayout != null) {
            canvas.save();
            canvas.translate(left + s.textStart, centerY - s.textLayout.getHeight() / 2f);
            s.textLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Shown s : shown) {
                DanMuModel m = s.model;
                OnDanMuTouchCallBackListener l = m.getOnTouchCallBackListener();
                float top = s.row * s.rowHeight;
                if (m.isTouchEnabled() && l != null && event.getX() >= s.x && event.getX() <= s.x + s.width
                        && event.getY() >= top && event.getY() <= top + s.rowHeight) {
                    l.callBack(m);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * An item on screen: its row, its x position and the measured layout of its parts.
     */
    private final class Shown {
        final DanMuModel model;
        final int row;
        final int rowHeight;
        float x;
        /** Shift so that the background left of the text stays right of x. */
        float offset;
        float levelStart;
        float textStart;
        float width;
        StaticLayout textLayout;

        Shown(DanMuModel m, int row, int rowHeight) {
            this.model = m;
            this.row = row;
            this.rowHeight = rowHeight;
            float cursor = 0;
            if (m.avatar != null) {
                cursor += m.avatarWidth;
            }
            if (m.levelBitmap != null) {
                cursor += m.levelMarginLeft;
                levelStart = cursor;
                cursor += m.levelBitmapWidth;
            }
            cursor += m.textMarginLeft;
            textStart = cursor;
            float right = cursor;
            if (m.text != null && m.text.length() > 0) {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                if (m.textSize > 0) {
                    paint.setTextSize(m.textSize);
                }
                paint.setColor(m.textColor);
                int textWidth = (int) Math.ceil(Layout.getDesiredWidth(m.text, paint));
                textLayout = new StaticLayout(m.text, paint, Math.max(1, textWidth),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                right = cursor + textWidth + (m.textBackground != null ? m.textBackgroundPaddingRight : 0);
            }
            float bgLeft = m.textBackground != null ? textStart - m.textBackgroundMarginLeft : 0;
            offset = Math.max(0, -bgLeft);
            width = offset + right;
        }
    }
}
