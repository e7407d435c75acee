/*
 * Receives a dictionary search result for the Fg_S2 fragment and shows it in the fragment's list
 * through a new GeneralWordAdapter, or shows an error toast on failure.
 */
package app.dictionary.ui;

import android.widget.Toast;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_S2;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;

import app.adapter.GeneralWordAdapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SearchResultCallback implements SingleObserver<Object> {
    public final Fg_S2 fragment;

    public SearchResultCallback(Fg_S2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList<ObjectWordGeneral> resultList = (ArrayList<ObjectWordGeneral>) result;
        // An empty result is replaced by one placeholder entry with id 0, its m field holding the
        // zero_search string and the other text fields empty, so the list shows a message instead
        // of nothing.
        if (resultList.size() == 0) {
            resultList = new ArrayList<>();
            ObjectWordGeneral word = new ObjectWordGeneral();
            word.id = 0;
            word.w = "";
            word.p = "";
            word.m = fragment.hostActivity.getString(R.string.zero_search);
            word.ghichu = "";
            resultList.add(word);
        }
        fragment.resultAdapter = new GeneralWordAdapter(fragment.hostActivity, R.layout.item_lv_general, resultList);
        fragment.resultList.setAdapter(fragment.resultAdapter);
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(fragment.hostActivity, fragment.getString(R.string.error_search), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSubscribe(Disposable bd) {
        // Stored on the fragment, replacing any earlier disposable held there.
        fragment.disposable = bd;
    }
}
