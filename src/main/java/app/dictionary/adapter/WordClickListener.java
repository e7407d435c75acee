/*
 * Speaks an example's word aloud when its speech button is clicked, using the speaker held in a
 * static field on MainActivity.
 */
package app.dictionary.adapter;

import android.view.View;

import app.dict.query.model.ExampleEntry;

import com.jalrovik.bibidict.MainActivity;

public class WordClickListener implements View.OnClickListener {

    public final ExampleEntry word;
    public WordClickListener(ExampleAdapter example, ExampleEntry word){
        this.word = word;
    }
    @Override
    public void onClick(View v) {
        MainActivity.speaker.speak(word.word);
    }

}
