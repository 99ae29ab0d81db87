/*
 * Supplies the two pages of the expected-date ViewPager: position 0 is the direct-input fragment
 * and any other position is the calculate fragment, matching TAG_INPUT and TAG_CACULATE in the
 * activity.
 */
package com.jalnovia.android.yuerexp.expecteddate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ExpectDateOfBirthPagerAdapter extends FragmentPagerAdapter {
    private final int TAG_COUNT = 2;

    public ExpectDateOfBirthPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment currentFragment;
        if (position == 0) {
            currentFragment = new FragmentInputExpectDate();
        }else {
            currentFragment = new FragmentCaculateExpectDate();
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return TAG_COUNT;
    }
}
