/*
 * Builds the five pages of the CNVI word screen up front: the caller's Fg_P1 and Fg_P2, then new
 * Fg_P3, Fg_P4 and Fg_P5 that each get the word under "param1". createFragment hands back the
 * stored instance for a position rather than making a new one.
 */
package app.worddetail.cnvi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P3;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P4;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P5;

import java.util.ArrayList;

public class CnviPagerAdapter extends FragmentStateAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public CnviPagerAdapter(Fragment fm, Fg_P1 fg_p1, Fg_P2 fg_p2, String word) {
        super(fm);

        fragments.add(fg_p1);
        fragments.add(fg_p2);

        Fragment fg_p3 = new Fg_P3();
        Bundle bundle3 = new Bundle();
        bundle3.putString("param1", word);
        fg_p3.setArguments(bundle3);
        fragments.add(fg_p3);

        Fragment fg_p4 = new Fg_P4();
        Bundle bundle4 = new Bundle();
        bundle4.putString("param1", word);
        fg_p4.setArguments(bundle4);
        fragments.add(fg_p4);

        Fragment fg_p5 = new Fg_P5();
        Bundle bundle5 = new Bundle();
        bundle5.putString("param1", word);
        fg_p5.setArguments(bundle5);
        fragments.add(fg_p5);

    }

    @Override
    public int getItemCount() {
        // Fixed at 5 to match the five fragments added in the constructor, so positions 0 to 4 map
        // to list indexes 0 to 4.
        return 5;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
