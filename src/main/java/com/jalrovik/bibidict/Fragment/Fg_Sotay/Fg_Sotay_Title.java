/*
 * Lists the notebook titles stored in list_title_sotay, narrowed by the search box text through a
 * LIKE match on name_vi, and lets the user add a notebook through a dialog. loadTitles calls
 * getTitles, which runs the query on the calling thread, then swaps in a new adapter. It runs with
 * an empty query when the view is created, again from the debounced search stream and from the
 * DataChangeListener handed to the adapter, and after each insert. The search subscription is kept
 * in searchDisposable so it can end with the view.
 */
package com.jalrovik.bibidict.Fragment.Fg_Sotay;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.adapter.SotayTitleAdapter;
import app.dict.query.SearchQueryListener;
import app.network.DataChangeListener;
import app.dict.query.model.NoteTitle;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Fg_Sotay_Title extends Fragment implements View.OnClickListener {
    public SearchView searchView;
    public ListView listView;
    public ImageButton menuButton;

    /**
     * Handed to every SotayTitleAdapter; when called it reloads the titles with the search text
     * current at that moment.
     */
    public DataChangeListener disposable;
    public SotayTitleAdapter adapter;
    /** The search box's subscription, disposed with the view. */
    public Disposable searchDisposable;
    public Context context;
    public ImageButton addButton;
    public Fg_Sotay_Title() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and later used for adapters, the dialog builder and toasts.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_sotay_title, container, false);
        listView = (ListView) view.findViewById(R.id.lv_title_sotay);
        searchView = (SearchView) view.findViewById(R.id.search_view_sotay);
        menuButton = (ImageButton) view.findViewById(R.id.imgMenuSotay);
        addButton = (ImageButton) view.findViewById(R.id.imgAdd_Sotay);
        menuButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        disposable = new DataChangeListener() {
            @Override
            public void onDataChanged() {
               loadTitles(searchView.getQuery().toString());
            }
        };
        // Fills the list at once with every title; typed text only arrives 500 ms after the last
        // keystroke.
        loadTitles("");
        SearchQueryListener.fromView(searchView).debounce(500L, TimeUnit.MILLISECONDS)  //Wait for 500ms after the user's last keystroke.
                .distinctUntilChanged()  //Ignore the event if the subsequent search bar text is the same as the previous one.
                .subscribeOn(Schedulers.io()) //The search bar events are assign to worker thread.
                .observeOn(AndroidSchedulers.mainThread())  //Expect the the search results assign to mainThread.
                .doOnSubscribe(d -> searchDisposable = d)
                .subscribe(new Consumer<Object>() {
                       @Override
                       public void accept(Object o) {
                          // Search events arrive as Object and are cast to String before
                          // reloading.
                          String s = (String) o;
                          loadTitles(s);
                       }
                   });
        return view;
    }

    /**
     * The database read happens on whatever thread calls this, and each call replaces the adapter
     * instead of updating it.
     */
    public void loadTitles(String query) {
        adapter = new SotayTitleAdapter(context, R.layout.item_lv_sotay_title, getTitles(query), disposable);
        listView.setAdapter(adapter);
    }

    private ArrayList<NoteTitle> getTitles(String query) {
        ArrayList<NoteTitle> ketqua = new ArrayList<NoteTitle>();
        // Normalizing comes before the empty check, so text that normalizes to "" lists every
        // title.
        query = MainActivity.database.normalizeQuery(query);

        String sql;
        String[] args = null;
        // A filter is applied only for non-empty text; otherwise args stays null and every row is
        // returned.
        if (!query.equals("")) {
            sql = "SELECT * FROM list_title_sotay WHERE name_vi LIKE ?";
            // The text goes in as a bound argument wrapped in % wildcards, so "abc" matches any
            // name containing it, and quotes in the text do not change the SQL.
            args = new String[]{"%" + query + "%"};
        }
        else sql = "SELECT * FROM list_title_sotay";
        Cursor cursor = MainActivity.database.database.rawQuery(sql, args);
        // An empty result skips the loop, so the method returns an empty list and the list view
        // shows no rows.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NoteTitle e = new NoteTitle();
                // These column indexes assume SELECT * returns id, name and type (1 = locked) in
                // this order. Reordering the table's columns breaks the mapping.
                e.id = cursor.getInt(0);
                e.title = cursor.getString(1);
                e.type = cursor.getInt(2);
                ketqua.add(e);
                cursor.moveToNext();
            }
        }
        // The cursor is closed only after every row has been copied into the list.
        cursor.close();
        return ketqua;
    }
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the activity's navigation drawer from the start edge.
            case R.id.imgMenuSotay:
                ((MainActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.imgAdd_Sotay:
                //Show dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because the dialog supplies the container once
                // setView attaches it.
                final View dialogView = inflater.inflate(R.layout.dialog_edit, null);
                final TextInputLayout layoutEdit = (TextInputLayout) dialogView.findViewById(R.id.tvLayoutEdit);
                final TextInputEditText editText = (TextInputEditText) dialogView.findViewById(R.id.edEdit);
                layoutEdit.setHint(getString(R.string.newname_sotay));
                alertDialogBuilder.setView(dialogView)
                        .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The text is inserted exactly as typed, an empty string included,
                                // and name_vi is the only column supplied.
                                String name = editText.getText().toString();
                                ContentValues values = new ContentValues();
                                values.put("name_vi", name);
                                MainActivity.database.database.insert("list_title_sotay", null, values);
                                // Reloads with the current search text, so the new notebook shows
                                // up only if its name matches the filter.
                                loadTitles(searchView.getQuery().toString());
                                Toast.makeText(context, getString(R.string.add_sucess), Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the dialog without inserting anything.
                                        dialog.cancel();
                                    }
                                });
                alertDialogBuilder.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The search box goes with this view: a search still waiting in its debounce must not reach it.
        searchDisposable.dispose();
        super.onDestroyView();
    }
}
