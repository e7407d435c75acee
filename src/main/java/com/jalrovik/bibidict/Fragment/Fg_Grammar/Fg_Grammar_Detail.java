/*
 * Shows one grammar entry picked by id. onCreate reads the id from the "param1" argument.
 * onCreateView then inflates the layout, loads the row from the shared MainActivity.database with
 * a raw query, fills the text views and two lists, and wires the favorite toggle and back button.
 * The loaded row is kept in grammar, and grammarId is reused by the toggle listener, so each check
 * change writes the favorite flag for that same id. onCreate runs before onCreateView, so the id
 * and context are set before the query and the layout managers use them.
 */
package com.jalrovik.bibidict.Fragment.Fg_Grammar;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dict.query.DictionaryDatabase;
import app.adapter.grammar.GrammarContentAdapter;
import app.adapter.grammar.GrammarExampleAdapter;
import app.dict.query.model.GrammarItem;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

public class Fg_Grammar_Detail extends Fragment implements View.OnClickListener{

    public TextView titleView;
    public TextView levelView;
    public TextView grammarTitleView;
    public TextView useForView;
    public RecyclerView contentsList;
    public RecyclerView examplesList;


    /**
     * Stays 0 when the fragment has no arguments, in which case the query looks up id 0.
     */
    public int grammarId;

    public ImageButton backButton;
    public Context context;
    public ToggleButton favoriteToggle;

    public GrammarItem grammar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            grammarId = getArguments().getInt("param1");

        }
        // The host activity serves as context for the layout managers and divider decorations
        // built in onCreateView.
        context = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View container_fg = inflater.inflate(R.layout.fg_grammar_detail,container,false);
        // Get view id
        backButton = container_fg.findViewById(R.id.imgMenuGrammarDetail);
        favoriteToggle = container_fg.findViewById(R.id.tg_grammar_yeuthichDetail);
        titleView = container_fg.findViewById(R.id.tvTitleGrammarDetail);
        levelView = container_fg.findViewById(R.id.tv_grammar_levelDetail);
        grammarTitleView = container_fg.findViewById(R.id.tv_grammar_titleDetail);
        useForView = container_fg.findViewById(R.id.tv_grammar_use_forDetail);
        contentsList = container_fg.findViewById(R.id.rc_grammar_contentsDetail);
        examplesList = container_fg.findViewById(R.id.rc_grammar_examplesDetail);

        // Get detail data of this grammar
        DictionaryDatabase database = MainActivity.database;
        GrammarItem item = new GrammarItem();
        // grammarId is an int, so the concatenated condition is always a plain number such as
        // "id=12".
        String sql = "SELECT * FROM grammar WHERE id=" + grammarId;
        Cursor cursor = database.database.rawQuery(sql, null);
        // If no row matches, the blank GrammarItem created above is displayed as is.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The last matching row wins
            while (!cursor.isAfterLast()) {
                item = new GrammarItem();
                cursor.getInt(0);
                // Columns are read by position, so this mapping depends on the grammar table's
                // column order: 1 title, 2 level, 3 use-for text, 5 contents, 6 examples, 7
                // favorite flag.
                item.title = cursor.getString(1);
                item.level = cursor.getString(2);
                item.useFor = cursor.getString(3);
                item.contents = cursor.getString(5);
                item.examples = cursor.getString(6);
                item.favorite = cursor.getInt(7);
                cursor.moveToNext();
            }
        }
        cursor.close();
        grammar = item;
        // The checked state is set before the listener is attached below, so showing the stored
        // value does not write it back to the database.
        if (grammar.favorite == 1) {
            favoriteToggle.setChecked(true);
        }
        else {
            favoriteToggle.setChecked(false);
        }
        titleView.setText(grammar.title);
        levelView.setText(grammar.level);
        grammarTitleView.setText(grammar.title);
        useForView.setText(grammar.useFor);
        // Only changes made after attachment reach this listener: checked stores 1 and unchecked
        // stores 0 for grammarId.
        favoriteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainActivity.database.updateFavorite(grammarId, 1);
                }
                else {
                    MainActivity.database.updateFavorite(grammarId, 0);
                }
            }
        });
        // Each RecyclerView gets its own LinearLayoutManager because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager llm1 = new LinearLayoutManager(context);
        LinearLayoutManager llm2 = new LinearLayoutManager(context);
        contentsList.setLayoutManager(llm1);
        contentsList.setHasFixedSize(true);

        examplesList.setLayoutManager(llm2);
        examplesList.setHasFixedSize(true);

        //Set adapter
        GrammarContentAdapter contentsAdapter = new GrammarContentAdapter(grammar.contents);
        contentsList.setAdapter(contentsAdapter);
        contentsList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        GrammarExampleAdapter examplesAdapter = new GrammarExampleAdapter(grammar.examples);
        examplesList.setAdapter(examplesAdapter);
        examplesList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        //Go back when click menu
        backButton.setOnClickListener(this);
        return container_fg;
    }

    @Override
    public void onClick(View click) {
        int id = click.getId();
        if (id == R.id.imgMenuGrammarDetail) {
            // Leaving is delegated to the activity's back handling rather than removing this
            // fragment directly.
            getActivity().onBackPressed();
        }
    }
}
