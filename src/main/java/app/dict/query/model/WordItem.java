/*
 * Holds a single field: the notebook titles, joined into one string.
 */
package app.dict.query.model;

/** The notebook titles of an excv/exvc word. */
public class WordItem {
    public String noteTitles;
}
