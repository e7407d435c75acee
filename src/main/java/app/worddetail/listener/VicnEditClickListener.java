package app.worddetail.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dict.query.model.VicnDetail;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_VICN;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

/**
 * Saves the edited note for a VICN word and updates the shown note in place.
 */
public class VicnEditClickListener implements View.OnClickListener {

    public final Fg_WordDetail_VICN holder;
    public final VicnDetail target;

    public VicnEditClickListener(Fg_WordDetail_VICN holder, VicnDetail target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        String note = holder.noteInput.getText().toString();
        // The note is keyed by the word's id under "vicn". Empty text is still saved, and it hides the
        // note block below.
        MainActivity.database.updateNoteComment(target.id, "vicn", note);
        // The page's word keeps the note too, for the history saved when its view is made again.
        holder.wordGeneral.ghichu = note;
        holder.noteLayout.setVisibility(note.equals("") ? LinearLayout.GONE : LinearLayout.VISIBLE);
        holder.noteView.setText(note);
        // Cleared only after the text was read, stored and displayed.
        holder.noteInput.setText("");
        Toast.makeText(holder.context, holder.getString(R.string.edit_note_sucess), Toast.LENGTH_LONG).show();
    }
}
