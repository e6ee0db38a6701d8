/*
 * Supplies the four wizard pages to the pager in fixed order: scroll direction, orientation, grid
 * size, then rate.
 */
package com.aldador.tilepro.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class WizardPagerAdapter extends FragmentPagerAdapter {
    public WizardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int i) {
        // Any position other than 0, 1 or 2 gets the rate page; FragmentPagerAdapter calls this
        // only when it has no fragment for that position yet.
        return (i == 0) ? new ScrollDirectionFragment() : (
                i == 1 ? new OrientationFragment() : (
                i == 2 ? new GridSizeFragment() :
                new RateAppFragment()));
    }

    @Override
    public final int getCount() {
        // scroll direction, orientation, grid size and rate
        return 4;
    }
}
