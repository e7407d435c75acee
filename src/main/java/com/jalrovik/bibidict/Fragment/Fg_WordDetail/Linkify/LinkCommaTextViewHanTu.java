/*
 * Splits the text on ASCII and full-width commas and semicolons and on the ideographic comma, then
 * rebuilds it as links joined by ", ". For example, "木；水、 火" shows as "木, 水, 火" with three links,
 * each telling the listener its own trimmed character.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.dict.core.ui.detail.listener.HanTuClickListener;

/** Shows Hán tự separated by commas or semicolons, each a link told to the HanTuClickListener. */
public class LinkCommaTextViewHanTu extends AppCompatTextView {
    private HanTuClickListener listener;

    public LinkCommaTextViewHanTu(Context context) {
        super(context);
    }

    public LinkCommaTextViewHanTu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(HanTuClickListener listener) {
        this.listener = listener;
    }

    public void setHanTuLinks(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String hanTu : text.split("[,;，；、]")) {
            final String word = hanTu.trim();
            // Pieces left empty by doubled or trailing separators are dropped, so "a;;b;" gives
            // two links and no stray comma.
            if (word.isEmpty()) continue;
            // The separator is added only before the second and later words, and it carries no
            // span.
            if (builder.length() > 0) builder.append(", ");
            builder.append(word, new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onHanTuClick(v, word);
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
