/*
 * A clipboard lookup screen: a search box above two tabbed pages, dictionary results and a web
 * translation, both for the same word. onCreateView gives both pages the "param1" word, so each
 * loads it when its view is first built. It then wires the search box so each settled query goes
 * to both pages. The subscription lives from onCreateView to onDestroyView, and the menu button
 * acts as back.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.clipboard.adapter.ClipboardPagerAdapter;
import app.dict.query.SearchQueryListener;

import com.jalrovik.bibidict.R;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Fg_TuDien_Clipboard extends Fragment implements View.OnClickListener {
    public String word;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ClipboardPagerAdapter pagerAdapter;
    public ImageButton menuButton;
    /**
     * Kept so the search stream can call straight into the pages; these are the same instances
     * handed to the pager adapter.
     */
    public Fg_S1_Clipboard dictionaryFragment;
    public Fg_S2_Clipboard translateFragment;
    public SearchView searchView;
    public Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_tudien_clipboard, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.id_vp_clipboard);
        menuButton = (ImageButton) view.findViewById(R.id.imgMenu_clipboard);
        searchView = (SearchView) view.findViewById(R.id.search_view_clipboard);
        menuButton.setOnClickListener(this);
        Fg_S1_Clipboard dictionary = new Fg_S1_Clipboard();
        Bundle dictionaryArgs = new Bundle();
        dictionaryArgs.putString("param1", word);
        dictionary.setArguments(dictionaryArgs);
        dictionaryFragment = dictionary;
        Fg_S2_Clipboard translate = new Fg_S2_Clipboard();
        Bundle translateArgs = new Bundle();
        translateArgs.putString("param1", word);
        translate.setArguments(translateArgs);
        translateFragment = translate;
        // The child fragment manager ties the pages to this fragment's lifetime.
        pagerAdapter = new ClipboardPagerAdapter(getActivity(), getChildFragmentManager(),
                dictionaryFragment,
                translateFragment);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout_tudien_clipboard);
        tabLayout.setupWithViewPager(viewPager);
        int[] icons = new int[]{
                R.drawable.ic_tab_dictionary,
                R.drawable.ic_tab_ggtranslate};
        // Tabs 0 and 1 exist only if the adapter has at least two pages; otherwise getTabAt
        // returns null and setIcon throws.
        tabLayout.getTabAt(0).setIcon(icons[0]);
        tabLayout.getTabAt(1).setIcon(icons[1]);
        // The tab strip is the tab layout's first child. When it is a LinearLayout, it gets a 2 by
        // 1 px divider in the toolbar colour between tabs, inset 20 px.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.bg_toolbar));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(20);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        // Waits 500 ms after the last change and drops repeats. Typing n, ni, nih within half a
        // second gives one search, for nih, and settling on the same text again gives none.
        disposable = SearchQueryListener.fromView(searchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String searchWord) {
                        // Both pages must have built their views by now, because searchWord and
                        // loadTranslation use their list and web view.
                        dictionaryFragment.searchWord(searchWord);
                        translateFragment.loadTranslation(searchWord);
                    }
                });

        // Fills the box with the starting word without submitting it.
        searchView.setQuery(word,false);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The pages go with this view (back from a later clipboard screen): a search still on its way must not reach them.
        disposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the menu button is handled, and it acts like the back key.
            case R.id.imgMenu_clipboard:
                Activity activity = getActivity();
                activity.onBackPressed();
                break;
        }

    }

}
