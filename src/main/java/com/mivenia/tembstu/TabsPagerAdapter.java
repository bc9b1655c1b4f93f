/*
 * Supplies the fragments for a tabbed view pager: BSCFragment at position 0 and MSCFragment at
 * position 1, with the page count set by the caller.
 */
package com.mivenia.tembstu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private int numberTabs;

    public TabsPagerAdapter(FragmentManager fm,int numberTabs) {
        super(fm);
        this.numberTabs =numberTabs;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment;
        switch (index)
        {
            case 0:
                fragment = new BSCFragment();
                break;
            case 1:
                fragment = new MSCFragment();
                break;
            // Positions past 1 get null, so only counts up to 2 map to fragments.
            default:
                fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return numberTabs;
    }


}
