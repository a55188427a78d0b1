/*
 * FragmentPagerAdapter over a fixed list of BaseAppFragment pages, where position n returns the
 * nth fragment. FragmentPagerAdapter sets user-visible hints on its pages, which drives
 * BaseAppFragment's visibility callbacks.
 */
package com.teldevex.android.framework.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldevex.android.framework.app.base.BaseAppFragment;

import java.util.List;

/**
 * 首页各Tab的页面
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changing the list requires notifying the adapter.
     */
    private final List<BaseAppFragment> mFragments;

    public FragmentPageAdapter(FragmentManager fm, List<BaseAppFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
