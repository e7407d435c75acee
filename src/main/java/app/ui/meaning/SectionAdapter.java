/*
 * Top level of a three-level dictionary list. Each section item is a JSON object whose "kind" tag
 * becomes a Vietnamese heading and whose "means" array feeds a nested MeanAdapter. That adapter in
 * turn nests an ExampleAdapter per meaning. The example map given here is handed down unchanged
 * through both levels, so all three share one lookup. The context is passed down too, because
 * MeanAdapter casts it to MainActivity for link searches. Bad JSON in an item is printed and that
 * row is left partly bound.
 */
package app.ui.meaning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dict.query.model.ExampleEntry;

import util.SqlStrings;

import com.jalrovik.bibidict.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    public JSONArray items;
    public Context context;
    public Map<Integer, ExampleEntry> meansMap;

    public SectionAdapter(Context context, JSONArray items, Map<Integer, ExampleEntry> mMeansMap) {
        this.context = context;
        this.items = items;
        this.meansMap = mMeansMap;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the section row layout without attaching it, since RecyclerView attaches rows
        // itself.
        final View v = SqlStrings.inflate(parent, R.layout.item_row_means_c1_vicn, parent, false);
        return new SectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        try {
            // Each element must be a JSON object, or the cast throws ClassCastException, which the
            // catch below does not handle.
            JSONObject detail = (JSONObject) items.get(position);

            // Tags missing from translateKind give an empty heading rather than an error.
            holder.sectionName.setText(translateKind(detail.getString("kind")));
            // A new MeanAdapter per bind replaces what the recycled child list held.
            MeanAdapter meanAdapter = new MeanAdapter(context,
                    detail.getJSONArray("means"), this.meansMap);
            holder.childList.setAdapter(meanAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.length();
    }

    /**
     * Caches the heading text view and the nested list once per inflated row.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionName;
        public RecyclerView childList;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionName = itemView.findViewById(R.id.sectionNameTextViewVICN);
            childList = itemView.findViewById(R.id.childRecyclerViewVICN);
        }
    }

    // Maps a Chinese word-class tag to its Vietnamese label
    public String translateKind(String kind) {
        // Unlisted tags fall through the switch and return this empty string; for example "形"
        // returns "TÍNH TỪ", while any tag not named below returns "".
        String returnStr = "";
        // kind must be non-null, since switching on a null String throws NullPointerException.
        switch (kind) {
            case "动物":
                returnStr = "DANH TỪ (ĐỘNG VẬT)";
                break;
            case "植":
                returnStr = "thuộc (THỰC VẬT)";
                break;
            // Cases match exact strings, so punctuation width matters: "(化)" uses half-width
            // parentheses and matches only those, while "（农谚）" below needs full-width ones.
            case "(化)":
                returnStr = "DANH TỪ HÓA HỌC";
                break;
            case "口":
                returnStr = "(thuộc) KHẨU NGỮ";
                break;
            case "书":
                returnStr = "(thuộc) VĂN VIẾT";
                break;
            // These three tags share one label; "谚语" further down maps to the same label through
            // its own case.
            case "成":
            case "谚":
            case "(成)":
                returnStr = "THÀNH NGỮ";
                break;
            // All three tags here produce the same verb label.
            case "动词":
            case "动":
            case "宗":
                returnStr = "ĐỘNG TỪ";
                break;
            case "数":
                returnStr = "SỐ TỪ";
                break;
            case "量":
                returnStr = "LƯỢNG TỪ";
                break;
            case "连":
                returnStr = "LIÊN TỪ";
                break;
            case "副":
                returnStr = "PHÓ TỪ";
                break;
            case "象声词":
                returnStr = "TỪ TƯỢNG THANH";
                break;
            case "语气词":
                returnStr = "TỪ NGỮ KHÍ";
                break;
            case "方":
                returnStr = "PHƯƠNG NGỮ (TIẾNG ĐỊA PHƯƠNG)";
                break;
            case "古":
                returnStr = "DANH TỪ CỔ";
                break;
            case "形":
                returnStr = "TÍNH TỪ";
                break;
            case "（农谚）":
                returnStr = "NGẠN NGỮ NÔNG NGHIỆP";
                break;
            // Both tags produce the plain noun label, which differs from the more specific labels
            // for "动物" and "古".
            case "名":
            case "迷":
                returnStr = "DANH TỪ";
                break;
            case "谚语":
                returnStr = "THÀNH NGỮ";
                break;
        }
        return returnStr;
    }
}
