package app.dict.query;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import e.a.n_2;
import e.a.p;
import e.a.u.e.d.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public class WordLookup implements p<ArrayList<ObjectWordGeneral>> {
    public final DictionaryDatabase database;
    public final String query;

    public WordLookup(DictionaryDatabase database, String query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void a(n_2<ArrayList<ObjectWordGeneral>> emitter) {
        ArrayList<ObjectWordGeneral> ltnp = new ArrayList<>();
        ArrayList<ObjectWordGeneral> vicnResults = new ArrayList<>();

        if (!query.equals("")) {
            HashMap<String, String> mapa = (HashMap<String, String>) MainActivity.queryHelper.buildQueries(query, "timchinhxac");
            ltnp.addAll(database.getCnviWords(mapa.get("sql_cnvi")));
            if (ltnp.size() == 0) {
                ltnp.addAll(database.getCnviWords(mapa.get("sql_cnvi_trim")));
                if (ltnp.size() == 0) {
                    ltnp.addAll(database.getExcvWords(mapa.get("sql_excv")));
                    if (ltnp.size() == 0)
                        ltnp.addAll(database.getExcvWords(mapa.get("sql_excv_trim")));
                }
            }
            vicnResults.addAll(database.getVicnWords(mapa.get("sql_vicn")));
            if (vicnResults.size() == 0)
                vicnResults.addAll(database.getExvcWords(mapa.get("sql_exvc")));
            ltnp.addAll(vicnResults);
        }

        a_2.a_3<ArrayList<ObjectWordGeneral>> createEmitter = (a_2.a_3<ArrayList<ObjectWordGeneral>>) emitter;
        if (!createEmitter.g()) {
            createEmitter.a(ltnp);
        }
    }
}
