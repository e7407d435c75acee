/*
 * Fills a nested RecyclerView with example sentences for one meaning. It gets a JSON array of
 * integer example ids plus a map from id to example entry, shared with the parent adapters. Each
 * row looks up its entry by position's id and shows word, pinyin and content, with a speech button
 * for that entry. The row count is the id array's length, so every id takes a row whether or not
 * the map holds it.
 */
package app.ui.meaning;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dict.query.model.ExampleEntry;

import util.SqlStrings;

import com.jalrovik.bibidict.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {

    public JSONArray exampleIds;
    public Map<Integer, ExampleEntry> exampleMap;

    public ExampleAdapter(JSONArray exampleIds, Map<Integer, ExampleEntry> mExampleMap) {
        this.exampleIds = exampleIds;
        this.exampleMap = mExampleMap;
    }

    @Override
    public ExampleAdapter.ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the example row layout without attaching it, since RecyclerView attaches rows
        // itself.
        final View v = SqlStrings.inflate(parent, R.layout.item_row_means_c3_vicn, parent, false);
        return new ExampleAdapter.ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleAdapter.ExampleViewHolder holder, int position) {
        try {
            // getInt throws JSONException when the element can't be read as an int; the catch
            // below only prints it.
            int exampleId = exampleIds.getInt(position);
            ExampleEntry e = exampleMap.get(exampleId);
            // Ids absent from the map are passed over without error.
            if (e != null) {
                holder.wordText.setText(e.word);
                holder.pinyinText.setText(e.pinyin);
                holder.contentText.setText(e.content);
                // A new listener per bind captures this entry, so a recycled row's button speaks
                // the entry it now shows.
                holder.speechButton.setOnClickListener(new ExampleClickListener(this, e));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's four child views once per inflated row so binds only set values.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView pinyinText;
        public TextView contentText;
        public Button speechButton;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.itemTvWordExVICN);
            pinyinText = itemView.findViewById(R.id.itemTvPinYinExVICN);
            contentText = itemView.findViewById(R.id.itemTvContentExVICN);
            speechButton = itemView.findViewById(R.id.btn_speech_examplexvc);
        }
    }

    @Override
    public int getItemCount() {
        return this.exampleIds.length();
    }
}
