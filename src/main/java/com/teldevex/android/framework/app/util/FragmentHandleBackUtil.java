/*
 * Offers a back press to the fragments of an activity, or of a fragment's child manager. It stops
 * at the first fragment that is visible, has a true user-visible hint, implements
 * HandleBackInterface and returns true. false means no fragment took the press. Nested managers
 * are searched only if a fragment does so in its own onBackPressed.
 */
package com.teldevex.android.framework.app.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 把返回事件交给正在显示、实现了HandleBackInterface的Fragment
 */
public class FragmentHandleBackUtil {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    /**
     * @return 有Fragment处理了返回事件时为true
     */
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Example: when two pager tabs are both added and visible, only the tab whose hint is
            // true is asked.
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof HandleBackInterface
                    && ((HandleBackInterface) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
