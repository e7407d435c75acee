/*
 * Click listener for a grammar example's speech button that speaks the holder's Chinese text
 * through MainActivity.speaker after removing all whitespace, so "你 好" is spoken as "你好".
 */
package app.adapter.grammar;

import android.view.View;

import com.jalrovik.bibidict.MainActivity;

public class CopyOnClickListener implements View.OnClickListener {
    public final GrammarExampleAdapter.GrammarExampleViewHolder holder;

    public CopyOnClickListener(GrammarExampleAdapter adapter, GrammarExampleAdapter.GrammarExampleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MainActivity.speaker.speak(holder.chinese.getText().toString().replaceAll("\\s", ""));
    }
}
