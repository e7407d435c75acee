/*
 * Holds one notebook row; id joins the word id and the table name, as in "4cnvi".
 */
package app.dict.query.model;

/** A word in a notebook (list_detail_sotay row): id is "<wordId><table>", remember is 1 or 0. */
public class NoteEntry {
    public String id;
    public String word;
    public String reading;
    public String meaning;
    public String note;
    public int remember;
}
