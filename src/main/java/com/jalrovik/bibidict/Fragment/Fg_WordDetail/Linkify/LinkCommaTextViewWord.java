/*
 * Splits the text on ASCII and full-width commas and semicolons and on the ideographic comma,
 * trims each piece, and joins the pieces back with ", " as links. Each span comes from the link
 * hook, which subclasses override to change the look while keeping the tap behavior. For example,
 * "a;b;" becomes "a, b" with two links.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.dict.core.ui.detail.listener.LinkClickListener;

/** Shows words separated by commas or semicolons ("a;b;"), each word a link told to the listener. */
public class LinkCommaTextViewWord extends AppCompatTextView {
    private LinkClickListener listener;

    public LinkCommaTextViewWord(Context context) {
        super(context);
    }

    public LinkCommaTextViewWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(LinkClickListener listener) {
        this.listener = listener;
    }

    public void setLinkText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String word : text.split("[,;，；、]")) {
            word = word.trim();
            // Empty pieces, such as the one after a trailing ';', are skipped, so no stray
            // separator appears.
            if (word.isEmpty()) continue;
            if (builder.length() > 0) builder.append(", ");
            // link(word) is called once per word, so a subclass gets a fresh span for every word.
            builder.append(word, link(word), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * The listener field is read when a link is tapped, so calling setOnTextLinkClickListener
     * later still takes effect for text already set.
     */
    protected ClickableSpan link(final String word) {
        return new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLinkClick(v, word);
            }
        };
    }
}
