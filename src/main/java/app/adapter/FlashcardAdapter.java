/*
 * Binds NoteEntry flashcards to flip cards in a RecyclerView. onCreateViewHolder inflates the card
 * layout and caches its front and back text views in FlashcardViewHolder, and onBindViewHolder
 * fills both faces from the entry at that position. The front shows only the word, and the back
 * repeats it with its reading, meaning and note. Because holders are recycled, each bind turns a
 * card left on its back side to the front before it is shown.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.ArrayList;

import app.dict.query.model.NoteEntry;

public class FlashcardAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so changes to this list show once the adapter is notified; both the item
     * count and binding read it.
     */
    public ArrayList<NoteEntry> flashcards;

    public class FlashcardViewHolder extends RecyclerView.ViewHolder {
        public EasyFlipView flipView;
        public TextView frontWord, backWord, backPinyin, backMean, backNote;

        public FlashcardViewHolder(View v) {
            super(v);

            flipView = itemView.findViewById(R.id.flipView);

            flipView = itemView.findViewById(R.id.flipView);
            frontWord = itemView.findViewById(R.id.tvFlashcardWordFront);
            backWord = itemView.findViewById(R.id.tvFlashcardWordBack);
            backPinyin = itemView.findViewById(R.id.tvFlashcardPinYinBack);
            backMean = itemView.findViewById(R.id.tvFlashcardMeanBack);
            backNote = itemView.findViewById(R.id.tvFlashcardGhiChuBack);
        }
    }

    public FlashcardAdapter(ArrayList<NoteEntry> flashcards) {
        this.flashcards = flashcards;

        int count = this.flashcards.size();
    }

    @Override
    public int getItemCount() {
        return flashcards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FlashcardViewHolder viewHolder = (FlashcardViewHolder) holder;
        NoteEntry flashcard = flashcards.get(position);

        viewHolder.frontWord.setText(flashcard.word);
        viewHolder.backWord.setText(flashcard.word);
        viewHolder.backPinyin.setText(flashcard.reading);
        viewHolder.backMean.setText(flashcard.meaning);
        viewHolder.backNote.setText(flashcard.note);


        // A recycled holder keeps the flip state of the card it showed before; with duration 0 the
        // flip to the front is instant, so the new entry does not appear back side up or
        // mid-animation.
        if (viewHolder.flipView.getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE) {
            viewHolder.flipView.setFlipDuration(0);
            viewHolder.flipView.flipTheView();
        }

        viewHolder.flipView.setOnClickListener(new FlipClickListener(FlashcardAdapter.this, viewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View flashcardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vp_sotay_flashcard, parent, false);
        FlashcardViewHolder flashcardViewHolder = new FlashcardViewHolder(flashcardView);
        return flashcardViewHolder;
    }


}
