/*
 * Plain holder of one example row; its fields stay null until assigned.
 */
package app.dict.query.model;

/** An example sentence (excv/exvc row): the sentence, its pinyin and its translation. */
public class ExampleEntry {
    public String word;
    public String pinyin;
    public String content;
}
