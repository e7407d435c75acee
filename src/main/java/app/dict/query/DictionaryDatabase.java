/*
 * Wraps a bundled SQLite file for a dictionary: the constructor opens the file directly, every
 * query goes through that one handle, and the helper's create and upgrade hooks do nothing.
 * searchWords normalizes the input and asks MainActivity.queryBuilder for SQL strings. It then
 * runs a cascade of the get...Words readers, which turn cursor rows into ObjectWordGeneral items,
 * and falls back to buildMultiQueries and getMultiWords when nothing matches. Notebook rows in
 * list_detail_sotay are keyed by the entry id joined to its table name, and updateNoteAssignment,
 * updateRemember, updateNoteComment and getNoteChecks all rely on that composite key. saveHistory
 * and updateNoteComment keep history_search in step with the entries.
 */
package app.dict.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import app.dict.query.model.MultiQuery;
import app.dict.query.model.NoteTitle;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryDatabase extends SQLiteOpenHelper {
    /**
     * Handle opened in the constructor and used by every query method here; it stays null if
     * opening fails, and each method that touches it then throws NullPointerException.
     */
    public SQLiteDatabase database;
    public final Context context;

    public DictionaryDatabase(Context context) {
        // Registers the helper under data.db at version 1, but no method here calls
        // getWritableDatabase; queries use the separate handle opened below, on the path the
        // platform resolves for the same file name.
        super(context, "data.db", null, 1);
        this.context = context;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath("data.db").getPath(),
                null
            );
        } catch (SQLiteException e) {
            // A failure is only logged, leaving database null.
            e.printStackTrace();
        }
    }

    /**
     * Empty: the schema is never created or migrated here, so every table queried below must
     * already exist in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        // Closes the directly opened handle first, then lets the helper close any connection of
        // its own; the null check covers a constructor whose open failed.
        if(database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Update note information
     */
    public void updateNoteComment(int id, String table, String ghichu) {
        // Writes the same ghichu value into three places so the copies agree: the notebook row is
        // found by its composite key (id 42 with table cnvi gives '42cnvi'), the history row by
        // id_table and name_table, and the row in the named table by its plain id.
        ContentValues values = new ContentValues();
        values.put("ghichu", ghichu);

        // Update in notebook
        database.update("list_detail_sotay",
            values,
            "id MATCH '" + id + table + "'",
            null
        );

        // Update in history
        database.update("history_search",
            values,
            "id_table =" + id + " AND name_table = '" + table + "'",
            null
        );

        // Update in main table
        database.update(table,
            values,
            "id MATCH '" + id + "'",
            null
        );
    }

    /**
     * Writes yeuthich into the grammar table only, matched by the plain numeric id rather than the
     * composite id-plus-table key the notebook methods use.
     */
    public void updateFavorite(int id, int yeuthich) {
        database.execSQL("UPDATE grammar SET " +
            "yeuthich =" + yeuthich + " WHERE id=" + id);
    }

    /**
     * Expects id to already be the composite notebook key, such as '42cnvi', because
     * list_detail_sotay rows are matched on that string.
     */
    public void updateRemember(String id, int remember) {
        database.execSQL("UPDATE list_detail_sotay SET " +
            "remember =" + remember + " WHERE id MATCH '" + id + "'");
    }

    /**
     * Normalizes text at once but defers all database work until subscription, then emits a single
     * list: rows from the first cascade (cnvi, then excv) come first, then rows from the vicn/exvc
     * cascade, with a word-by-word fallback only when both are empty.
     */
    public Single<ArrayList<ObjectWordGeneral>> searchWords(String text) {

        String query = normalizeQuery(text);

        return Single.create(

            new SingleOnSubscribe<ArrayList<ObjectWordGeneral>>() {
                @Override
                public void subscribe(SingleEmitter<ArrayList<ObjectWordGeneral>> emitter) {
                    ArrayList<ObjectWordGeneral> list = new ArrayList<>();
                    ArrayList<ObjectWordGeneral> listVicnWords = new ArrayList<>();
                    // An input that normalizes to an empty string skips every query and emits an
                    // empty list.
                    if (!query.equals("")) {

                        // The builder returns SQL strings keyed by names such as sql_cnvi and
                        // sql_cnvi_trim; each reader below runs no query when given an empty
                        // string.
                        Map<String, String> lists= MainActivity.queryBuilder
                                .buildSqlQueries(query, "timtiento");

                        // Each step of this cascade runs only when every earlier step found
                        // nothing, so at most one of the cnvi, cnvi-trim, excv and excv-trim
                        // queries contributes rows.
                        list.addAll(getCnviWords(lists.get("sql_cnvi")));

                        if(list.size() == 0) {

                            list.addAll(getCnviWords(lists.get("sql_cnvi_trim")));

                            if(list.size() == 0) {

                                list.addAll(getExcvWords(lists.get("sql_excv")));

                                if(list.size() == 0) {

                                    list.addAll(getExcvWords(lists.get("sql_excv_trim")));

                                }

                            }
                        }


                        // Second cascade, independent of the first: vicn always runs, and exvc
                        // only if vicn found nothing; its rows are appended after those of the
                        // first cascade.
                        listVicnWords.addAll(getVicnWords(lists.get("sql_vicn")));

                        if(listVicnWords.size() == 0) {

                            listVicnWords.addAll(getExvcWords(lists.get("sql_exvc")));

                        }

                        list.addAll(listVicnWords);

                        // Nothing found: fall back to matching the input word by word
                        if(list.size() == 0) {

                            // Reached only when both cascades are empty; buildMultiQueries adds a
                            // key only when the input splits into more than one word, so a
                            // one-word miss still ends with an empty list.
                            Map<String, MultiQuery> lists1 = buildMultiQueries(query);

                            ArrayList<ObjectWordGeneral>  listCnviWords = new ArrayList<>();

                            // The cnvi part is added before the vicn part, keeping the same table
                            // order as the cascades above.
                            MultiQuery multiQuery = lists1.get("multi_sql_cnvi");
                            if(multiQuery != null) {
                                if(lists1.containsKey("multi_sql_cnvi")) {
                                    listCnviWords.addAll(getMultiWords(multiQuery, "cnvi"));
                                }
                            }

                            multiQuery = lists1.get("multi_sql_vicn");
                            if(multiQuery != null) {
                                if(lists1.containsKey("multi_sql_vicn")) {
                                    listCnviWords.addAll(getMultiWords(multiQuery, "vicn"));
                                }
                            }

                            list.addAll(listCnviWords);

                        }
                    }

                    // Skips emitting when the subscriber has already disposed, since the queries
                    // may have finished after cancellation.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(list);
                    }
                }
            }
        );
    }

    /**
     * Builds one MATCH query per dictionary that ORs together the single words of the input.
     */
    private Map<String, MultiQuery> buildMultiQueries(String text) {
        SearchIndex builder = MainActivity.queryBuilder;
        HashMap<String, MultiQuery> queries = new HashMap<>();
        MultiQuery cnviQuery = new MultiQuery();
        MultiQuery vicnQuery = new MultiQuery();
        // classifyInput picks the type string handled by the switch; any other value falls to
        // default and returns an empty map, which makes the searchWords fallback add nothing.
        String type = builder.classifyInput(text);
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        // Shared prefix for the cases that match on the pinyin column of cnvi.
        String cnviPinyinSql = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE pinyin MATCH '";

        // Every query drops its trailing " OR " and closes the MATCH expression
        switch (type) {
            case "VI_CODAU": {
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> viWords = builder.splitWordsVietnamese(text);
                // A query is built only for more than one split word. Each word becomes a
                // ^-prefixed term, which in SQLite full-text MATCH anchors it to the first token
                // of the column, so words 'xin' and 'chao' give MATCH '^xin OR ^chao'.
                if (viWords.size() > 1) {
                    String sql = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '";
                    for (String word : viWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    vicnQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    // column is the index of the result column whose value getMultiWords uses to
                    // group rows by input word; here index 1 is word.
                    vicnQuery.column = 1;
                    vicnQuery.words = viWords;
                    queries.put("multi_sql_vicn", vicnQuery);
                }
                break;
            }
            case "VI_PINYIN_CODAU_KOSPACE":
            // These types build a pinyin query on cnvi and a word query on vicn from two separate
            // splits of the same text; either is skipped when its split yields a single word.
            case "VI_PINYIN_CODAU_COSPACE": {
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> pinyinWords = builder.splitWordsDefault(text);
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> viWords = builder.splitWordsVietnamese(text);
                if (pinyinWords.size() > 1) {
                    String sql = cnviPinyinSql;
                    for (String word : pinyinWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    cnviQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    // Index 2 is pinyin in this SELECT, so rows are grouped by their pinyin value.
                    cnviQuery.column = 2;
                    cnviQuery.words = pinyinWords;
                    queries.put("multi_sql_cnvi", cnviQuery);
                }
                if (viWords.size() > 1) {
                    String sql = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '";
                    for (String word : viWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    vicnQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    vicnQuery.column = 1;
                    vicnQuery.words = viWords;
                    queries.put("multi_sql_vicn", vicnQuery);
                }
                break;
            }
            case "PINYIN_CODAU_KOSPACE":
            case "PINYIN_CODAU_COSPACE": {
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> pinyinWords = builder.splitWordsDefault(text);
                if (pinyinWords.size() > 1) {
                    String sql = cnviPinyinSql;
                    for (String word : pinyinWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    cnviQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    cnviQuery.column = 2;
                    cnviQuery.words = pinyinWords;
                    queries.put("multi_sql_cnvi", cnviQuery);
                }
                break;
            }
            case "CN_KOSPACE": {
                // segmentWithJieba supplies the words here, and they are matched against the word
                // column, index 1.
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> cnWords = builder.segmentWithJieba(text);
                if (cnWords.size() > 1) {
                    String sql = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE word MATCH '";
                    for (String word : cnWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    cnviQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    cnviQuery.column = 1;
                    cnviQuery.words = cnWords;
                    queries.put("multi_sql_cnvi", cnviQuery);
                }
                break;
            }
            case "CN_COSPACE": {
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> cnWords = builder.segmentWithJieba(text);
                if (cnWords.size() > 1) {
                    String sql = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE word MATCH '";
                    for (String word : cnWords.keySet()) {
                        // Whitespace is removed from each segment before it goes into the MATCH
                        // expression.
                        sql = sql + "^" + word.replaceAll("\\s", "") + " OR ";
                    }
                    cnviQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    cnviQuery.column = 1;
                    cnviQuery.words = cnWords;
                    queries.put("multi_sql_cnvi", cnviQuery);
                }
                break;
            }
            case "VI_PINYIN_KODAU_KOSPACE": {
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> pinyinWords = builder.splitWordsDefault(text);
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> viWords = builder.splitWordsVietnamese(text);
                if (pinyinWords.size() > 1) {
                    // These queries match on phonetic, appended as the last selected column, so
                    // column is 5 for cnvi and 4 for vicn; getMultiWords reads the other fields by
                    // fixed index and ignores the extra one.
                    String sql = "SELECT id,word,pinyin,content,ghichu,phonetic FROM cnvi WHERE phonetic MATCH '";
                    for (String word : pinyinWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    cnviQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    cnviQuery.column = 5;
                    cnviQuery.words = pinyinWords;
                    queries.put("multi_sql_cnvi", cnviQuery);
                }
                if (viWords.size() > 1) {
                    String sql = "SELECT id,word,content,ghichu,phonetic FROM vicn WHERE phonetic MATCH '";
                    for (String word : viWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    vicnQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    vicnQuery.column = 4;
                    vicnQuery.words = viWords;
                    queries.put("multi_sql_vicn", vicnQuery);
                }
                break;
            }
            case "VI_PINYIN_KODAU_COSPACE": {
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> pinyinWords = builder.splitWordsDefault(text);
                LinkedHashMap<String, ArrayList<ObjectWordGeneral>> viWords = builder.splitWordsVietnamese(text);
                if (pinyinWords.size() > 1) {
                    String sql = "SELECT id,word,pinyin,content,ghichu,phonetic FROM cnvi WHERE phonetic MATCH '";
                    for (String word : pinyinWords.keySet()) {
                        // Whitespace inside each pinyin word is dropped before it enters the MATCH
                        // expression; the vicn words below are used as they are.
                        sql = sql + "^" + word.replaceAll("\\s", "") + " OR ";
                    }
                    cnviQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    cnviQuery.column = 5;
                    cnviQuery.words = pinyinWords;
                    queries.put("multi_sql_cnvi", cnviQuery);
                }
                if (viWords.size() > 1) {
                    String sql = "SELECT id,word,content,ghichu,phonetic FROM vicn WHERE phonetic MATCH '";
                    for (String word : viWords.keySet()) {
                        sql = sql + "^" + word + " OR ";
                    }
                    vicnQuery.sql = sql.substring(0, sql.length() - 4) + "'";
                    vicnQuery.column = 4;
                    vicnQuery.words = viWords;
                    queries.put("multi_sql_vicn", vicnQuery);
                }
                break;
            }
            default:
                break;
        }
        return queries;
    }

    /**
     * Orders the fallback rows by input word rather than by database order: each row is appended
     * to the list stored under its grouping column's value in multiQuery.words, and rows whose
     * value is no key are dropped. Those lists are filled in place, so a second call with the same
     * MultiQuery would append the rows again.
     */
    private ArrayList<ObjectWordGeneral> getMultiWords(MultiQuery multiQuery, String table) {

        ArrayList<ObjectWordGeneral> list = new ArrayList<>();

        LinkedHashMap<String, ArrayList<ObjectWordGeneral>> result = multiQuery.words;

        int column = multiQuery.column;

        Cursor cursor = database.rawQuery(multiQuery.sql, null);

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                ObjectWordGeneral object = new ObjectWordGeneral();
                object.table = table;
                object.id = cursor.getInt(0);
                object.w = cursor.getString(1);
                // cnvi rows carry an extra column at index 2 ahead of the content, so the
                // remaining fields sit one index later than for vicn.
                if (table.equals("cnvi")) {
                    object.p = cursor.getString(2);
                    object.m = formatMeanings(cursor.getString(3));
                    object.ghichu = cursor.getString(4);
                } else {
                    object.m = formatMeanings(cursor.getString(2));
                    object.ghichu = cursor.getString(3);
                }
                // Example: with keys 'ni' and 'hao' and column 2, a row whose pinyin is 'hao'
                // joins the 'hao' list, while a row whose pinyin is 'nihao' matches no key and is
                // discarded.
                String key = cursor.getString(column);
                if(result.containsKey(key)) {
                    ArrayList<ObjectWordGeneral> list1 = result.get(key);
                    list1.add(object);
                    result.put(key, list1);
                }
                cursor.moveToNext();
            }
        }

        // Flattens the groups in the map's insertion order, so results follow the order of the
        // words in the input; empty groups add nothing.
        Iterator<ArrayList<ObjectWordGeneral>> iterator = result.values().iterator();

        while(iterator.hasNext()) {
            ArrayList<ObjectWordGeneral> list1 = iterator.next();
            if(list1.size() > 0) {
                for (ObjectWordGeneral object : list1) {
                    list.add(object);
                }
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Reads five columns in the order id, word, pinyin, content, ghichu, the layout the cnvi
     * SELECTs in buildMultiQueries use; content is JSON flattened by formatMeanings.
     */
    public ArrayList<ObjectWordGeneral> getCnviWords(String sql) {
        ArrayList<ObjectWordGeneral> list = new ArrayList<>();

        if (!sql.equals("")) {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    ObjectWordGeneral object = new ObjectWordGeneral();
                    object.table = "cnvi";
                    object.id = cursor.getInt(0);
                    object.w = cursor.getString(1);
                    object.p = cursor.getString(2);
                    object.m = formatMeanings(cursor.getString(3));
                    object.ghichu = cursor.getString(4);
                    list.add(object);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Reads index 2 into m and index 3 into p as plain strings, the reverse of the cnvi reader and
     * without formatMeanings, so content comes back exactly as stored.
     */
    public ArrayList<ObjectWordGeneral> getExcvWords(String sql) {
        ArrayList<ObjectWordGeneral> list = new ArrayList<>();

        if (!sql.equals("")) {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    ObjectWordGeneral object = new ObjectWordGeneral();
                    object.table = "excv";
                    object.id = cursor.getInt(0);
                    object.w = cursor.getString(1);
                    object.m = cursor.getString(2);
                    object.p = cursor.getString(3);
                    object.ghichu = cursor.getString(4);
                    list.add(object);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Same column layout and handling as getExcvWords; only the table tag differs, and that tag
     * later forms the notebook and history keys.
     */
    public ArrayList<ObjectWordGeneral> getExvcWords(String sql) {
        ArrayList<ObjectWordGeneral> list = new ArrayList<>();

        if (!sql.equals("")) {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    ObjectWordGeneral object = new ObjectWordGeneral();
                    object.table = "exvc";
                    object.id = cursor.getInt(0);
                    object.w = cursor.getString(1);
                    object.m = cursor.getString(2);
                    object.p = cursor.getString(3);
                    object.ghichu = cursor.getString(4);
                    list.add(object);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Four columns with no pinyin: index 2 is JSON content passed through formatMeanings and index
     * 3 is ghichu, so p stays unset.
     */
    public ArrayList<ObjectWordGeneral> getVicnWords(String sql) {
        ArrayList<ObjectWordGeneral> list = new ArrayList<>();

        if (!sql.equals("")) {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    ObjectWordGeneral object = new ObjectWordGeneral();
                    object.table = "vicn";
                    object.id = cursor.getInt(0);
                    object.w = cursor.getString(1);
                    object.m = formatMeanings(cursor.getString(2));
                    object.ghichu = cursor.getString(3);
                    list.add(object);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Sets one entry's notebook membership to list, a space-separated string of notebook ids such
     * as '3 7' as getNoteChecks reads it back. An existing row gets the new list, or is deleted
     * when list is empty; a missing row is inserted only for a non-empty list, so an empty list
     * for an entry in no notebook does nothing.
     */
    public void updateNoteAssignment(ObjectWordGeneral object, String list) {
        // Check if entry exists
        String selectQueryCheckExist ="SELECT id_sotay FROM list_detail_sotay WHERE id MATCH '"+object.id+object.table+"'";
        Cursor cursor = database.rawQuery(selectQueryCheckExist, null);
        if (cursor != null) {
            ContentValues values = new ContentValues();

            if (cursor.getCount() > 0) {
                // Update or delete existing entry
                if (!list.equals("")) {
                    values.put("id_sotay", list);
                    database.update("list_detail_sotay", values,
                        "id MATCH '" + object.id + object.table + "'", null);
                } else {
                    String deleteQuery = "DELETE FROM list_detail_sotay WHERE id MATCH '" + object.id + object.table + "'";
                    database.execSQL(deleteQuery);
                }
            }
            else if(!list.equals(""))
            {
                // The composite key joins the numeric id and the table name, for example 42 and
                // 'cnvi' give '42cnvi', the string every MATCH lookup on list_detail_sotay uses.
                values.put("id", object.id + object.table);
                values.put("id_sotay", list);
                values.put("w", object.w);
                values.put("p", object.p);
                values.put("m", object.m);
                values.put("ghichu", object.ghichu);
                // New notebook rows always start with remember set to '0'; updateRemember changes
                // it afterwards.
                values.put("remember", "0");

                database.insert("list_detail_sotay", null, values);
            }
        }

        cursor.close();
    }

    /**
     * History rows are never inserted here: an entry already present gets only a fresh timestamp
     * and ghichu, and any other entry overwrites the row(s) holding the smallest timestamp, so
     * history_search keeps its row count.
     */
    public void saveHistory(ObjectWordGeneral object) {
        String selectQueryCheckExist ="SELECT id FROM history_search WHERE id_table =" + object.id + " AND name_table ='" + object.table + "'" ;
        Cursor cursor = database.rawQuery(selectQueryCheckExist, null);
        if (cursor != null) {

            ContentValues values = new ContentValues();

            if (cursor.getCount() > 0) {

                // A fresh timestamp makes this entry the newest, so it becomes the last candidate
                // for the overwrite branch below.
                values.put("timestamp", System.currentTimeMillis());
                values.put("ghichu", object.ghichu);
                database.update("history_search", values,
                    "id_table  = ? AND name_table  = ?",
                    new String[]{String.valueOf(object.id), object.table});

            } else {

                // Overwrite the oldest history entry
                values.put("id_table", object.id);
                values.put("name_table", object.table);
                values.put("timestamp", System.currentTimeMillis());
                values.put("word", object.w);
                values.put("pinyin", object.p);
                values.put("meaning", object.m);
                values.put("ghichu", object.ghichu);

                // On an empty table min(timestamp) is NULL and the comparison matches no row, so
                // nothing is stored; when several rows tie on the oldest timestamp, all of them
                // are overwritten.
                database.update("history_search", values,
                    "timestamp = (SELECT min(timestamp) FROM history_search)", null);
            }
        }

        cursor.close();
    }

    /**
     * Flattens a JSON array of groups, each with a 'means' array of objects holding a 'mean'
     * string, into one line numbered across groups:
     * [{"means":[{"mean":"a"},{"mean":"b"}]},{"means":[{"mean":"c"}]}] gives '1.a  2.b  3.c  '
     * with two trailing spaces. On malformed JSON the error is logged and the text built so far is
     * returned, so input that is no JSON array yields an empty string.
     */
    public String formatMeanings(String m) {
        String s = "";
        try {
            JSONArray meansArray = new JSONArray(m);
            int j = 1;
            for (int i = 0; i < meansArray.length(); i++) {
                JSONObject jsonObject = meansArray.getJSONObject(i);
                JSONArray meanArray = jsonObject.getJSONArray("means");
                for (int k = 0; k < meanArray.length(); k++) {
                    JSONObject meanObject = meanArray.getJSONObject(k);
                    s = s + j + "." + meanObject.getString("mean") + "  ";
                    j++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Lists every notebook, highest id first, and marks those whose id occurs in the entry's
     * id_sotay string: '2 5' checks notebooks 2 and 5, and ids with no matching notebook are
     * ignored. Each token must parse as an integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    public ArrayList<NoteTitle> getNoteChecks(int id, String table) {
        ArrayList<NoteTitle> list = new ArrayList<>();

        // Lấy tất cả sổ tay đang có
        Cursor cursor = database.rawQuery("SELECT * FROM list_title_sotay ORDER BY id DESC", null );
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                NoteTitle object = new NoteTitle();
                // SELECT * is read by position, so this relies on list_title_sotay holding id,
                // title and type as its first three columns.
                object.id = cursor.getInt(0);
                object.title = cursor.getString(1);
                object.type = cursor.getInt(2);
                object.checked = false;
                list.add(object);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Đánh dấu note đã install

        String selectQuery = "SELECT id_sotay FROM list_detail_sotay WHERE id MATCH '"+id+table+"'";
        Cursor cursor1 = database.rawQuery(selectQuery, null );

        if (cursor1 != null && cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            while ( !cursor1.isAfterLast()) {
                String s = cursor1.getString(0);
                String[] ids = s.split(" ");
                for (String id_sotay : ids) {
                    for (int n = 0; n < list.size(); n++) {
                        if (list.get(n).id == Integer.valueOf(id_sotay)) {
                            list.get(n).checked = true;
                        }
                    }
                }
                cursor1.moveToNext();
            }
        }
        cursor1.close();
        return list;
    }

    /**
     * Joins the checked titles in getNoteChecks order with ' / ' and trims the final separator:
     * titles 'A' and 'B' give 'A / B', and no checked notebook gives an empty string.
     */
    public String getNoteTitles(int id, String table) {
        String titles = "";

        ArrayList<NoteTitle> list = getNoteChecks(id, table);

        for (NoteTitle obj : list) {
            if (obj.checked) {
                titles = titles + obj.title + " / ";
            }
        }

        if (!titles.equals("")) {
            titles = titles.substring(0, titles.length() - 3);
        }

        return titles;
    }

    /**
     * Turns each listed punctuation character into a space, collapses runs of spaces and trims: '
     * a--b, c ' becomes ' a  b  c ', then ' a b c ', then 'a b c'. Only the space character is
     * collapsed, so tabs inside the text pass through unchanged.
     */
    public String normalizeQuery(String text) {
        String s = text;
        // Replacing the apostrophe also keeps the input from closing the single-quoted MATCH
        // strings that buildMultiQueries builds from it.
        s = s.replaceAll("[`~!@#$%^&*()_|+\\-=?;:'\",.<>\\{\\}\\[\\]\\\\\\/]", " ");
        s = s.replaceAll(" +", " ");
        return s.trim();
    }
}
