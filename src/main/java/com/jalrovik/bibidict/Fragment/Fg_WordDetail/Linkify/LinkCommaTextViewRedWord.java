/*
 * Reuses the parent's split-and-link logic and only swaps each span for one that passes taps to
 * the parent's span but paints the text red.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

/** A LinkCommaTextViewWord whose links are red. */
public class LinkCommaTextViewRedWord extends LinkCommaTextViewWord {
    public LinkCommaTextViewRedWord(Context context) {
        super(context);
    }

    public LinkCommaTextViewRedWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ClickableSpan link(String word) {
        final ClickableSpan span = super.link(word);
        return new ClickableSpan() {
            @Override
            public void onClick(View v) {
                span.onClick(v);
            }

            // Because super is not called, the default link color and underline are not applied;
            // only red is set.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };
    }
}
