/*
 * Lists Han-Viet readings, one row per word, each as clickable text of the form "word : reading"
 * plus a button that opens the word's detail dialog. Clicking a link in the text makes
 * MainActivity search for the clicked text. The button passes this adapter to DialogClickListener,
 * which uses the context and inflater kept here.
 */
package app.dictionary.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dict.core.ui.detail.listener.LinkClickListener;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkChineseTextViewWord;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordHanTu;
import com.jalrovik.bibidict.R;

import java.util.Map;

public class HanVietAdapter extends RecyclerView.Adapter implements LinkClickListener {
    /**
     * Looked up by adapter position, so the keys must run from 0 to size minus 1. A missing key
     * gives a null word when that row is bound.
     */
    public Map<Integer, ObjectWordHanTu> words;
    public Context context;
    public LayoutInflater inflater;

    public HanVietAdapter(Context context, Map<Integer, ObjectWordHanTu> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Kept in a field because DialogClickListener inflates its dialog layout with it. It stays
        // null until the first row is created.
        inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_row_hanviet, parent, false);
        return new HanVietHolder(view);
    }

    public class HanVietHolder extends RecyclerView.ViewHolder {
        public LinkChineseTextViewWord hanVietText;
        public ImageView dialogButton;

        public HanVietHolder(View itemView) {
            super(itemView);
            hanVietText = (LinkChineseTextViewWord) itemView.findViewById(R.id.itemHanViet);
            dialogButton = (ImageView) itemView.findViewById(R.id.itemHanVietDialogHanTu);
        }
    }

    @Override
    public void onLinkClick(View v, String clickText) {
        // The context must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) (context);
        activity.searchWord(clickText);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final HanVietHolder holder = (HanVietHolder) viewHolder;

        final ObjectWordHanTu word = words.get(position);

        holder.hanVietText.setOnTextLinkClickListener(this);
        holder.hanVietText.setLinkText(word.word + " : " + word.hanViet);
        // Link spans only respond to touches under a LinkMovementMethod. One is installed when it
        // is missing and the view allows link clicks; a recycled view that already has one keeps
        // it.
        final MovementMethod m = holder.hanVietText.getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod))) {
            if (holder.hanVietText.getLinksClickable()) {
                holder.hanVietText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        holder.dialogButton.setOnClickListener(new DialogClickListener(HanVietAdapter.this, word));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }
}
