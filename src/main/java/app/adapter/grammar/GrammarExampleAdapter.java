/*
 * Shows grammar examples from a JSON array in a RecyclerView, one row per string, each row holding
 * a Chinese sentence, its pinyin, its meaning and a speech button. onBindViewHolder splits each
 * string into these three lines, renders each as HTML, and attaches a CopyOnClickListener bound to
 * the row's holder.
 */
package app.adapter.grammar;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.R;

import org.json.JSONArray;
import org.json.JSONException;

public class GrammarExampleAdapter extends RecyclerView.Adapter {

    public class GrammarExampleViewHolder extends RecyclerView.ViewHolder {
        public Button speechButton;
        public TextView chinese, pinyin, mean;

        public GrammarExampleViewHolder(@NonNull View itemView) {
            super(itemView);
            speechButton = itemView.findViewById(R.id.itemExSpeechGrammar);
            chinese = itemView.findViewById(R.id.itemExChineseGrammar);
            pinyin = itemView.findViewById(R.id.itemExPinYinGrammar);
            mean = itemView.findViewById(R.id.itemExMeanGrammar);
        }
    }

    public JSONArray examples;

    public GrammarExampleAdapter(String json) {
        try {
            this.examples = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.examples.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrammarExampleViewHolder viewHolder = (GrammarExampleViewHolder) holder;
        try {
            // Each string must hold at least three lines. A run of \r and \n counts as one break,
            // so "我很好\r\n\r\nwǒ hěn hǎo\nI am fine" gives exactly three parts, and any lines past
            // the third are ignored. With fewer than three lines, index 1 or 2 throws
            // ArrayIndexOutOfBoundsException, which is not a JSONException.
            String[] sentence = examples.getString(position).split("[\\r\\n]+");

            // The flagged fromHtml overload needs API 24; earlier versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.chinese.setText(Html.fromHtml(sentence[0], Html.FROM_HTML_MODE_COMPACT));
                viewHolder.pinyin.setText(Html.fromHtml(sentence[1], Html.FROM_HTML_MODE_COMPACT));
                viewHolder.mean.setText(Html.fromHtml(sentence[2], Html.FROM_HTML_MODE_COMPACT));
            } else {
                viewHolder.chinese.setText(Html.fromHtml(sentence[0]));
                viewHolder.pinyin.setText(Html.fromHtml(sentence[1]));
                viewHolder.mean.setText(Html.fromHtml(sentence[2]));
            }

            // A new listener is made on each bind and captures this holder, whose chinese view is
            // read when the button is pressed.
            viewHolder.speechButton.setOnClickListener(new CopyOnClickListener(GrammarExampleAdapter.this, viewHolder));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_example_grammar, parent, false);

        GrammarExampleViewHolder viewHolder = new GrammarExampleViewHolder(view);
        return viewHolder;
    }
}
