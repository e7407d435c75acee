/*
 * Holds one grammar point as read; contents and examples stay JSON text, and the reader parses
 * them.
 */
package app.dict.query.model;

/** A grammar point; contents and examples are JSON arrays of strings, favorite is 1 or 0. */
public class GrammarItem {
    public int id;
    public String title;
    public String level;
    public String useFor;
    public String contents;
    public String examples;
    public int favorite;
}
