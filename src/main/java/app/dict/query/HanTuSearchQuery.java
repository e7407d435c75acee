/*
 * Looks up each distinct character of the text in the svg table and emits the rows found through
 * an RxJava Single as a map from position to ObjectWordHanTu. Rows are first gathered by character
 * and then re-keyed 0, 1, 2 in the order the characters first appear in the text. Characters with
 * no row are skipped in the numbering, and a repeated character appears only once.
 */
package app.dict.query;

import android.database.Cursor;

import com.jalrovik.bibidict.Object.ObjectWordHanTu;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class HanTuSearchQuery implements SingleOnSubscribe<Map<Integer, ObjectWordHanTu>> {

    public final DictionaryDatabase repository;

    public final String text;

    public HanTuSearchQuery(DictionaryDatabase repository, String text) {
        this.repository = repository;
        this.text = text;
    }

    @Override
    public void subscribe(SingleEmitter<Map<Integer, ObjectWordHanTu>> emitter) {
        Map<String, ObjectWordHanTu> _list = new HashMap<>();
        // LinkedHashSet keeps first-appearance order, which sets both the order of the bound
        // arguments and the final numbering.
        Set<String> list = new LinkedHashSet<>();

        char[] query = text.toCharArray();
        int length = query.length;
        // one condition per distinct character, in order of appearance
        String sql = "SELECT * FROM svg WHERE word = ?";
        // For the text "ABA" the set becomes {A, B} and the SQL gets one OR term, so two
        // placeholders meet two arguments.
        for (int i = 0; i < length; i++) {
            String word = String.valueOf(query[i]);
            if (!list.contains(word)) {
                if (!list.isEmpty()) {
                    sql = sql + " OR word = ?";
                }
                list.add(word);
            }
        }

        Cursor cursor = repository.database.rawQuery(sql, list.toArray(new String[0]));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ObjectWordHanTu item = new ObjectWordHanTu();
                item.id = cursor.getInt(0);
                item.word = cursor.getString(1);
                item.writingData = cursor.getString(2);
                item.strokeCount = cursor.getInt(4);
                item.lucThu = cursor.getString(6);
                item.netBut = cursor.getString(7);
                String pinyinDirty = cursor.getString(8);
                // Dots in column 8 become " | " and the whole value is upper-cased, so "ab.cd" is
                // stored as "AB | CD".
                String pinyin = pinyinDirty.replaceAll("\\.", " | ").toUpperCase();
                item.hanViet = pinyin;
                item.componentsJson = cursor.getString(10);
                item.detailsJson = cursor.getString(11);
                // Keyed by the row's word, so if two rows share a word, the later one wins.
                _list.put(cursor.getString(1), item);
                cursor.moveToNext();
            }
        }
        cursor.close();

        Map<Integer, ObjectWordHanTu> result = new HashMap<>();
        int id;
        id = 0;
        // For the text "ABC" where only A and C have rows, the result is {0: A, 1: C}.
        for (String character : list) {
            if (_list.get(character) != null && _list.containsKey(character)) {
                result.put(id, _list.get(character));
                id++;
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }
}
