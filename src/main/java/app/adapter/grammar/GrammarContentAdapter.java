/*
 * Shows a JSON array of grammar explanation strings as numbered rows of linked Chinese text in a
 * RecyclerView. The constructor parses the array once, and getItemCount and onBindViewHolder read
 * it by position. Each row's view turns taps on characters into a word search in the hosting
 * MainActivity.
 */
package app.adapter.grammar;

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

public class GrammarContentAdapter extends RecyclerView.Adapter {
    public class GrammarContentViewHolder extends RecyclerView.ViewHolder {
        public LinkChineseTextViewWord contentView;
        public GrammarContentViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener set below casts the view's context to MainActivity, so these rows must
            // be shown inside that activity.
            contentView = itemView.findViewById(R.id.itemContentGrammar);
            // A tapped character is looked up as the other link views do: its page opens, or zero_search is said.
            contentView.setOnTextLinkClickListener((v, text) -> ((MainActivity) v.getContext()).searchWord(text));
        }
    }

    public JSONArray contents;

    /**
     * Parse errors are printed and not rethrown to the caller.
     */
    public GrammarContentAdapter(String json) {
        try {
            this.contents = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.contents.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrammarContentViewHolder viewHolder = (GrammarContentViewHolder) holder;
        try {
            // Numbering starts at 1: the string at position 0, say "A 是 B", is shown as "1. A 是
            // B".
            viewHolder.contentView.setLinkText((position+1) + ". " + contents.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_content_grammar, parent, false);

        GrammarContentViewHolder viewHolder = new GrammarContentViewHolder(view);
        return viewHolder;
    }
}
