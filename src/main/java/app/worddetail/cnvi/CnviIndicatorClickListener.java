package app.worddetail.cnvi;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2;

public class CnviIndicatorClickListener implements h.e.a.a_2<Integer, Object> {

    public final Fg_P2 fragment;

    public CnviIndicatorClickListener(Fg_P2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object a(Object o) {
        // The argument must be an Integer page index, or the cast throws.
        Integer index = (Integer) o;
        // Indicator and pager are moved together so both show one page.
        fragment.pagerIndicator.selectPage(index);
        fragment.writingPager.setCurrentItem(index);
        return null;
    }
}
