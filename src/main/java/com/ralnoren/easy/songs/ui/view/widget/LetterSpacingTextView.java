/*
 * Imitates letter spacing: it keeps the caller's text as given, displays it with a no-break space
 * after every character but the last, and shrinks each inserted space by a factor from spacing.
 * setText and setSpacing both rebuild the display from the stored text, and getText returns the
 * stored text without the spaces. It also stops its parent from intercepting touches while a
 * finger is down.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.easy.songs.R;

public class LetterSpacingTextView extends AppCompatTextView {
    /**
     * Each inserted space is drawn at (spacing + 1) / 10 of its normal width: 0 gives 0.1, 9 gives
     * full width.
     */
    private float spacing = 0;
    /**
     * The caller's text without inserted spaces; it may become null when the attribute is missing.
     */
    private CharSequence text = "";
    private int textColor;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);

    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * Reads the text, colour (white by default) and spacing. setSpacing rebuilds the display, so
     * it must come after text and textColor are read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.voice_letterSpacingTextView);
        text = a.getString(R.styleable.voice_letterSpacingTextView_voice_letter_text);
        textColor = a.getInt(R.styleable.voice_letterSpacingTextView_voice_letter_textColor, Color.WHITE);
        setSpacing(a.getFloat(R.styleable.voice_letterSpacingTextView_voice_textSpacing, 0));
        a.recycle();

        //禁止父布局拦截触摸事件
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按下
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 移动
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 抬起
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to normal TextView handling; the listener only
                // turns parent interception off on ACTION_DOWN and ACTION_MOVE and back on at
                // ACTION_UP.
                return false;
            }
        });

    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        rebuildText();
    }

    /**
     * Routing every text change through rebuildText makes super show the spaced version.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        rebuildText();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    private void rebuildText() {
        // Null text is shown as empty.
        if (text == null) {
            super.setText("", BufferType.SPANNABLE);
            return;
        }
        StringBuilder newText = new StringBuilder();
        final int textLen = text.length();

        // For example, "abc" becomes a, space, b, space, c, length 5, with the spaces at odd
        // indices 1 and 3.
        for (int i = 0; i < textLen; ++i) {
            newText.append(text.charAt(i));
            if (i + 1 < textLen) {
                newText.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(newText.toString());

        // Every odd index holds an inserted space, so stepping by 2 from 1 styles only the spaces;
        // a single character has no odd index and gets no spans.
        if (newText.toString().length() > 1) {
            for (int i = 1; i < newText.toString().length(); i = i + 2) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
                finalText.setSpan(foregroundColorSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
        // The colour spans cover only the spaces; this call colours the whole text.
        setTextColor(textColor);
    }
}
