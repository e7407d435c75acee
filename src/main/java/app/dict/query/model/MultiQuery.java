/*
 * Holds one multi-word search: the shared SQL, the column index, and per-word results that keep
 * the order in which the words were put in.
 */
package app.dict.query.model;

import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A word-by-word MATCH query, the index of the column holding the split word, and the rows found per word. */
public class MultiQuery {
    public String sql;
    public int column;
    public LinkedHashMap<String, ArrayList<ObjectWordGeneral>> words;
}
