/*
 * Lists grammar titles that match the search box text, optionally restricted to favorites. Typed
 * text flows through a debounced stream into searchGrammar, and the favorite toggle calls the same
 * method with the current query. searchGrammar runs a GrammarSearch on an io thread and swaps a
 * new GrammarListAdapter into the ListView on the main thread. The disposable field holds only the
 * latest search, so each new call and onStop cancel the one still running. The menu button opens
 * the drawer of the host, which has to be a MainActivity.
 */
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
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.dict.query.GrammarSearch;
import app.dict.query.SearchQueryListener;
import app.adapter.GrammarListAdapter;
import app.dict.query.model.GrammarItem;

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

public class Fg_Grammar_Title extends Fragment implements View.OnClickListener {
    //Variables
    public Context context; //Get context from MainActivity

    // View
    public SearchView searchView;
    public ImageButton menuButton;
    public ListView resultList; //List of search result
    /**
     * Replaced with a new instance on every successful search.
     */
    public GrammarListAdapter resultAdapter; //Adapter of that List
    public ToggleButton filterToggle;

    //Disposable
    public Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity(); //Get context from MainActivity, for actions later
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
        SearchQueryListener.fromView(searchView)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object searchResult) {
                                // Text arrives only after 500 ms without further typing, and
                                // distinctUntilChanged drops a value equal to the last one. For
                                // example, after "ab" is searched, deleting the b and retyping it
                                // within 500 ms yields "ab" again, which is dropped.
                                String search = (String) searchResult;
                                // The favorite filter state is read from the toggle at the moment
                                // each query is emitted.
                                searchGrammar(search, filterToggle.isChecked());
                            }
                        });
        filterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-runs the search with the text already in the box, so switching the filter
                // needs no new typing.
                searchGrammar(searchView.getQuery().toString(), isChecked);
            }
        });
        // Fills the list with an empty-keyword search when the view is created; this passes false
        // whatever state the toggle has.
        searchGrammar("", false);
        return container_frag;
    }

    @Override
    public void onClick(View click) {
        int id = click.getId();
        // The cast requires the host activity to be MainActivity.
        if (id == R.id.imgMenuGrammar) {
            ((MainActivity) getActivity()).drawerLayout.openDrawer(GravityCompat.START);
        }
    }


    public void searchGrammar(String keyword,boolean favoriteOnly) {
        // Cancelling the previous search first keeps an older, slower query from overwriting the
        // list after a newer one.
        if (disposable != null) disposable.dispose();
        // GrammarSearch supplies the emit logic, so the database lookup runs on the io scheduler
        // set below.
        Single<ArrayList<GrammarItem>> response = Single.create(new GrammarSearch(MainActivity.database, keyword, favoriteOnly));
        response
                .subscribeOn(Schedulers.io()) // Run on background thread (emit)
                .observeOn(AndroidSchedulers.mainThread()) // Run on screen thread (receive)
                .subscribe(new SingleObserver<ArrayList<GrammarItem>>() {
                    @Override
                    public void onSubscribe(Disposable newDisposable) {
                        // Stored so the next searchGrammar call or onStop can cancel this search.
                        disposable = newDisposable;
                    }

                    @Override
                    public void onSuccess(ArrayList<GrammarItem> grammar) {
                        // A fresh adapter is built for each result set instead of updating the
                        // previous one.
                        resultAdapter = new GrammarListAdapter(context,R.layout.item_lv_grammar_title,grammar);
                        resultList.setAdapter(resultAdapter);
                    }

                    // Errors are ignored, leaving the previous results on screen.
                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }

    @Override
    public void onStop() {
        // Disposing here stops a pending search from delivering into the list after the fragment
        // stops.
        if (disposable != null) disposable.dispose();
        super.onStop();
    }
}
