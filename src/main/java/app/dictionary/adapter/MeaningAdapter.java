/*
 * Shows the meanings inside one part-of-speech section, each as a numbered line followed by its
 * own nested list of examples. Each element of the means array is a JSON object. Its "mean" text
 * is shown, and its "examples" array, together with the shared entries map, feeds a new
 * ExampleAdapter on every bind.
 */
package app.dictionary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.SqlStrings;

import app.dict.query.model.ExampleEntry;

import com.jalrovik.bibidict.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeaningAdapter extends RecyclerView.Adapter {
    public Map<Integer, ExampleEntry> entries;

    public JSONArray means;


    public MeaningAdapter(JSONArray means, Map<Integer, ExampleEntry> entries) {
        this.means = means;
        this.entries = entries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = SqlStrings.inflate(parent, R.layout.item_row_means_c2_cnvi, parent, false);
        return new MeaningHolder(view);
    }

    public class MeaningHolder extends RecyclerView.ViewHolder {
        public TextView meanText;
        public RecyclerView examplesList;

        public MeaningHolder(View itemView) {
            super(itemView);
            meanText = (TextView) itemView.findViewById(R.id.itemTvMean);
            examplesList = (RecyclerView) itemView.findViewById(R.id.childRecyclerViewExamples);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final MeaningHolder holder = (MeaningHolder) viewHolder;
        try {
            // If the element lacks "mean" or "examples", the exception skips the rest of the bind.
            // The recycled row then keeps its previous text or child list.
            final JSONObject json = (JSONObject) means.get(position);

            // Numbering starts at 1, so position 0 shows as "1. " followed by the meaning.
            holder.meanText.setText((position + 1) + ". " + json.getString("mean"));

            final ExampleAdapter childAdapter = new ExampleAdapter(json.getJSONArray("examples"), entries); //The third level of data source
            holder.examplesList.setAdapter(childAdapter);


        }

        catch (JSONException e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        return means.length();
    }
}
