/*
 * Flips the flashcard holder's flip view on each click, first setting that view's flip duration to
 * 700 every time before the flip.
 */
package app.adapter;

import android.view.View;

// Mở rộng theo hình lật
public class FlipClickListener implements View.OnClickListener {
    public final FlashcardAdapter.FlashcardViewHolder flipper;

    public FlipClickListener(FlashcardAdapter adapter, FlashcardAdapter.FlashcardViewHolder flipper) {
        this.flipper = flipper;
    }

    @Override
    public void onClick(View view) {
        flipper.flipView.setFlipDuration(700);
        flipper.flipView.flipTheView();
    }
}
