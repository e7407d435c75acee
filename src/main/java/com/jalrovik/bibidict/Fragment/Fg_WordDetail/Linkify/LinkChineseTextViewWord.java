/*
 * Turns a string into spans in which every Han-script code point becomes its own link, while all
 * other text stays plain. The listener field is read at tap time, not when the span is made, so it
 * may be set before or after setLinkText.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.dict.core.ui.detail.listener.LinkClickListener;

/** Shows a text in which each Chinese character is a link told to the listener. */
public class LinkChineseTextViewWord extends AppCompatTextView {
    private LinkClickListener listener;

    public LinkChineseTextViewWord(Context context) {
        super(context);
    }

    public LinkChineseTextViewWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(LinkClickListener listener) {
        this.listener = listener;
    }

    public void setLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        // Steps by code point rather than by char, so a character outside the basic plane, stored
        // as two chars, becomes one link instead of two broken halves.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int end = i + Character.charCount(codePoint);
            // The HAN script covers both simplified and traditional characters; punctuation such
            // as '，' belongs to the COMMON script and stays plain.
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                final String character = text.substring(i, end);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onLinkClick(v, character);
                    }
                }, i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        setText(spannable);
        // Without LinkMovementMethod the spans would still draw, but taps would never reach
        // onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
