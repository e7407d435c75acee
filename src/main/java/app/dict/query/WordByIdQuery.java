/*
 * Builds a WordItem holding only the note titles for one word id and emits it through an RxJava
 * Single; no other field is filled here.
 */
package app.dict.query;

import app.dict.query.model.WordItem;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class WordByIdQuery implements SingleOnSubscribe<WordItem> {

    public final DictionaryDatabase repository;

    public final int wordId;

    public final String word;

    public WordByIdQuery(DictionaryDatabase repository, int wordId, String word) {
        this.repository = repository;
        this.wordId = wordId;
        this.word = word;
    }

    @Override
    public void subscribe(SingleEmitter<WordItem> emitter) {
        WordItem item = new WordItem();
        // The word field is passed where the detail queries pass a table name such as "cnvi".
        item.noteTitles = repository.getNoteTitles(wordId, word);

        if (!emitter.isDisposed()) {
            emitter.onSuccess(item);
        }
    }
}
