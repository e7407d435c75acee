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

import app.dict.query.NoteListQuery;
import app.adapter.SotayDetailAdapter;
import app.network.DataChangeListener;
import app.dict.query.model.NoteEntry;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import e.a.o;
import e.a.q.a.a_2;
import e.a.r.b_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Shows the words of one notebook, bookId, filtered by the search text and the position picked in
 * the remember spinner. The list is rebuilt whenever either of them changes or a row reports a
 * change.
 */
public class Fg_Sotay_Detail extends Fragment implements View.OnClickListener {

    public TextView titleView;
    public ImageButton menuButton;
    public Spinner rememberSpinner;
    public SearchView searchView;
    public ImageButton flashCardButton;
    public ListView listView;
    public SotayDetailAdapter adapter;
    public Context context;

    public DataChangeListener queryListener;
    public b_2 disposable;

    // Argument keys
    private static final String WORDLISTID = "param1";
    private static final String WORDLISTNAME = "param2";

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
        // Given to every adapter built in loadWords, so a change made from a row reloads the list
        // with the current search text and spinner position.
        queryListener = new DataChangeListener() {
            @Override
            public void onDataChanged() {
                loadWords(searchView.getQuery().toString(),rememberSpinner.getSelectedItemPosition());
            }
        };
        menuButton.setOnClickListener(this);
        flashCardButton.setOnClickListener(this);
        // onCreateView never calls loadWords itself, so the first list depends on this listener or
        // the search stream reporting a value.
        rememberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the position from the event; the other two reload paths read
                // getSelectedItemPosition instead.
                loadWords(searchView.getQuery().toString(),i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        b.s.b_2.h(searchView).f(500L, TimeUnit.MILLISECONDS)  //Wait for 500ms after the user's last keystroke.
                .g()  //Ignore the event if the subsequent search bar text is the same as the previous one.
                .l(e.a.w.a_2.b) //The search bar events are assign to worker thread.
                .i(a_2.a())  //Expect the the search results assign to mainThread.
                .j(new e.a.t.c_2() {
                       @Override
                       public void a(Object o) {
                          String s = (String) o;
                          loadWords(s,rememberSpinner.getSelectedItemPosition());
                       }
                   }, e.a.u.b.a_2.e, e.a.u.b.a_2.c_4, e.a.u.b.a_2.d);
        return view;
    }

    /**
     * s is the raw search text and i is a spinner position passed on to NoteListQuery. The handle
     * of the previous request gets c() first, and b() below replaces it once the new request
     * subscribes.
     */
    public void loadWords(String s,int i){
        if (disposable != null) disposable.c();
        NoteListQuery noteListQuery = new NoteListQuery(MainActivity.dictionaryDatabase, bookId, s, i);
        new e.a.u.e.d.a_2<>(noteListQuery)
                .d(e.a.w.a_2.b)
                .a(a_2.a())
                .b(new o() {

                    @Override
                    public void b(b_2 d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<NoteEntry> words = (ArrayList<NoteEntry>) result;
                        // A new adapter is built for each result rather than updating the old one,
                        // and queryListener goes with it so later row changes still reload.
                        adapter = new SotayDetailAdapter(context, R.layout.item_lv_sotay_detail, words, queryListener);
                        listView.setAdapter(adapter);
                        // The count comes from the loaded list, so with title "Travel" and 12
                        // words the text reads "Travel(12 " followed by the count_word string.
                        titleView.setText(title + "(" + words.size() + " " + getString(R.string.count_word));
                    }

                    @Override
                    public void a(Throwable e) {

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
        // Kept from onCreate because the adapters built in loadWords need it as their Context.
        context = getLifecycleActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMenu_detail_sotay:
                getLifecycleActivity().onBackPressed();
                break;
            case R.id.imgFlashCard_detail_sotay:
                b.o.b.o fm = getLifecycleActivity().p();
                b.o.b.a_2 transaction = new b.o.b.a_2(fm);
                // The flash card screen receives the current spinner position as "param3", so it
                // uses the same remember filter. The search text is not passed, so its cards
                // ignore the search.
                int rememberPosition = rememberSpinner.getSelectedItemPosition();
                Fragment sotay_flashCardFragment = new Fg_Sotay_FlashCard();
                Bundle args = new Bundle();
                args.putInt("param1", bookId);
                args.putString("param2", title);
                args.putInt("param3", rememberPosition);
                sotay_flashCardFragment.setArguments(args);
                transaction.b(R.id.frame_layout, sotay_flashCardFragment);
                transaction.d(null);
                transaction.e();
                break;
        }
    }

    @Override
    public void onStop() {
        // Runs on every stop, so a request still pending then gets the same c() call that
        // loadWords gives a replaced one.
        if (disposable != null) disposable.c();
        super.onStop();
    }
}
