/*
 * Shows the numbered meanings within one word section. Each element of the meanings array must be
 * a JSON object with a "mean" string and an "examples" id array. The meaning is shown as link text
 * with a generated pinyin line and a speech button. Its ids feed a nested ExampleAdapter that
 * shares this adapter's example map. The adapter also serves as the link listener, so tapping a
 * linked word inside a meaning asks the hosting MainActivity to search for it; the context given
 * must therefore be that activity.
 */
package app.ui.meaning;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dict.query.model.ExampleEntry;

import app.dict.core.ui.detail.listener.LinkClickListener;

import helper.pinyin.PinyinUtils;

import util.SqlStrings;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkCommaTextViewRedWord;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeanAdapter extends RecyclerView.Adapter<MeanAdapter.MeanViewHolder> implements LinkClickListener {
    public Context context;
    public JSONArray means;
    public Map<Integer, ExampleEntry> exampleMap;

    public MeanAdapter(Context context, JSONArray means, Map<Integer, ExampleEntry> exampleMap) {
        this.context = context;
        this.means = means;
        this.exampleMap = exampleMap;
    }

    @Override
    public MeanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = SqlStrings.inflate(parent, R.layout.item_row_means_c2_vicn, parent, false);
        return new MeanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MeanViewHolder holder, int position) {
        try {
            // The cast requires an object element; a missing "mean" or "examples" key throws
            // JSONException, which is printed, leaving the row only partly bound.
            JSONObject meanDetail = (JSONObject) means.get(position);
            String mean = meanDetail.getString("mean");
            // Numbering is one-based, so position 0 shows "1. ".
            holder.indexText.setText((position + 1) + ". ");
            holder.meaningText.setOnTextLinkClickListener(this);
            holder.meaningText.setLinkText(mean);
            // Tapping spans only reaches the listener once LinkMovementMethod handles touches; it
            // is set just once and only while links are clickable.
            if (holder.meaningText.getMovementMethod() == null || !(holder.meaningText.getMovementMethod() instanceof LinkMovementMethod))  {
                if (holder.meaningText.getLinksClickable()) {
                    holder.meaningText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // The pinyin is built from the whole meaning string and wrapped in square brackets.
            holder.pinyinText.setText("[" + PinyinUtils.toPinyin(mean) + "]");
            holder.speechButton.setOnClickListener(new WordClickListener(this, mean));

            // Each bind builds a fresh example adapter from this meaning's ids, replacing whatever
            // the recycled nested list showed.
            ExampleAdapter exampleAdapter = new ExampleAdapter(meanDetail.getJSONArray("examples"), exampleMap);
            holder.examplesList.setAdapter(exampleAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class MeanViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public LinkCommaTextViewRedWord meaningText;
        public TextView pinyinText;
        public Button speechButton;
        public RecyclerView examplesList;

        public MeanViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.itemTvSttVICN);
            meaningText = itemView.findViewById(R.id.itemTvMeanVICN);
            pinyinText = itemView.findViewById(R.id.itemTvMeanPinYinVICN);
            speechButton = itemView.findViewById(R.id.itemBtnMeanSpeechVICN);
            examplesList = itemView.findViewById(R.id.childRecyclerViewExamplesVICN);
        }
    }

    @Override
    public int getItemCount() {
        return this.means.length();
    }

    /**
     * The cast throws ClassCastException unless the context passed to the constructor is a
     * MainActivity.
     */
    @Override
    public void onLinkClick(View view, String text) {
        ((MainActivity) context).searchWord(text);
    }
}
