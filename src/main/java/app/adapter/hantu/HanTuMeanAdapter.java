/*
 * Innermost list of the character view, created for each dictionary section by
 * HanTuSectionAdapter: each string of a JSON array of meanings becomes one row of linked Chinese
 * text. The array is held by reference and read by position in getItemCount and onBindViewHolder.
 */
package app.adapter.hantu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkChineseTextViewWord;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import org.json.JSONArray;
import org.json.JSONException;

public class HanTuMeanAdapter extends RecyclerView.Adapter {
    public class HanTuMeanViewHolder extends RecyclerView.ViewHolder {
        public LinkChineseTextViewWord meanView;

        public HanTuMeanViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener set below casts the view's context to MainActivity, so these rows must
            // be shown inside that activity.
            meanView = itemView.findViewById(R.id.tvHanTuC3Mean);
            // A tapped character is looked up as the other link views do: its page opens, or zero_search is said.
            meanView.setOnTextLinkClickListener((v, text) -> ((MainActivity) v.getContext()).searchWord(text));
        }
    }

    public JSONArray means;

    public HanTuMeanAdapter(JSONArray json) {
        this.means = json;
    }

    @Override
    public int getItemCount() {
        return means.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HanTuMeanViewHolder viewHolder = (HanTuMeanViewHolder) holder;
        try {
            // Each meaning is shown behind "- ", so "good" becomes "- good".
            viewHolder.meanView.setLinkText("- "+means.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hantu_c3, parent, false);

        HanTuMeanViewHolder hanTuMeanViewHolder = new HanTuMeanViewHolder(view);
        return hanTuMeanViewHolder;
    }
}
