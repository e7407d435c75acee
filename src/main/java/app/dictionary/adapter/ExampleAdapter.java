/*
 * Shows the examples under one meaning as a list, where each row has a word, its pinyin, its
 * content and a speech button. The rows come from a JSON array of integer keys, each looked up in
 * a map that every level of the meaning list shares. Each example is stored once, and the array
 * only says which examples to show and in what order.
 */
package app.dictionary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.SqlStrings;

import app.dict.query.model.ExampleEntry;

import com.jalrovik.bibidict.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ExampleAdapter extends RecyclerView.Adapter {
    /**
     * Lookup from example key to entry. SectionAdapter passes this map through MeaningAdapter to
     * here without changing it.
     */
    public Map<Integer, ExampleEntry> words;

    public JSONArray indexes;

    public ExampleAdapter(JSONArray indexes, Map<Integer, ExampleEntry> words) {
        this.indexes = indexes;
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = SqlStrings.inflate(parent, R.layout.item_row_means_c3_cnvi, parent, false);
        return new ExampleHolder(view);
    }

    public class ExampleHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView pinyinText;
        public TextView contentText;
        public Button speechButton;

        public ExampleHolder(View itemView) {
            super(itemView);
            wordText = (TextView) itemView.findViewById(R.id.itemTvWordEx);
            pinyinText = (TextView) itemView.findViewById(R.id.itemTvPinYinEx);
            contentText = (TextView) itemView.findViewById(R.id.itemTvContentEx);
            speechButton = (Button) itemView.findViewById(R.id.btn_speech_example);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ExampleHolder holder = (ExampleHolder) viewHolder;

        try {
            // The position picks a key, not an entry. With indexes [7, 3], row 0 shows entry 7 and
            // row 1 shows entry 3. If the element can't be read as an int, the catch leaves
            // whatever the recycled holder showed before.
            final int index = indexes.getInt(position);
            // A key with no entry gives null. The row is then cleared of what a recycled holder
            // showed, including its click listener.
            final ExampleEntry json = words.get(index);

            if(json != null){
                holder.wordText.setText(json.word);
                holder.pinyinText.setText(json.pinyin);
                holder.contentText.setText(json.content);
                holder.speechButton.setOnClickListener(new WordClickListener(ExampleAdapter.this, json));
            }
            else {
                holder.wordText.setText("");
                holder.pinyinText.setText("");
                holder.contentText.setText("");
                holder.speechButton.setOnClickListener(null);
            }
        }

        catch (JSONException e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        return indexes.length();
    }
}
