/*
 * Labels each tab of the word screen from the fragment's tabTitles list by position, so that list
 * needs an entry for every page the mediator creates.
 */
package app.worddetail.cnvi;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class CnviTabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    public final Fg_WordDetail_CNVI fragment;

    public CnviTabConfigStrategy(Fg_WordDetail_CNVI fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(fragment.tabTitles.get(position));
    }
}
