/*
 * Shows the notes of one notebook as a list, narrowed by the search box text and by the position
 * chosen in the remember spinner. onCreate reads the notebook id and name from the arguments.
 * onCreateView wires the spinner, a debounced search stream and a DataChangeListener, and each of
 * them calls loadWords with the current search text and spinner position. loadWords runs a
 * NoteListQuery on an io thread, then on the main thread installs a new adapter and writes the
 * word count into the title. The previous load is disposed before a new one starts, and onStop
 * disposes the last one, so a slower earlier result cannot overwrite a newer list.
 */
package com.jalrovik.bibidict.Fragment.Fg_Sotay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dict.query.NoteListQuery;
import app.dict.query.SearchQueryListener;
import app.adapter.SotayDetailAdapter;
import app.network.DataChangeListener;
import app.dict.query.model.NoteEntry;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Fg_Sotay_Detail extends Fragment implements View.OnClickListener {

    public TextView titleView;
    public ImageButton menuButton;
    public Spinner rememberSpinner;
    public SearchView searchView;
    public ImageButton flashCardButton;
    public ListView listView;
    public SotayDetailAdapter adapter;
    public Context context;

    /**
     * Handed to every SotayDetailAdapter built in loadWords; when a row calls it, the list reloads
     * with the search text and spinner position current at that moment.
     */
    public DataChangeListener queryListener;
    /**
     * Holds only the most recent load's subscription: set in onSubscribe, disposed at the start of
     * the next loadWords and in onStop.
     */
    public Disposable disposable;

    // Argument keys
    private static final String WORDLISTID = "param1";
    private static final String WORDLISTNAME = "param2";

    /**
     * Filled in onCreate from the "param1" and "param2" arguments; without arguments they stay 0
     * and null, and loadWords then queries notebook 0.
     */
    public int bookId;
    public String title;


    public Fg_Sotay_Detail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_sotay_detail, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title_sotay);
        menuButton = (ImageButton) view.findViewById(R.id.imgMenu_detail_sotay);
        rememberSpinner = (Spinner) view.findViewById(R.id.spSotayDetailRemember);
        searchView = (SearchView) view.findViewById(R.id.searchview_detail_sotay);
        flashCardButton = (ImageButton) view.findViewById(R.id.imgFlashCard_detail_sotay);
        listView = (ListView) view.findViewById(R.id.lv_detail_sotay);
        queryListener = new DataChangeListener() {
            @Override
            public void onDataChanged() {
                loadWords(searchView.getQuery().toString(),rememberSpinner.getSelectedItemPosition());
            }
        };
        menuButton.setOnClickListener(this);
        flashCardButton.setOnClickListener(this);
        // The new position i is passed straight through, while the search text is read from the
        // box, so a level change keeps the current filter text.
        rememberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                loadWords(searchView.getQuery().toString(),i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Unlike the spinner and the listener, this path reads the spinner position at the moment
        // the debounced text arrives, not when the key was typed.
        SearchQueryListener.fromView(searchView).debounce(500L, TimeUnit.MILLISECONDS)  //Wait for 500ms after the user's last keystroke.
                .distinctUntilChanged()  //Ignore the event if the subsequent search bar text is the same as the previous one.
                .subscribeOn(Schedulers.io()) //The search bar events are assign to worker thread.
                .observeOn(AndroidSchedulers.mainThread())  //Expect the the search results assign to mainThread.
                .subscribe(new Consumer<Object>() {
                       @Override
                       public void accept(Object o) {
                          // Search events arrive as Object and are cast to String before loading.
                          String s = (String) o;
                          loadWords(s,rememberSpinner.getSelectedItemPosition());
                       }
                   });
        return view;
    }

    public void loadWords(String s,int i){
        // Cancelling here means only the newest query can reach onSuccess; a query still running
        // for older text is dropped.
        if (disposable != null) disposable.dispose();
        // The query object is the Single's source; its result comes back as an Object holding an
        // ArrayList of NoteEntry.
        NoteListQuery noteListQuery = new NoteListQuery(MainActivity.database, bookId, s, i);
        Single.create(noteListQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next loadWords call or onStop can cancel this load.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<NoteEntry> words = (ArrayList<NoteEntry>) result;
                        // A new adapter is built for every result rather than updating the old
                        // one; it gets queryListener so row changes trigger a reload.
                        adapter = new SotayDetailAdapter(context, R.layout.item_lv_sotay_detail, words, queryListener);
                        listView.setAdapter(adapter);
                        // For a title "Animals" and 12 words the text becomes "Animals(12 "
                        // followed by the count_word string.
                        titleView.setText(title + "(" + words.size() + " " + getString(R.string.count_word));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getInt(WORDLISTID);
            title = getArguments().getString(WORDLISTNAME);
        }
        // Captured once here and later used to build each adapter.
        context = getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMenu_detail_sotay:
                getActivity().onBackPressed();
                break;
            case R.id.imgFlashCard_detail_sotay:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The spinner position goes along so the flashcards load the same remember level
                // that the list shows.
                int rememberPosition = rememberSpinner.getSelectedItemPosition();
                Fragment sotay_flashCardFragment = new Fg_Sotay_FlashCard();
                Bundle args = new Bundle();
                // The keys "param1" to "param3" are the argument keys that Fg_Sotay_FlashCard
                // reads in its onCreate.
                args.putInt("param1", bookId);
                args.putString("param2", title);
                args.putInt("param3", rememberPosition);
                sotay_flashCardFragment.setArguments(args);
                // add keeps this fragment underneath; with addToBackStack, pressing back removes
                // the flashcards and returns to this list.
                transaction.add(R.id.frame_layout, sotay_flashCardFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }

    @Override
    public void onStop() {
        // Disposing on stop keeps a pending query result from reaching the list after the fragment
        // stops.
        if (disposable != null) disposable.dispose();
        super.onStop();
    }
}
