/*
 * Middle level of the character view: for one entry's "means" object, it shows one titled row per
 * known dictionary code, each row holding an inner HanTuMeanAdapter list. typeCodes and labels are
 * parallel arrays. The constructor shrinks both to the codes present and copies just those keys
 * into sections, so getItemCount and onBindViewHolder index all three by the same position.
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

import java.util.ArrayList;

public class HanTuSectionAdapter extends RecyclerView.Adapter {
    /**
     * Each instance gets its own arrays from these initializers, so the constructor's reassignment
     * affects no other adapter; index i of typeCodes goes with index i of labels.
     */
    public String[] typeCodes = {"tdpt", "tdtd", "tdtc", "tg"};
    public String[] labels = {"Từ điển phổ thông", "Từ điển trích dẫn", "Từ điển Thiền Chửu", "Từ ghép"};
    public JSONObject sections;

    public class HanTuSectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView meanList;

        public HanTuSectionViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvHanTuC2NameTuDien);
            meanList = itemView.findViewById(R.id.rcHanTuC2Means);
        }
    }

    public HanTuSectionAdapter(JSONObject json) {
        this.sections = json;
        // Only the known codes that json holds become rows, in typeCodes order, so a missing or an
        // extra key neither puts a dictionary under another's label nor hides one.
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < typeCodes.length; i++) {
            if (json.has(typeCodes[i])) {
                codes.add(typeCodes[i]);
                names.add(labels[i]);
            }
        }
        typeCodes = codes.toArray(new String[0]);
        labels = names.toArray(new String[0]);
        try {
            // This JSONObject constructor copies only the listed names. With input keys "tdtc",
            // "tg" and "xyz", typeCodes becomes {"tdtc","tg"}, sections holds two entries, and
            // position 1 binds "tg" under "Từ ghép".
            sections = new JSONObject(json, typeCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sections.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HanTuSectionViewHolder viewHolder = (HanTuSectionViewHolder) holder;

        JSONArray object;
        try {
            // A value that is not an array throws JSONException, which is printed. An empty array
            // sets neither the title nor the inner list, leaving what the holder showed before.
            object = sections.getJSONArray(typeCodes[position]);
            if (object.length() > 0) {
                viewHolder.title.setText("* " + labels[position]);
                HanTuMeanAdapter meanAdapter = new HanTuMeanAdapter(object);
                viewHolder.meanList.setAdapter(meanAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_hantu_c2, parent, false);

        HanTuSectionViewHolder hanTuSectionViewHolder = new HanTuSectionViewHolder(view);
        return hanTuSectionViewHolder;
    }
}
