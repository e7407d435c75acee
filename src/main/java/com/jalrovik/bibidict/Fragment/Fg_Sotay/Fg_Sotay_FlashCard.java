/*
 * Shows the notes of one notebook at one remember level as swipeable cards in a looping
 * DiscreteScrollView, with buttons for speech, word detail and a remember flag. onCreate reads the
 * notebook id, name and level from the arguments. onCreateView sets the title, wires the listeners
 * and runs a NoteListQuery with an empty search on an io thread; on the main thread the result
 * fills words, is wrapped in an InfiniteScrollAdapter and the first card is shown. Each scroll
 * calls selectCard, which maps the wrapped position back into words and calls showCard, which
 * keeps currentWord, currentPosition, the index label and the toggle in step. Toggling the flag
 * writes it to the database and to the cached entry.
 */
package com.jalrovik.bibidict.Fragment.Fg_Sotay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dict.query.NoteListQuery;
import app.adapter.FlashcardAdapter;
import app.dict.query.model.NoteEntry;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class Fg_Sotay_FlashCard extends Fragment implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, View.OnClickListener {
    public TextView titleView;

    public TextView indexView;
    public Button speechButton;
    public ImageView detailButton;
    public ToggleButton rememberToggle;
    public ImageButton menuButton;
    public Context context;
    public DiscreteScrollView picker;
    /**
     * Reports positions outside 0..wordCount-1 because the list loops; getRealPosition maps them
     * back into the list.
     */
    public InfiniteScrollAdapter<?> wrapperAdapter;
    public FlashcardAdapter cardAdapter;
    /**
     * Stays null until the first card is shown, which is why onClick checks it before use.
     */
    public NoteEntry currentWord;
    // Argument keys
    private static final String WORDLISTID = "param1";
    private static final String WORDLISTNAME = "param2";
    /**
     * Level sent by Fg_Sotay_Detail as its spinner position; used both as the query filter and as
     * an index into array_remember.
     */
    private static final String WORDLISTREMEM = "param3";

    public int chapterId;
    public String title;
    public int currentPosition;
    public int rememberLevel;
    public ArrayList<NoteEntry> words;
    /**
     * Cached size of words, used for the "n/total" label and the empty check.
     */
    public int wordCount;

    public Fg_Sotay_FlashCard() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chapterId = getArguments().getInt(WORDLISTID);
            title = getArguments().getString(WORDLISTNAME);
            rememberLevel = getArguments().getInt(WORDLISTREMEM);
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_sotay_flashcard, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title_sotay_flashcard);
        indexView = (TextView) view.findViewById(R.id.tv_index);
        speechButton = (Button) view.findViewById(R.id.btn_flashcard_speech);
        detailButton = (ImageView) view.findViewById(R.id.btn_flashcard_chitiet);
        rememberToggle = (ToggleButton) view.findViewById(R.id.tg_flashcard_remember);
        menuButton = (ImageButton) view.findViewById(R.id.imgMenu_sotay_flashcard);
        picker = (DiscreteScrollView) view.findViewById(R.id.picker);
        picker.addOnItemChangedListener(this);
        String[] rems = getResources().getStringArray(R.array.array_remember);
        // For a title "Animals" the header reads "Animals - " followed by the array_remember entry
        // at index rememberLevel.
        titleView.setText(title + " - " + rems[rememberLevel]);
        menuButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        rememberToggle.setOnClickListener(this);
        // An empty search string means every note of this notebook at the chosen level is loaded.
        NoteListQuery noteListQuery = new NoteListQuery(MainActivity.database, chapterId, "", rememberLevel);
        Single.create(noteListQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<NoteEntry> res = (ArrayList<NoteEntry>) result;
                        words = res;
                        wordCount = words.size();
                        cardAdapter = new FlashcardAdapter(words);
                        // Wrapping makes the picker wrap around from the last card to the first;
                        // the wrapped positions it reports pass through getRealPosition in
                        // selectCard.
                        wrapperAdapter = InfiniteScrollAdapter.wrap(cardAdapter);
                        picker.setAdapter(wrapperAdapter);
                        //Slide animation .
                        picker.setItemTransitionTimeMillis(150);
                        // Cards away from the centre shrink down to 70% of full size, and the
                        // centred card is drawn at full size.
                        ScaleTransformer transformer = new ScaleTransformer.Builder()
                                .setMinScale(0.7F)
                                .setMaxScale(1.0F).build();
                        picker.setItemTransformer(transformer);
                        if (wordCount > 0) // an empty notebook has no card to show
                        showCard(0);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        return view;
    }

    /**
     * Called by the picker whenever a new card settles in the centre; only the adapter position is
     * used, passed on to selectCard.
     */
    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder holder, int adapterPosition) {
        FlashcardAdapter.FlashcardViewHolder myHolder = (FlashcardAdapter.FlashcardViewHolder) holder;
        selectCard(adapterPosition);
    }

    /**
     * n must be an index into words, from 0 to wordCount-1; for n = 0 and 12 words the label reads
     * "1/12". The toggle is checked only when remember is exactly 1; any other value leaves it
     * unchecked.
     */
    public void showCard(int n) {
        currentWord = words.get(n);
        currentPosition = n;
        indexView.setText((n + 1) + "/" + wordCount);
        if (currentWord.remember == 1) {
            rememberToggle.setChecked(true);
        } else {
            rememberToggle.setChecked(false);
        }
    }

    public void selectCard(int currentItem) {
        // Converts the picker's looping position into an index into words before the card is
        // shown.
        int adapterPosition = wrapperAdapter.getRealPosition(currentItem);
        currentWord = words.get(adapterPosition);
        NoteEntry word = words.get(adapterPosition);
        showCard(adapterPosition);
    }

    @Override
    public void onClick(View view) {
        // Before any card is shown (an empty notebook or a query still running) only the back
        // button acts; the other buttons would read the null currentWord.
        if (currentWord == null && view.getId() != R.id.imgMenu_sotay_flashcard) return;
        switch (view.getId()) {
            case R.id.btn_flashcard_speech:
                MainActivity.speaker.speak(currentWord.word);
                break;
            case R.id.btn_flashcard_chitiet:
                // The id splits into two parts: its last four characters become the table and the
                // rest is parsed as the numeric id, so a nine-character id gives a five-character
                // number and a four-character table. parseInt throws if that prefix is not all
                // digits.
                String id = currentWord.id;
                if (id != null) {
                    ObjectWordGeneral wordObject = new ObjectWordGeneral();
                    String s1, s2;
                    s1 = id.substring(0, id.length() - 4);
                    s2 = id.substring(id.length() - 4);
                    wordObject.id = Integer.parseInt(s1);
                    wordObject.table = s2;
                    wordObject.w = currentWord.word;
                    wordObject.p = currentWord.reading;
                    wordObject.m = currentWord.meaning;
                    wordObject.ghichu = currentWord.note;
                    ((MainActivity) context).openWordDetail(wordObject);
                } else Toast.makeText(context, getString(R.string.nofinddetailword), Toast.LENGTH_LONG).show();
                break;
            case R.id.imgMenu_sotay_flashcard:
                // Goes back the same way as the system back key, which pops this card view off the
                // back stack.
                getActivity().onBackPressed();
                break;
            case R.id.tg_flashcard_remember:
                // A ToggleButton flips its own state before the click listener runs, so isChecked
                // already gives the value the user just chose.
                if (rememberToggle.isChecked()) {
                    MainActivity.database.updateRemember(currentWord.id, 1);
                    // The cached entry is changed as well, so showCard shows the new state when
                    // this card is scrolled back into view.
                    words.get(currentPosition).remember = 1;
                } else {
                    MainActivity.database.updateRemember(currentWord.id, 0);
                    words.get(currentPosition).remember = 0;
                }
                break;
        }
    }
}
