/*
 * Loads one entry of the cnvi table by id and emits it as a single CnviDetail through an RxJava
 * Single. The row fills the detail's text fields, and note titles come from the repository. The
 * content JSON is then walked for example ids, and one full-text query against excv turns them
 * into a map of ExampleEntry keyed by example id. Both cursors are read to the end and closed
 * before the result is emitted.
 */
package app.dict.query;

import android.database.Cursor;

import app.dict.query.model.CnviDetail;
import app.dict.query.model.ExampleEntry;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CnviDetailQuery implements SingleOnSubscribe<CnviDetail> {

    public final DictionaryDatabase repository;

    public final int wordId;

    public CnviDetailQuery(DictionaryDatabase repository, int wordId) {
        this.repository = repository;
        this.wordId = wordId;
    }

    @Override
    public void subscribe(SingleEmitter<CnviDetail> emitter) {
        // Created before the query, so an id with no matching row still emits a detail, with none
        // of its fields set here.
        CnviDetail detail = new CnviDetail();
        // The id is written straight into a full-text MATCH term. LIMIT 1 means the row loop below
        // runs at most once.
        String sql = new StringBuilder()
                .append("SELECT id,word,pinyin,compound,kind,measure,snym,content,ghichu FROM cnvi WHERE id MATCH '")
                .append(wordId)
                .append("' LIMIT 1").toString();
        Cursor cursor = repository.database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                detail.id = cursor.getInt(0);
                // Note titles are looked up under the table name "cnvi"; the same repository call
                // takes "vicn" for the other direction.
                detail.noteTitles = repository.getNoteTitles(cursor.getInt(0), "cnvi");
                detail.word = cursor.getString(1);
                detail.pinyin = cursor.getString(2);
                detail.compound = cursor.getString(3);
                detail.kind = cursor.getString(4);
                detail.measure = cursor.getString(5);
                detail.snym = cursor.getString(6);
                detail.content = cursor.getString(7);
                detail.note = cursor.getString(8);

                // collect the example ids referenced by every meaning in the content JSON
                HashMap<Integer, ExampleEntry> examples = new HashMap<>();
                // A list, not a set, so ids keep the order they first appear in, and contains()
                // drops repeats.
                ArrayList<Integer> exampleIds = new ArrayList<>();
                try {
                    // content must be a JSON array of objects, each with a means array whose
                    // objects each hold an examples array of integers; any other shape throws
                    // JSONException.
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
                    // A parse failure is only logged. Ids gathered before it are still queried,
                    // and with none the examples map stays empty.
                    exception.printStackTrace();
                }
                if (exampleIds.size() > 0) {
                    Iterator<Integer> iterator = exampleIds.iterator();
                    String sql2 = "SELECT id,e,m,p FROM excv WHERE id MATCH '";
                    while (iterator.hasNext()) {
                        // Each id is followed by " OR ", so ids 12 and 7 build the text MATCH '12
                        // OR 7 OR .
                        sql2 = sql2 + iterator.next().intValue() + " OR ";
                    }
                    // Cutting the last four characters drops the trailing " OR ", and the quote is
                    // then closed, giving '12 OR 7'.
                    sql2 = sql2.substring(0, sql2.length() - 4) + "'";
                    Cursor exampleCursor = repository.database.rawQuery(sql2, null);
                    if (exampleCursor != null && exampleCursor.getCount() > 0) {
                        exampleCursor.moveToFirst();
                        while (!exampleCursor.isAfterLast()) {
                            ExampleEntry example = new ExampleEntry();
                            example.word = exampleCursor.getString(1);
                            example.pinyin = exampleCursor.getString(3);
                            example.content = exampleCursor.getString(2);
                            // Keyed by example id so that callers can look up the ids found in
                            // content; an id with no excv row simply has no entry.
                            examples.put(exampleCursor.getInt(0), example);
                            exampleCursor.moveToNext();
                        }
                    }
                    exampleCursor.close();
                }
                detail.examples = examples;

                cursor.moveToNext();
            }
        }
        cursor.close();
        // If the subscriber has gone away, the detail is dropped without being emitted.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(detail);
        }
    }
}
