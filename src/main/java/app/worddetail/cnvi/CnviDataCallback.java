/*
 * Receives the map of Han character entries for the CNVI word screen and, when it is non-empty,
 * fills a list on page1 and a swipeable writing pager with a dot indicator on page2. RxJava calls
 * onSubscribe before onSuccess or onError, so the subscription handle is stored on the fragment
 * before any result arrives. The indicator and the pager are linked both ways through
 * CnviIndicatorClickListener and CnviPageChangeListener.
 */
package app.worddetail.cnvi;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;

import app.adapter.DetailPagerAdapter;
import app.dictionary.adapter.HanVietAdapter;

import com.jalrovik.bibidict.Object.ObjectWordHanTu;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class CnviDataCallback implements SingleObserver<Map<Integer, ObjectWordHanTu>> {

    public final Fg_WordDetail_CNVI fragment;

    public CnviDataCallback(Fg_WordDetail_CNVI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Map<Integer, ObjectWordHanTu> result) {
        // An empty map leaves both layouts at their current visibility and attaches no adapters.
        if (result.size() > 0) {
            Fg_P1 p1 = fragment.page1;
            p1.hanTuLayout.setVisibility(View.VISIBLE);
            HanVietAdapter adapter = new HanVietAdapter(p1.context, result);
            p1.hanVietRecycler.setAdapter(adapter);
            p1.hanVietRecycler.addItemDecoration(new DividerItemDecoration(p1.context, DividerItemDecoration.VERTICAL));

            Fg_P2 p2 = fragment.page2;
            p2.controlLayout.setVisibility(View.VISIBLE);
            p2.writingAdapter = new DetailPagerAdapter(p2, result);
            p2.writingPager.setAdapter(p2.writingAdapter);
            // With a limit equal to the entry count, every page stays created; for 3 entries the
            // limit is 3 and the indicator shows 3 dots, one per page.
            p2.writingPager.setOffscreenPageLimit(result.size());
            p2.pagerIndicator.setNumPages(result.size());
            p2.pagerIndicator.setIndicatorClickListener(new CnviIndicatorClickListener(p2));
            // Registers the page change callback on the pager
            p2.writingPager.registerOnPageChangeCallback(new CnviPageChangeListener(p2));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
