/*
 * Holds one vicn word's detail; content stays JSON text, and examples map example ids to their
 * rows.
 */
package app.dict.query.model;

import java.util.HashMap;

/** A vicn word with its content JSON, its notebooks' titles and its examples by id. */
public class VicnDetail {
    public int id;
    public String noteTitles;
    public String content;
    public String note;
    public HashMap<Integer, ExampleEntry> examples;
}
