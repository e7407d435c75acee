/*
 * Searches the excv table for up to 50 rows whose column e contains the keyword and emits them
 * through an RxJava Single as a list of ObjectWordGeneral, with each match of the keyword marked
 * in red HTML in the w field.
 */
package app.dict.query;

import android.database.Cursor;

import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;

public class ExampleSearchQuery implements SingleOnSubscribe<ArrayList<ObjectWordGeneral>> {

    public final DictionaryDatabase repository;

    public final String keyword;

    public ExampleSearchQuery(DictionaryDatabase repository, String keyword) {
        this.repository = repository;
        this.keyword = keyword;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<ObjectWordGeneral>> emitter) {
        ArrayList<ObjectWordGeneral> result = new ArrayList<>();

        String sql = "SELECT e,m,p,ghichu FROM excv WHERE e LIKE ? LIMIT 50";

        // The keyword is a bound argument wrapped in % wildcards, so a row matches with the
        // keyword anywhere in e; an empty keyword matches every row, still capped at 50. SQLite's
        // LIKE ignores ASCII case while replace() below does not, so a row can match with no text
        // marked.
        Cursor cursor = repository.database.rawQuery(sql, new String[]{"%" + keyword + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ObjectWordGeneral item = new ObjectWordGeneral();
                String content = cursor.getString(0);
                // highlight the keyword in the example text
                String contentReplace = content.replace(keyword, new StringBuilder()
                        .append("<font color='red'>")
                        .append(keyword)
                        .append("</font>").toString());
                // word holds HTML. Each occurrence of keyword, taken as plain text, is
                // wrapped in a red font tag.
                item.w = contentReplace;
                item.p = cursor.getString(2);
                item.m = cursor.getString(1);
                item.ghichu = cursor.getString(3);
                result.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // The list is emitted even when it is empty, and only while the subscriber is still
        // attached.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }
}
