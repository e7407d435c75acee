/*
 * Runs a search over the grammar table as an RxJava Single source. It normalizes the keyword
 * through the database, then picks one of four SQL statements depending on whether the query is
 * empty and whether favoritesOnly is set. It reads every returned row into a GrammarItem and emits
 * the whole list once. All of this happens inside subscribe, so the scheduler the caller
 * subscribes on decides which thread queries the database.
 */
package app.dict.query;

import android.database.Cursor;

import app.dict.query.model.GrammarItem;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;

public class GrammarSearch implements SingleOnSubscribe<ArrayList<GrammarItem>> {
    public final DictionaryDatabase database;
    public final String keyword;
    public final boolean favoritesOnly;

    public GrammarSearch(DictionaryDatabase database, String keyword, boolean favoritesOnly) {
        this.database = database;
        this.keyword = keyword;
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<GrammarItem>> emitter) {
        ArrayList<GrammarItem> ltnp = new ArrayList<>();
        String query = database.normalizeQuery(keyword);
        String SQL;
        // args stays null for the two statements without placeholders, and the same variable is
        // passed to rawQuery either way.
        String[] args = null;
        // The query is wrapped in % so LIKE matches it anywhere in a column; for example, "te"
        // becomes "%te%" and is bound four times, once per searched column. An empty query skips
        // filtering, so every row comes back, or every favorite row.
        String pattern = "%" + query + "%";
        if (favoritesOnly) {
            // Only entries marked as favorite (yeuthich=1)
            if (query.equals("")) {
                SQL = "SELECT id,title,level,use_for,yeuthich FROM grammar WHERE yeuthich=1";
            } else {
                SQL = "SELECT id,title,level,use_for,yeuthich FROM grammar WHERE (title LIKE ? OR level LIKE ?"
                        + " OR use_for LIKE ? OR keywords LIKE ?) AND yeuthich=1";
                args = new String[]{pattern, pattern, pattern, pattern};
            }
        } else {
            if (query.equals(""))
                SQL = "SELECT id,title,level,use_for,yeuthich FROM grammar";
            else {
                SQL = "SELECT id,title,level,use_for,yeuthich FROM grammar WHERE title LIKE ? OR level LIKE ?"
                + " OR use_for LIKE ? OR keywords LIKE ?";
                args = new String[]{pattern, pattern, pattern, pattern};
            }
        }
        // The cursor indices read below follow the column order of the SELECT lists, which all
        // four statements share.
        Cursor cursor = database.database.rawQuery(SQL, args);
        // When no rows match, the loop is skipped and an empty list is still emitted.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GrammarItem item = new GrammarItem();
                item.id = cursor.getInt(0);
                item.title = cursor.getString(1);
                item.level = cursor.getString(2);
                item.useFor = cursor.getString(3);
                item.favorite = cursor.getInt(4);
                ltnp.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // If the subscriber has already disposed, the built list is dropped instead of being
        // emitted.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(ltnp);
        }
    }
}
