/*
 * Loads one entry of the vicn table by id and emits it as a VicnDetail through an RxJava Single.
 * The row gives the content and note, and note titles come from the repository under "vicn". Every
 * example id in the content JSON is fetched from exvc in one full-text query and stored as
 * ExampleEntry objects keyed by id. A missing row still emits a detail, with none of its fields
 * set here.
 */
package app.dict.query;

import android.database.Cursor;

import app.dict.query.model.ExampleEntry;
import app.dict.query.model.VicnDetail;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VicnDetailQuery implements SingleOnSubscribe<VicnDetail> {

    public final DictionaryDatabase repository;

    public final int wordId;

    public VicnDetailQuery(DictionaryDatabase repository, int wordId) {
        this.repository = repository;
        this.wordId = wordId;
    }

    @Override
    public void subscribe(SingleEmitter<VicnDetail> emitter) {
        VicnDetail detail = new VicnDetail();
        // LIMIT 1 limits the row loop to one pass at most; the id is written into the MATCH term
        // as text.
        String sql = new StringBuilder()
                .append("SELECT id,word,content,ghichu FROM vicn WHERE id MATCH '")
                .append(wordId)
                .append("' LIMIT 1").toString();
        Cursor cursor = repository.database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                detail.id = cursor.getInt(0);
                // The table name "vicn" selects the notes for this direction.
                detail.noteTitles = repository.getNoteTitles(cursor.getInt(0), "vicn");
                cursor.getString(1);
                detail.content = cursor.getString(2);
                detail.note = cursor.getString(3);

                // collect the example ids referenced by every meaning in the content JSON
                HashMap<Integer, ExampleEntry> examples = new HashMap<>();
                // Repeats are skipped with contains(), keeping first-seen order, which is also the
                // order of the OR terms.
                ArrayList<Integer> exampleIds = new ArrayList<>();
                try {
                    // The expected shape is an array of objects with a means array, whose objects
                    // each have an examples array of ints; any other shape raises JSONException
                    // and ends the walk.
                    JSONArray contentArray = new JSONArray(detail.content);
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONArray means = ((JSONObject) contentArray.get(i)).getJSONArray("means");
                        for (int j = 0; j < means.length(); j++) {
                            JSONArray exampleRefs = ((JSONObject) means.get(j)).getJSONArray("examples");
                            for (int k = 0; k < exampleRefs.length(); k++) {
                                int exampleId = exampleRefs.getInt(k);
                                if (!exampleIds.contains(exampleId)) {
                                    exampleIds.add(Integer.valueOf(exampleId));
                                }
                            }
                        }
                    }
                } catch (JSONException exception) {
                    // Ids collected before the failure are still fetched.
                    exception.printStackTrace();
                }
                if (exampleIds.size() > 0) {
                    Iterator<Integer> iterator = exampleIds.iterator();
                    String sql2 = "SELECT id,e,m,p FROM exvc WHERE id MATCH '";
                    while (iterator.hasNext()) {
                        sql2 = sql2 + iterator.next().intValue() + " OR ";
                    }
                    // Ids 3 and 5 build '3 OR 5 OR , and dropping the last four characters and
                    // appending a quote gives '3 OR 5'.
                    sql2 = sql2.substring(0, sql2.length() - 4) + "'";
                    Cursor exampleCursor = repository.database.rawQuery(sql2, null);
                    if (exampleCursor != null && exampleCursor.getCount() > 0) {
                        exampleCursor.moveToFirst();
                        while (!exampleCursor.isAfterLast()) {
                            ExampleEntry example = new ExampleEntry();
                            example.word = exampleCursor.getString(1);
                            example.pinyin = exampleCursor.getString(3);
                            example.content = exampleCursor.getString(2);
                            // Only ids that exist in exvc get an entry, so a missing example is
                            // simply absent from the map.
                            examples.put(exampleCursor.getInt(0), example);
                            exampleCursor.moveToNext();
                        }
                    }
                    exampleCursor.close();
                }
                // Set whenever a row is found, even with no ids, so examples is then an empty map
                // rather than left unset.
                detail.examples = examples;

                cursor.moveToNext();
            }
        }
        cursor.close();
        if (!emitter.isDisposed()) {
            emitter.onSuccess(detail);
        }
    }
}
