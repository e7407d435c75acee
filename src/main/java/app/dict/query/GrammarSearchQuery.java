/*
 * Finds grammar entries whose keywords contain any single character of the normalized, space-free
 * search text and emits them as a list of GrammarItem through an RxJava Single.
 */
package app.dict.query;

import android.database.Cursor;

import app.dict.query.model.GrammarItem;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;

public class GrammarSearchQuery implements SingleOnSubscribe<ArrayList<GrammarItem>> {

    public final DictionaryDatabase repository;

    public final String text;

    public GrammarSearchQuery(DictionaryDatabase repository, String text) {
        this.repository = repository;
        this.text = text;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<GrammarItem>> emitter) {
        ArrayList<GrammarItem> result = new ArrayList<>();

        // Spaces are removed after normalizeQuery so they add no LIKE term; each remaining
        // character becomes its own term.
        String query = repository.normalizeQuery(text).replaceAll(" ", "");
        char[] charList = query.toCharArray();
        int length = charList.length;
        // one LIKE condition per character of the query
        String sql = "SELECT id,title,level,use_for,yeuthich FROM grammar WHERE keywords LIKE ?";
        String[] args = new String[length];
        // For "ab" the loop builds keywords LIKE ? OR keywords LIKE ? with args %a% and %b%, so a
        // row matching either character is returned.
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sql = sql + " OR keywords LIKE ?";
            }
            args[i] = "%" + charList[i] + "%";
        }
        Cursor cursor = repository.database.rawQuery(sql, args);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GrammarItem item = new GrammarItem();
                item.id = cursor.getInt(0);
                item.title = cursor.getString(1);
                item.level = cursor.getString(2);
                item.useFor = cursor.getString(3);
                // The yeuthich column is read as an int into favorite.
                item.favorite = cursor.getInt(4);
                result.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Rows arrive in the database's order; they are not ranked by how many characters matched.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }
}
