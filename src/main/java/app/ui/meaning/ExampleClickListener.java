/*
 * Speaks an example entry's content through MainActivity's static speaker on click; the entry is
 * captured at construction and the adapter argument is not stored.
 */
package app.ui.meaning;

import android.view.View;

import app.dict.query.model.ExampleEntry;

import com.jalrovik.bibidict.MainActivity;

public class ExampleClickListener implements View.OnClickListener {
    public final ExampleEntry example;

    public ExampleClickListener(ExampleAdapter exampleAdapter, ExampleEntry e) {
        this.example = e;
    }

    @Override
    public void onClick(View v) {
        MainActivity.speaker.speak(example.content);
    }
}
