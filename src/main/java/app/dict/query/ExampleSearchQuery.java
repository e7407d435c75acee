package app.dict.query;

import android.database.Cursor;

import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import e.a.n_2;
import e.a.p;

import java.util.ArrayList;

/**
 * Finds excv examples whose e column contains the keyword anywhere, capped at 50 rows.
 */
public class ExampleSearchQuery implements p<ArrayList<ObjectWordGeneral>> {

    public final DictionaryDatabase repository;

    public final String keyword;

    public ExampleSearchQuery(DictionaryDatabase repository, String keyword) {
        this.repository = repository;
        this.keyword = keyword;
    }

    @Override
    public void a(n_2<ArrayList<ObjectWordGeneral>> emitter) {
        ArrayList<ObjectWordGeneral> result = new ArrayList<>();

        String sql = "SELECT e,m,p,ghichu FROM excv WHERE e LIKE ? LIMIT 50";

        // The keyword is bound, but any % or _ inside it still acts as a LIKE wildcard.
        Cursor cursor = repository.database.rawQuery(sql, new String[]{"%" + keyword + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ObjectWordGeneral item = new ObjectWordGeneral();
                String content = cursor.getString(0);
                // highlight the keyword in the example text
                String contentReplace = content.replaceAll(keyword, new StringBuilder()
                        .append("<font color='red'>")
                        .append(keyword)
                        .append("</font>").toString());
                // word holds HTML. Each occurrence of keyword, taken as a regular expression, is
                // wrapped in a red font tag.
                item.word = contentReplace;
                // Column 2 (p) is pinyin and column 1 (m) is meaning.
                item.pinyin = cursor.getString(2);
                item.meaning = cursor.getString(1);
                item.note = cursor.getString(3);
                cursor.moveToNext();
                result.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();

        if (!emitter.g()) {
            emitter.a(result);
        }
    }
}
