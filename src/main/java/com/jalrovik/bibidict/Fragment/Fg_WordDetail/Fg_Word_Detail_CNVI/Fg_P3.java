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

import e.a.o;
import e.a.q.a.a_2;
import e.a.r.b_2;

import java.util.ArrayList;

/**
 * Tab page listing example sentences for the word passed under "param1". The list stays empty
 * until the query delivers a result.
 */
public class Fg_P3 extends Fragment {
    public String word;
    public Context context;
    public ListView listView;
    public SentenceAdapter adapter;

    //Rx
    public b_2 disposable;

    public Fg_P3() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_p3, container, false);
        listView = (ListView) view.findViewById(R.id.lv_maucau);
        new e.a.u.e.d.a_2<>(new ExampleSearchQuery(MainActivity.database, word)).
                d(e.a.w.a_2.b).
                a(a_2.a()).
                b(new o() {
                    @Override
                    public void b(b_2 d) {
                        // Kept so onStop can reach it. It stays null until this callback runs.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The raw list goes straight to the adapter. context was set in onCreate,
                        // which runs before onCreateView.
                        ArrayList words = (ArrayList) result;
                        adapter = new SentenceAdapter(context, R.layout.item_lv_word_maucau, words);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void a(Throwable error) {

                    }
                });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, word stays null and the query is built with null.
            word = getArguments().getString("param1");
        }
        context = getLifecycleActivity();
    }

    @Override
    public void onStop() {
        // Null if the view was never created or the query never handed over its handle.
        if (disposable != null) {
            disposable.c();
        }
        super.onStop();
    }
}
