/*
 * Supplies three fixed fragments to a pager, returning the instances passed to the constructor
 * rather than creating new ones.
 */
package app.dictionary.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_S1;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_S2;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_S3;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public Fg_S1 firstFragment;
    public Fg_S2 secondFragment;
    public Fg_S3 thirdFragment;

    public TabPagerAdapter(FragmentManager fm, Fg_S1 firstFragment, Fg_S2 secondFragment, Fg_S3 thirdFragment) {
        super(fm);
        this.firstFragment = firstFragment;
        this.secondFragment = secondFragment;
        this.thirdFragment = thirdFragment;
    }

    // Page count
    @Override
    public int getCount() {
        // Must match the cases in getItem; positions 0 to 2 are served.
        return 3;
    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        // No titles are supplied, so a tab strip fed by this adapter gets no text from it.
        return null;
    }

    // Page fragment
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return firstFragment;
            case 1:
                return secondFragment;
            case 2:
                return thirdFragment;
            // Any other position, e.g. 3 or -1, falls back to the first fragment.
            default:
                return firstFragment;
        }
    }
}
