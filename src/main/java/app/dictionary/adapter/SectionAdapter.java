/*
 * Top of a three-level meaning list: each row is one part-of-speech section, with its meanings
 * and, under them, its examples shown in nested RecyclerViews. A section is a JSON object holding
 * a Chinese "kind" label and a "means" array. The label is shown through translateKind. The array
 * goes to a MeaningAdapter together with the entries map, which is passed down unchanged to
 * ExampleAdapter.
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

public class SectionAdapter extends RecyclerView.Adapter {

    /**
     * Not read here; it is only passed on so that the example rows at the third level can look up
     * their keys.
     */
    public Map<Integer, ExampleEntry> entries;

    public JSONArray sections;

    public SectionAdapter(JSONArray sections, Map<Integer, ExampleEntry> entries) {
        this.sections = sections;
        this.entries = entries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = SqlStrings.inflate(parent, R.layout.item_row_means_c1_cnvi, parent, false);

        return new SectionHolder(view);
    }

    public class SectionHolder extends RecyclerView.ViewHolder {
        public TextView sectionName;
        public RecyclerView childList;

        public SectionHolder(View itemView) {
            super(itemView);
            sectionName = (TextView) itemView.findViewById(R.id.sectionNameTextView);
            childList = (RecyclerView) itemView.findViewById(R.id.childRecyclerView);

        }
    }

    // Maps a Chinese part-of-speech label to its Vietnamese name.
    public String translateKind(String in) {
        // Matching is exact on the whole label. Combined labels such as "名;书" and "书;名" each need
        // their own case, and a trailing "。" makes a different label. Several labels give the same
        // name: "副" and "副词" both return PHÓ TỪ. Any label not listed returns an empty string, so
        // the section heading shows blank.
        switch (in) {
            case "代词" : return "ĐẠI TỪ";
            case "名" : return "DANH TỪ";
            case "名、书" : return "DANH TỪ (VĂN VIẾT)";
            case "名;书" : return "DANH TỪ (VĂN VIẾT)";
            case "书;名" : return "DANH TỪ (VĂN VIẾT)";
            case "名，口" : return "DANH TỪ (KHẨU NGỮ)";
            case "形" : return "TÍNH TỪ";
            case "形;书" : return "TÍNH TỪ (VĂN VIẾT)";
            case "书;形" : return "TÍNH TỪ (VĂN VIẾT)";
            case "形;方" : return "TÍNH TỪ ĐỊA PHƯƠNG";
            case "动" : return "ĐỘNG TỪ";
            case "宗" : return "ĐỘNG TỪ";
            case "动;书" : return "ĐỘNG TỪ (VĂN VIẾT)";
            case "书;动" : return "ĐỘNG TỪ (VĂN VIẾT)";
            case "动;口" : return "ĐỘNG TỪ (KHẨU NGỮ)";
            case "成" : return "THÀNH NGỮ";
            case "谚语" : return "THÀNH NGỮ";
            case "书" : return "(thuộc) VĂN VIẾT";
            case "口" : return "(thuộc) KHẨU NGỮ";
            case "方" : return "PHƯƠNG NGỮ (TIẾNG ĐỊA PHƯƠNG)";
            case "古" : return "DANH TỪ CỔ";
            case "副" : return "PHÓ TỪ";
            case "副词" : return "PHÓ TỪ";
            case "书;副" : return "PHÓ TỪ (VĂN VIẾT)";
            case "指示代词" : return "ĐẠI TỪ CHỈ THỊ";
            case "疑问代词" : return "ĐẠI TỪ NGHI VẤN";
            case "代" : return "ĐẠI TỪ";
            case "代词。" : return "ĐẠI TỪ";
            case "数" : return "SỐ TỪ";
            case "介" : return "GIỚI TỪ";
            case "介词" : return "GIỚI TỪ";
            case "助" : return "TRỢ TỪ";
            case "助词" : return "TRỢ TỪ";
            case "助词。" : return "TRỢ TỪ";
            case "量" : return "LƯỢNG TỪ";
            case "方 量" : return "LƯỢNG TỪ (ĐƠN VỊ ĐO LƯỜNG)";
            case "叹" : return "THÁN TỪ";
            case "叹词" : return "THÁN TỪ";
            case "动物" : return "DANH TỪ (ĐỘNG VẬT)";
            case "植" : return "thuộc (THỰC VẬT)";
            case "石" : return "ĐỘNG TỪ (HÓA DẦU)";
            case "方;名" : return "DANH TỪ ĐỊA PHƯƠNG";
            case "方;动" : return "ĐỘNG TỪ ĐỊA PHƯƠNG";
            case "连词" : return "LIÊN TỪ";
            case "连" : return "LIÊN TỪ";
            case "话" : return "TÍNH TỪ";
            case "迷" : return "DANH TỪ";

            case "象声词" : return "TỪ TƯỢNG THANH";

            default: return  "";
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final SectionHolder holder = (SectionHolder) viewHolder;

       try{
            // A section missing "kind" or "means" throws before its child list is replaced, so a
            // recycled row keeps its previous heading or meanings. The exception is only printed.
            final JSONObject json = (JSONObject) sections.get(position);

            holder.sectionName.setText(translateKind(json.getString("kind")));

            // Each bind creates a new MeaningAdapter instead of reusing the one from a recycled
            // row, so the nested list always matches this section.
            final MeaningAdapter childAdapter = new MeaningAdapter(json.getJSONArray("means"), entries); //The second level of data source
            holder.childList.setAdapter(childAdapter);


       }
       catch (JSONException e){
           e.printStackTrace();
       }

    }

    @Override
    public int getItemCount() {
        // Counts only the top-level sections; the nested lists count their own rows.
        return sections.length();
    }
}
