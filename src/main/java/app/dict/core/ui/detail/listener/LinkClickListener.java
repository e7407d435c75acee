/*
 * Receives the tapped view and the single word or character of the link that was tapped.
 */
package app.dict.core.ui.detail.listener;

import android.view.View;

/** Told which linked word of a link text view was tapped. */
public interface LinkClickListener {
    void onLinkClick(View v, String text);
}
