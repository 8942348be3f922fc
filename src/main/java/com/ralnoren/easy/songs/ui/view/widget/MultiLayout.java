/*
 * ViewGroup that turns a list of titles into TextView children and flows them into wrapping rows.
 * setTitles builds the children, and onMeasure and onLayout apply the same wrap rule, so rows
 * break at the same titles. Pager and bar stay in sync both ways: a page change reaches
 * updateSelection through pageListener, and a tap moves the pager to the child's index, so titles
 * must be in page order.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.easy.songs.R;
import com.syretec.common.utils.DensityUtils;

import java.util.List;

/**
 * The category bar of the wallpaper tabs: one title per ViewPager page, laid out in as many rows
 * as they need. The wall fragments collapse it to a single 40dp row and expand it back to its
 * measured height. Tapping a title opens its page; the current page's title is highlighted.
 */
public class MultiLayout extends ViewGroup {

    private ViewPager viewPager;
    /**
     * One listener object is kept in a field, so the same instance can later be removed from the
     * pager.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    public MultiLayout(Context context) {
        super(context);
    }

    public MultiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Follows the pager's page changes. Called again on each reload, so the listener is added
     * only once.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaching from the old pager first means at most one pager ever drives the bar.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
    }

    /**
     * Replaces the titles, one per page in page order; a null list clears the bar.
     */
    public void setTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        int padH = DensityUtils.dp2px(getContext(), 12f);
        int padV = DensityUtils.dp2px(getContext(), 8f);
        for (int i = 0; i < titles.size(); i++) {
            // Each click listener captures its own index, which is also the child index that
            // updateSelection compares against.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(padH, padV, padH, padV);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    // Highlighting directly as well keeps taps working when no pager is attached.
                    updateSelection(index);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The bar starts on the pager's current page, or on the first title when there is no
        // pager; if that page has no title, none is highlighted.
        updateSelection(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(ContextCompat.getColor(getContext(),
                        i == position ? R.color.song_tab_select_color : R.color.song_tab_unselect_color));
            }
        }
    }

    /**
     * Titles flow left to right and wrap onto a new row when the width is used up.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all titles sit on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Titles get their natural width; a title wider than the row still gets a row of its
            // own and overflows it.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 check keeps the first title of a row there even when it is too
            // wide, so no empty row is made. E.g. with maxWidth 300 and widths 120, 120, 100 at
            // height 40, the third title would reach 340, so it wraps; usedWidth ends at 240 and
            // totalHeight at 80.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize caps the wanted size at an AT_MOST limit and takes an EXACTLY size as given.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l and r are in parent coordinates, so the right edge is recomputed in this view's own
        // coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > left padding plays the role of lineWidth > 0 in onMeasure, so rows match as long
            // as the laid-out width equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
