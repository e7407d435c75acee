/*
 * Performs an exact word lookup as an RxJava Single. It asks MainActivity.queryBuilder for a map
 * of named SQL strings, then tries them in a fixed fallback order and emits one combined list. The
 * first group tries sql_cnvi, sql_cnvi_trim, sql_excv and then sql_excv_trim, stopping at the
 * first that returns rows. The second group tries sql_vicn and then sql_exvc.
 */
package app.dict.query;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class WordLookup implements SingleOnSubscribe<ArrayList<ObjectWordGeneral>> {
    public final DictionaryDatabase database;
    public final String query;

    public WordLookup(DictionaryDatabase database, String query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<ObjectWordGeneral>> emitter) {
        ArrayList<ObjectWordGeneral> ltnp = new ArrayList<>();
        ArrayList<ObjectWordGeneral> vicnResults = new ArrayList<>();

        // An empty query touches no database and emits an empty list.
        if (!query.equals("")) {
            HashMap<String, String> mapa = (HashMap<String, String>) MainActivity.queryBuilder.buildSqlQueries(query, "timchinhxac");
            ltnp.addAll(database.getCnviWords(mapa.get("sql_cnvi")));
            // For example, if sql_cnvi returns 0 rows and sql_cnvi_trim returns 3, those 3 are
            // kept and neither excv query runs.
            if (ltnp.size() == 0) {
                ltnp.addAll(database.getCnviWords(mapa.get("sql_cnvi_trim")));
                if (ltnp.size() == 0) {
                    ltnp.addAll(database.getExcvWords(mapa.get("sql_excv")));
                    if (ltnp.size() == 0)
                        ltnp.addAll(database.getExcvWords(mapa.get("sql_excv_trim")));
                }
            }
            // The second group always runs, whatever the first group found.
            vicnResults.addAll(database.getVicnWords(mapa.get("sql_vicn")));
            if (vicnResults.size() == 0)
                vicnResults.addAll(database.getExvcWords(mapa.get("sql_exvc")));
            // The second group's results are appended after the first group's, which fixes their
            // order in the emitted list.
            ltnp.addAll(vicnResults);
        }

        if (!emitter.isDisposed()) {
            emitter.onSuccess(ltnp);
        }
    }
}
