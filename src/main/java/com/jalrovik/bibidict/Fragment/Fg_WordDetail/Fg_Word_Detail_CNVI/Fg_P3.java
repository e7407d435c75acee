/*
 * Shows example sentences for one word. onCreate reads the word from the "param1" argument and
 * keeps the hosting activity as the context. onCreateView runs an ExampleSearchQuery against the
 * shared MainActivity.database on an IO thread, then switches to the main thread to wrap the
 * result in a SentenceAdapter for the list. The subscription handle is kept so onStop can dispose
 * it, which stops a late result from reaching a stopped fragment.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.dict.query.ExampleSearchQuery;
import app.adapter.SentenceAdapter;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class Fg_P3 extends Fragment {
    /**
     * Stays null when the fragment was created without arguments, and is passed to the query as it
     * is.
     */
    public String word;
    public Context context;
    public ListView listView;
    public SentenceAdapter adapter;

    //Rx
    public Disposable disposable;

    public Fg_P3() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_p3, container, false);
        listView = (ListView) view.findViewById(R.id.lv_maucau);
        // The lookup starts each time the view is built, so a recreated view runs a fresh query;
        // listView is assigned just above because onSuccess writes to it.
        Single.create(new ExampleSearchQuery(MainActivity.database, word)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onStop can cancel the query while it is still running.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result comes in as a plain Object and is cast to a raw ArrayList,
                        // whose elements go to SentenceAdapter unchecked.
                        ArrayList words = (ArrayList) result;
                        adapter = new SentenceAdapter(context, R.layout.item_lv_word_maucau, words);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable error) {

                        // Errors are only printed, so the list is left without an adapter.
                        error.printStackTrace();
                    }
                });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before onCreateView, which runs after onCreate and builds the query from this
            // value.
            word = getArguments().getString("param1");
        }
        context = getActivity();
    }

    @Override
    public void onStop() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onStop();
    }
}
