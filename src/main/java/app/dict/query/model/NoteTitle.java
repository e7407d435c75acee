/*
 * Holds one notebook row; checked describes only the word being shown, so a list of these answers
 * for one word.
 */
package app.dict.query.model;

/** A notebook (list_title_sotay row): id, title, type (1 = locked), and whether the word at hand is in it. */
public class NoteTitle {
    public int id;
    public String title;
    public int type;
    public boolean checked;
}
