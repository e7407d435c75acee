/*
 * Receives the tapped view and the trimmed character text of the link that was tapped.
 */
package app.dict.core.ui.detail.listener;

import android.view.View;

/** Told which linked character (a component) of a LinkCommaTextViewHanTu was tapped. */
public interface HanTuClickListener {
    void onHanTuClick(View v, String text);
}
