/*
 * Hosts the detail screen for one dictionary entry, an ObjectWordGeneral read from the "obj"
 * argument in onCreate. onCreateView shows its w text and wires the back and note buttons. It
 * creates page1 (given word.id) and page2 and puts them behind a ViewPager2 through a
 * CnviPagerAdapter with five tab titles. It then records the word in history. The note button
 * opens a multi-choice dialog; confirming it saves the checked note ids for the word and passes
 * the joined titles to page1. Choosing any tab but position 1 resets page2's toggle.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.dict.query.model.NoteTitle;
import app.worddetail.cnvi.CnviPagerAdapter;
import app.worddetail.cnvi.CnviTabConfigStrategy;

import androidx.appcompat.app.AlertDialog;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class Fg_WordDetail_CNVI extends Fragment implements View.OnClickListener {
    //ViewPager
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public CnviPagerAdapter pagerAdapter;

    // Obj
    public ObjectWordGeneral word;
    public Context context;
    public ArrayList<String> tabTitles;
    public TextView previewView;
    public ImageButton backButton, addButton;
    /**
     * Kept as fields because the dialog's OK handler and the tab listener call into these pages
     * after creation.
     */
    public Fg_P1 page1;
    public Fg_P2 page2;

    //Rx
    public Disposable disposable;

    public Fg_WordDetail_CNVI() {
        // Required empty public constructor
    }

    /**
     * Reloads the notes from the database each time it opens. noteTitles and the two arrays share
     * indexes, so the dialog's item "which" maps to noteTitles.get(which). Checkbox changes edit
     * only this local list, so Cancel discards them.
     */
    private void showDialogBookMark(int wordId) {
        ArrayList<NoteTitle> noteTitles = MainActivity.database.getNoteChecks(wordId, "cnvi");

        int sizeList = noteTitles.size();
        final String[] noteListString = new String[sizeList];
        final boolean[] checkedNote = new boolean[sizeList];

        for (int index = 0; index < sizeList; index++) {
            noteListString[index] = noteTitles.get(index).title;
            checkedNote[index] = noteTitles.get(index).checked;
        }
        new AlertDialog.Builder(context).setTitle(getString(R.string.dialog_title_sotay_list))
                .setMultiChoiceItems(noteListString, checkedNote, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which, boolean isChecked) {
//                        Update Boolean while checked
                        noteTitles.get(which).checked = isChecked;
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked notes are joined in list order. With notes 3 "A" and 7 "B"
                        // checked, st becomes "3 7 " and sTitle becomes "A / B / ".
                        String st = "";
                        String sTitle = "";

                        for (NoteTitle title : noteTitles) {
                            if (title.checked) {
                                st = st + title.id + " ";
                                sTitle = sTitle + title.title + " / ";
                            }
                        }
//                                    Save the checked notes of the word
                        MainActivity.database.updateNoteAssignment(word, st);
                        // Drops the trailing " / " (three characters), so "A / B / " becomes "A /
                        // B". With nothing checked, both strings stay empty, and the empty st is
                        // still saved.
                        if (!sTitle.equals("")) {
                            sTitle = sTitle.substring(0, sTitle.length() - 3);
                        }
                        // page1 shows the joined titles, or an empty string when no note is
                        // checked.
                        page1.showNote(sTitle);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Closes the dialog without saving anything.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Back goes through the activity's back handling; the note button opens the dialog for
        // this entry's id.
        switch (v.getId()) {
            case R.id.imgBackWordDetail:
                getActivity().onBackPressed();
                break;
            case R.id.imgAddSotay:
                showDialogBookMark(word.id);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_word_detail_cnvi, container, false);
        // Set here rather than in onCreate; it is set before the dialog or the pages' adapter can
        // use it.
        context = getActivity();
        viewPager = (ViewPager2) view.findViewById(R.id.vp_WordDetail);
        backButton = (ImageButton) view.findViewById(R.id.imgBackWordDetail);
        addButton = (ImageButton) view.findViewById(R.id.imgAddSotay);
        previewView = (TextView) view.findViewById(R.id.tvPreView);

        // word was read in onCreate, which runs before this method.
        previewView.setText(word.w);

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

//      Init fragments
        page1 = new Fg_P1();
        Bundle bundle = new Bundle();
        // Only page1 gets arguments, the entry id under "param1"; page2 is created without any.
        bundle.putInt("param1", word.id);
        page1.setArguments(bundle);
        page2 = new Fg_P2();

        pagerAdapter = new CnviPagerAdapter(this, page1, page2, word.w);
        viewPager.setAdapter(pagerAdapter);       //Set up the ViewPager with pagerAdapter
        // Keeps one page on each side of the current one alive, instead of recreating it on each
        // swipe.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The list is rebuilt on each view creation and filled before attach(), which creates the
        // tabs at once by calling the strategy for each adapter page.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.tab_tuvung));
        tabTitles.add(getString(R.string.tab_hantu));
        tabTitles.add(getString(R.string.tab_maucau));
        tabTitles.add(getString(R.string.tab_nguphap));
        tabTitles.add(getString(R.string.tab_hinhanh));
        new TabLayoutMediator(tabLayout, viewPager, new CnviTabConfigStrategy(this)).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab other than index 1 sets page2's swipeToggle back to checked.
                if (tab.getPosition() != 1) {
                    page2.swipeToggle.setChecked(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Save lịch sử tra từ
        MainActivity.database.saveHistory(word);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The entry arrives as a Parcelable under "obj"; both the dialog and onCreateView read
            // its id and w fields.
            word = getArguments().getParcelable("obj");
        }
    }

    @Override
    public void onStop() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onStop();
    }
}
