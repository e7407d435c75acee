package app.worddetail.cnvi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dict.query.detail.CnviDetail;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1$LoadCallback;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

public class CnviEditClickListener implements View.OnClickListener {

    public final Fg_P1$LoadCallback holder;
    public final CnviDetail item;

    public CnviEditClickListener(Fg_P1$LoadCallback holder, CnviDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String remark = holder.fragment.remarkEdit.getText().toString();
        // Keyed by the item id, not the word, under "cnvi". Empty text is saved too and hides the
        // remark block.
        MainActivity.database.updateNote(item.id, "cnvi", remark);
        holder.fragment.remarkLayout.setVisibility(remark.equals("") ? LinearLayout.GONE : LinearLayout.VISIBLE);
        holder.fragment.remarkView.setText(remark);
        // Cleared only after the remark was stored and shown.
        holder.fragment.remarkEdit.setText("");
        Toast.makeText(holder.fragment.context, holder.fragment.getString(R.string.edit_note_sucess), Toast.LENGTH_LONG).show();
    }
}
