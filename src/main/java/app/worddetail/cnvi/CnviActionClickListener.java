package app.worddetail.cnvi;

import android.view.View;

import app.dict.query.detail.CnviDetail;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1$LoadCallback;
import com.jalrovik.bibidict.MainActivity;

public class CnviActionClickListener implements View.OnClickListener {

    public final CnviDetail item;

    public CnviActionClickListener(Fg_P1$LoadCallback holder, CnviDetail item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Speaks the item's text on each click, passing its id along with it.
        MainActivity.ttsPlayer.play(item.id, item.text);
    }
}
