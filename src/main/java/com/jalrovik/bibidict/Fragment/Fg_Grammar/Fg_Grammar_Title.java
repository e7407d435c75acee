package com.jalrovik.bibidict.Fragment.Fg_Grammar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.dict.query.GrammarSearch;
import app.adapter.GrammarListAdapter;
import app.dict.query.model.GrammarItem;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import e.a.o;
import e.a.r.b_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Lists grammar titles, filtered by the search text and by the favorite toggle.
 */
public class Fg_Grammar_Title extends Fragment implements View.OnClickListener {
    //Variables
    public Context context; //Get context from MainActivity

    // View
    public SearchView searchView;
    public ImageButton menuButton;
    public ListView resultList; //List of search result
    public GrammarListAdapter resultAdapter; //Adapter of that List
    public ToggleButton filterToggle;

    //Disposable
    public b_2 disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getLifecycleActivity(); //Get context from MainActivity, for actions later
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View container_frag = inflater.inflate(R.layout.fg_grammar_title,container,false);

        //Search view
        menuButton = container_frag.findViewById(R.id.imgMenuGrammar);
        searchView = container_frag.findViewById(R.id.search_view_grammar);
        resultList = container_frag.findViewById(R.id.lv_title_grammar);
        filterToggle = container_frag.findViewById(R.id.tg_filter_grammar_title_yeuthich);


        //Open menu when user touch
        menuButton.setOnClickListener(this);

        // Run search when text change
        // Delay autocomplete for 500ms
        b.s.b_2.h(searchView)
                .f(500L, TimeUnit.MILLISECONDS)
                .g()
                .l(e.a.w.a_2.b)
                .i(e.a.q.a.a_2.a())
                .j(
                        new e.a.t.c_2() {
                            @Override
                            public void a(Object searchResult) {
                                // Each emitted value is the query text. The favorite filter is
                                // read when that value arrives, so both inputs apply to every
                                // search.
                                String search = (String) searchResult;
                                searchGrammar(search, filterToggle.isChecked());
                            }
                        },
                        e.a.u.b.a_2.e,
                        e.a.u.b.a_2.c_4,
                        e.a.u.b.a_2.d);
        // Changing the filter reruns the search with the current query, so the list updates
        // without retyping.
        filterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                searchGrammar(searchView.getQuery().toString(), isChecked);
            }
        });
        // The first load uses an empty keyword and no favorite filter, so the list is filled
        // before any typing.
        searchGrammar("", false);
        return container_frag;
    }

    @Override
    public void onClick(View click) {
        int id = click.getId();
        if (id == R.id.imgMenuGrammar) {
            ((MainActivity) getLifecycleActivity()).drawerLayout.p(8388611);
        }
    }


    /**
     * Runs one search on the database. Each call starts a new request and replaces the list with
     * its result.
     */
    public void searchGrammar(String keyword,boolean favoriteOnly) {
        // The previous request's handle gets c() before a new one starts. disposable then holds
        // only the newest handle, which is set in b().
        if (disposable != null) disposable.c();
        e.a.u.e.d.a_2<ArrayList<GrammarItem>> response = new e.a.u.e.d.a_2<>(new GrammarSearch(MainActivity.database, keyword, favoriteOnly));
        response
                .d(e.a.w.a_2.b) // Run on background thread (emit)
                .a(e.a.q.a.a_2.a()) // Run on screen thread (receive)
                .b(new o<ArrayList<GrammarItem>>() {
                    @Override
                    public void b(b_2 newDisposable) {
                        disposable = newDisposable;
                    }

                    @Override
                    public void onSuccess(ArrayList<GrammarItem> grammar) {
                        // A new adapter is built for each result rather than updating the old
                        // one's data.
                        resultAdapter = new GrammarListAdapter(context,R.layout.item_lv_grammar_title,grammar);
                        resultList.setAdapter(resultAdapter);
                    }

                    @Override
                    public void a(Throwable error) {
                    }
                });
    }

    @Override
    public void onStop() {
        if (disposable != null) disposable.c();
        super.onStop();
    }
}
