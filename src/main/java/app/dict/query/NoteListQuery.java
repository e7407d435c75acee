/*
 * Lists the entries of one notebook from the full-text table list_detail_sotay and emits them as
 * NoteEntry objects through an RxJava Single. The SQL is chosen from two inputs: whether the
 * normalized search text is empty, and filterMode. In filterMode, 0 keeps all entries, 1 keeps
 * rows with remember 1, and 2 keeps rows with remember 0. Extra conditions are added as INTERSECT
 * of whole-row SELECT * results, so a row is returned only if it passes every condition.
 */
package app.dict.query;

import android.database.Cursor;

import app.dict.query.model.NoteEntry;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;

public class NoteListQuery implements SingleOnSubscribe<ArrayList<NoteEntry>> {
    public final DictionaryDatabase repository;
    /**
     * Written into the MATCH term as text, so the notebook id is matched as a full-text token.
     */
    public final int sotayId;
    public final String listName;
    public final int filterMode;

    public NoteListQuery(DictionaryDatabase repository, int sotayId, String listName, int filterMode) {
        this.repository = repository;
        this.sotayId = sotayId;
        this.listName = listName;
        this.filterMode = filterMode;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<NoteEntry>> emitter) {
        ArrayList<NoteEntry> result = new ArrayList<>();

        // This default stays in use when filterMode is none of 0, 1 or 2. In that case a nonempty
        // search text is ignored as well.
        String sql = new StringBuilder()
                .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                .append(sotayId).append("'").toString();
        // Stays null unless a search text is bound, since the SQL used for empty text has no
        // placeholders.
        String[] args = null;

        String query = repository.normalizeQuery(listName);

        // Emptiness is checked after normalizeQuery, so text that normalizes to nothing lists the
        // notebook with no text filter.
        if (query.equals("")) {
            if (filterMode == 0) {
                 sql = new StringBuilder()
                        .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                        .append(sotayId).append("'").toString();
            } else if (filterMode == 1) {
                 sql = new StringBuilder()
                        .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                        .append(sotayId).append("'")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE remember MATCH '1'")
                        .toString();
            } else if (filterMode == 2) {
                 sql = new StringBuilder()
                        .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                        .append(sotayId).append("'")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE remember MATCH '0'")
                        .toString();
            }
        } else {
            if (filterMode == 0) {
                 sql = new StringBuilder()
                        .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                        .append(sotayId).append("'")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE list_detail_sotay MATCH ?")
                        .toString();
                 // The trailing * makes the text a prefix term, so "ni" matches any token starting
                 // with ni. MATCH on the table name searches every column.
                 args = new String[]{query + "*"};
            } else if (filterMode == 1) {
                 sql = new StringBuilder()
                        .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                        .append(sotayId).append("'")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE list_detail_sotay MATCH ?")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE remember MATCH '1'")
                        .toString();
                 args = new String[]{query + "*"};
            } else if (filterMode == 2) {
                 sql = new StringBuilder()
                        .append("SELECT * FROM list_detail_sotay WHERE id_sotay MATCH '")
                        .append(sotayId).append("'")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE list_detail_sotay MATCH ?")
                        .append(" INTERSECT SELECT * FROM list_detail_sotay WHERE remember MATCH '0'")
                        .toString();
                 args = new String[]{query + "*"};
            }
        }

        Cursor cursor = repository.database.rawQuery(sql, args);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NoteEntry note = new NoteEntry();
                // Column 0 is read as a string and column 1 is skipped; columns 2 to 6 fill the
                // entry.
                note.id = cursor.getString(0);
                note.word = cursor.getString(2);
                note.reading = cursor.getString(3);
                note.meaning = cursor.getString(4);
                note.note = cursor.getString(5);
                note.remember = cursor.getInt(6);
                result.add(note);
                cursor.moveToNext();
            }
        }
        cursor.close();

        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }
}
