/*
 * Keeps the page2 indicator in step with the writing pager: each page selection, by swipe or by
 * setCurrentItem, moves the indicator to the same position.
 */
package app.worddetail.cnvi;

import androidx.viewpager2.widget.ViewPager2;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2;

public class CnviPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final Fg_P2 fragment;

    public CnviPageChangeListener(Fg_P2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        fragment.pagerIndicator.moveTo(position);
    }
}
