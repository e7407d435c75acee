/*
 * Click listener bound to one CnviDetail entry that hands that entry's word to the shared speaker
 * held by MainActivity.
 */
package app.worddetail.cnvi;

import android.view.View;

import app.dict.query.model.CnviDetail;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1;
import com.jalrovik.bibidict.MainActivity;

public class CnviActionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so every click speaks the same word.
     */
    public final CnviDetail item;

    public CnviActionClickListener(Fg_P1 holder, CnviDetail item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Speaks the item's word on each click.
        MainActivity.speaker.speak(item.word);
    }
}
