/*
 * Inflates the tab's layout and exposes the list and context as public fields. The list stays
 * empty until the owning dictionary screen fills it.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.GeneralWordAdapter;

import com.jalrovik.bibidict.R;

/**
 * History tab: Fg_TuDien fills listView with the search history whenever this tab is selected.
 */
public class Fg_S1 extends Fragment {
    public Context mContext;
    /**
     * Never assigned in this class; it stays null until set from outside.
     */
    public GeneralWordAdapter adapter;
    /**
     * Set only in onCreateView, so it is null before the view exists and must not be used before
     * then.
     */
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_s2, container, false);
        mContext = getActivity();
        listView = view.findViewById(R.id.lv_result_search);
        return view;
    }
}
