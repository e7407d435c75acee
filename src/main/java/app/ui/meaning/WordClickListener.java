/*
 * Speaks a fixed word through MainActivity's static speaker when clicked; the adapter argument is
 * not stored.
 */
package app.ui.meaning;

import android.view.View;

import com.jalrovik.bibidict.MainActivity;

public class WordClickListener implements View.OnClickListener {
    public final String word;

    public WordClickListener(MeanAdapter meanAdapter, String word) {
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        MainActivity.speaker.speak(word);
    }
}
