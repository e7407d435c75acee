package app.dict.query;

import app.dict.query.model.WordItem;

import e.a.n_2;
import e.a.p;

/**
 * Emits a WordItem that carries only note titles. No dictionary row is read.
 */
public class WordByIdQuery implements p<WordItem> {

    public final DictionaryDatabase repository;

    public final int wordId;

    public final String word;

    public WordByIdQuery(DictionaryDatabase repository, int wordId, String word) {
        this.repository = repository;
        this.wordId = wordId;
        this.word = word;
    }

    @Override
    public void a(n_2<WordItem> emitter) {
        WordItem item = new WordItem();
        // Here word is passed where the detail queries pass a table name.
        item.noteTitles = repository.getNoteTitles(wordId, word);

        if (!emitter.g()) {
            emitter.a(item);
        }
    }
}
