/*
 * Plain holder for one cnvi word's detail page, filled field by field by the query code and read
 * as it is, with no checks or defaults.
 */
package app.dict.query.model;

import java.util.HashMap;

/** A cnvi word with its JSON columns as stored, its notebooks' titles and its examples by id. */
public class CnviDetail {
    public int id;
    public String noteTitles;
    public String word;
    public String pinyin;
    public String compound;
    public String kind;
    public String measure;
    public String snym;
    public String content;
    public String note;
    /**
     * Keyed by example id, so each example sentence appears once.
     */
    public HashMap<Integer, ExampleEntry> examples;
}
