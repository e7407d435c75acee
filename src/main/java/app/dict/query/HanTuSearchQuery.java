package app.dict.query;

import android.database.Cursor;

import com.jalrovik.bibidict.Object.ObjectWordHanTu;

import e.a.n_2;
import e.a.p;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Looks up each distinct character of text in svg. Hits are returned keyed 0,1,2… in the order
 * their characters first appear.
 */
public class HanTuSearchQuery implements p<Map<Integer, ObjectWordHanTu>> {

    public final DictionaryDatabase repository;

    public final String text;

    public HanTuSearchQuery(DictionaryDatabase repository, String text) {
        this.repository = repository;
        this.text = text;
    }

    @Override
    public void a(n_2<Map<Integer, ObjectWordHanTu>> emitter) {
        Map<String, ObjectWordHanTu> _list = new HashMap<>();
        // The LinkedHashSet keeps first-appearance order and one placeholder per character. For
        // example, "abca" gives 3 conditions with args a,b,c.
        Set<String> list = new LinkedHashSet<>();

        char[] query = text.toCharArray();
        int length = query.length;
        // one condition per distinct character, in order of appearance
        String sql = "SELECT * FROM svg WHERE word = ?";
        for (int i = 0; i < length; i++) {
            String word = String.valueOf(query[i]);
            if (!list.contains(word)) {
                if (!list.isEmpty()) {
                    sql = sql + " OR word = ?";
                }
                list.add(word);
            }
        }

        // The query uses SELECT *, so the indexes below depend on svg's column order.
        Cursor cursor = repository.database.rawQuery(sql, list.toArray(new String[0]));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ObjectWordHanTu item = new ObjectWordHanTu();
                item.id = cursor.getInt(0);
                item.word = cursor.getString(1);
                item.form = cursor.getString(2);
                item.order = cursor.getInt(4);
                item.meaning = cursor.getString(6);
                item.explanation = cursor.getString(7);
                String pinyinDirty = cursor.getString(8);
                // Dots become " | " and letters are upper-cased, so "ab.cd" becomes "AB | CD".
                String pinyin = pinyinDirty.replaceAll("\\.", " | ").toUpperCase();
                item.reading = pinyin;
                item.example = cursor.getString(10);
                item.note = cursor.getString(11);
                // Keyed by character, so when svg has several rows for one character the last one
                // read wins.
                _list.put(cursor.getString(1), item);
                cursor.moveToNext();
            }
        }
        cursor.close();

        Map<Integer, ObjectWordHanTu> result = new HashMap<>();
        int id;
        id = 0;
        // Walking list restores query order. Characters without a row are skipped without leaving
        // a gap in the keys.
        for (String character : list) {
            if (_list.get(character) != null && _list.containsKey(character)) {
                result.put(id, _list.get(character));
                id++;
            }
        }

        if (!emitter.g()) {
            emitter.a(result);
        }
    }
}
