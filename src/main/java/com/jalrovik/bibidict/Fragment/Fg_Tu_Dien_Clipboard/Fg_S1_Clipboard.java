/*
 * Shows dictionary matches for a word in a list. onCreate takes the word from the "param1"
 * argument and keeps the host context, and onCreateView finds the list and starts a search. The
 * parent screen calls searchWord again for each new query. Each search runs the database query on
 * the io scheduler and builds a new adapter on the main thread, and disposable holds only the
 * latest subscription.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;

import app.adapter.GeneralWordAdapter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class Fg_S1_Clipboard extends Fragment {
    public String word;
    public Context context;
    public GeneralWordAdapter resultAdapter;
    public Disposable disposable;
    public ListView resultList;

    /**
     * Disposing the previous search first means a slow earlier result can never replace the list
     * for a newer word. It needs context and resultList, so it must run after onCreateView.
     */
    public void searchWord(final String wordSearch) {
        if(disposable!=null)disposable.dispose();
        MainActivity.database.searchWords(wordSearch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<ObjectWordGeneral>>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, getString(R.string.error_search), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(ArrayList<ObjectWordGeneral> firstWordsList) {
                        // Empty result: show one placeholder row whose meaning is the no-results
                        // text, with id 0 and the other fields empty, so the list is never blank.
                        if (firstWordsList.size()==0){
                            firstWordsList = new ArrayList<>();
                            ObjectWordGeneral general = new ObjectWordGeneral();
                            general.id = 0;
                            general.w = "";
                            general.p = "";
                            general.m = context.getString(R.string.zero_search);
                            general.ghichu = "";
                            firstWordsList.add(general);
                        }
                        // A new adapter is built for every result set rather than updating the old
                        // one.
                        resultAdapter = new GeneralWordAdapter(context, R.layout.item_lv_general, firstWordsList);
                        resultList.setAdapter(resultAdapter);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("param1");
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_s2, container, false);
        resultList = (ListView) view.findViewById(R.id.lv_result_search);
        searchWord(word);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Cancel a search still in flight so its result does not reach a stopped fragment.
        if(disposable!=null)disposable.dispose();
        super.onStop();
    }
}
