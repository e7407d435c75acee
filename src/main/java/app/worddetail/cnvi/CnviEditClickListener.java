/*
 * Saves the note typed on Fg_P1 for one CnviDetail entry and refreshes the shown note, writing the
 * database first, then the parent screen's word, then the views.
 */
package app.worddetail.cnvi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dict.query.model.CnviDetail;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

public class CnviEditClickListener implements View.OnClickListener {

    public final Fg_P1 holder;
    public final CnviDetail item;

    public CnviEditClickListener(Fg_P1 holder, CnviDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String remark = holder.remarkEdit.getText().toString();
        // The note is stored under the entry's id with the key "cnvi", and empty text is still
        // saved.
        MainActivity.database.updateNoteComment(item.id, "cnvi", remark);
        // The screen's word keeps the note too, for the history saved when its view is made again.
        ((Fg_WordDetail_CNVI) holder.getParentFragment()).word.ghichu = remark;
        // Empty text hides the note block and any other text shows it; the input is then cleared
        // for the next note.
        holder.remarkLayout.setVisibility(remark.equals("") ? LinearLayout.GONE : LinearLayout.VISIBLE);
        holder.remarkView.setText(remark);
        holder.remarkEdit.setText("");
        Toast.makeText(holder.context, holder.getString(R.string.edit_note_sucess), Toast.LENGTH_LONG).show();
    }
}
