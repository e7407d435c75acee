/*
 * Fragment holding a vertical ViewPager2 of writing pages with up and down buttons and a swipe
 * toggle. The buttons reach onClick, which moves the pager one page back or forward. The toggle
 * turns user swiping on or off for this pager and for the parent Fg_WordDetail_CNVI's viewPager at
 * the same time, so both are always in the same state.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.DetailPagerAdapter;

import com.jalrovik.bibidict.R;
import com.vardemin.verticalpagerindicator.VerticalPagerIndicator;

public class Fg_P2 extends Fragment implements View.OnClickListener {

    public LinearLayout controlLayout;
    public ViewPager2 writingPager;
    public DetailPagerAdapter writingAdapter;
    public ImageButton downButton,upButton;
    public ToggleButton swipeToggle;
    public VerticalPagerIndicator pagerIndicator;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_p2, container, false);

        pagerIndicator = v.findViewById(R.id.pagerIndicatorWriting);
        writingPager = v.findViewById(R.id.vp_writing);
        controlLayout = v.findViewById(R.id.lnControlWriting);
        swipeToggle = v.findViewById(R.id.tgSwipeViewPaperWriting);
        downButton = v.findViewById(R.id.btnWritingDown);
        upButton = v.findViewById(R.id.btnWritingUp);

        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        // getParentFragment is cast to Fg_WordDetail_CNVI, so the cast throws if this fragment is
        // hosted anywhere else.
        swipeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Fragment parentFragment = getParentFragment();
                // The same flag goes to both pagers, so unchecking the toggle turns off swiping in
                // both.
                writingPager.setUserInputEnabled(isChecked);
                ((Fg_WordDetail_CNVI) parentFragment).viewPager.setUserInputEnabled(isChecked);
            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; both buttons share this fragment as their listener.
        switch (v.getId()){
            case R.id.btnWritingUp:
                // From page 2 this goes to page 1; ViewPager2 clamps indexes outside its range, so
                // Up on the first page or Down on the last page leaves the current page unchanged.
                writingPager.setCurrentItem(writingPager.getCurrentItem()-1);
                break;
            case R.id.btnWritingDown:
                writingPager.setCurrentItem(writingPager.getCurrentItem()+1);
                break;
        }
    }
}
