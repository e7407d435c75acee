/*
 * Handles a tap on a dot of the page2 indicator by moving both the dot and the writing pager to
 * that index, returning Unit because the Kotlin callback type needs a result.
 */
package app.worddetail.cnvi;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CnviIndicatorClickListener implements Function1<Integer, Unit> {

    public final Fg_P2 fragment;

    public CnviIndicatorClickListener(Fg_P2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer index) {
        fragment.pagerIndicator.moveTo(index);
        fragment.writingPager.setCurrentItem(index);
        return Unit.INSTANCE;
    }
}
