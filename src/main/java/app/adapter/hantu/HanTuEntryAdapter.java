/*
 * Top level of a three-level nested list for character entries. Each element of a JSON array is an
 * object whose "key" string becomes the row header and whose "means" object feeds a
 * HanTuSectionAdapter in the row's inner RecyclerView. That adapter in turn creates
 * HanTuMeanAdapter lists.
 */
package app.adapter.hantu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HanTuEntryAdapter extends RecyclerView.Adapter {
    public JSONArray entries;

    public class HanTuEntryViewHolder extends RecyclerView.ViewHolder {
        public TextView key;
        public RecyclerView means;

        public HanTuEntryViewHolder(@NonNull View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.tvHanTuC1key);
            means = itemView.findViewById(R.id.rcHanTuC1Means);
        }
    }

    public HanTuEntryAdapter(JSONArray json) {
        this.entries = (json);
    }

    @Override
    public int getItemCount() {
        return entries.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HanTuEntryViewHolder viewHolder = (HanTuEntryViewHolder) holder;
        JSONObject object;
        try {
            // Every bind builds a fresh section adapter, so a recycled row drops the inner list of
            // its previous entry. A missing "key" or "means" raises JSONException, which is
            // printed, and the views not yet set keep their earlier content.
            object = (JSONObject) entries.get(position);
            viewHolder.key.setText(object.getString("key").toUpperCase());
            HanTuSectionAdapter sectionAdapter = new HanTuSectionAdapter(object.getJSONObject("means"));
            viewHolder.means.setAdapter(sectionAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hantu_c1, parent, false);

        HanTuEntryViewHolder hanTuEntryViewHolder = new HanTuEntryViewHolder(view);
        return hanTuEntryViewHolder;
    }
}
