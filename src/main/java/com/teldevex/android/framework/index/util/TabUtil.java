/*
 * Supplies the page content and the header views for a four-tab home screen. getFragments builds
 * one WebFragment per tab from AppEnvConstants.baseUrl, a mobileMall route and the stored
 * auth_token. getCustomTabView inflates a header whose icon and label come from TAB_RES and
 * TAB_TEXT at the same index. All three lists are matched by position, so index i in each belongs
 * to the same tab.
 */
package com.teldevex.android.framework.index.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAppFragment;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.index.ui.WebFragment;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: FragmentTabHost Util
 */
public class TabUtil {

    /**
     * Icon selectors in tab order; keep the same length and order as TAB_TEXT and the fragment
     * list.
     */
    private static final int[] TAB_RES = new int[] {
            R.drawable.index_tab_icon_home_selector,
            R.drawable.index_tab_icon_notice_selector,
            R.drawable.index_tab_icon_memo_selector,
            R.drawable.index_tab_icon_me_selector
    };
    private static final int[] TAB_TEXT = new int[] {
            R.string.index_tab_home,
            R.string.index_tab_notice,
            R.string.index_tab_memo,
            R.string.index_tab_me
    };


    public static List<BaseAppFragment> getFragments() {

        List<BaseAppFragment> fragments = new ArrayList<>();
        // The token is read each time this method runs, with "" as the default, so fragments built
        // before a token is stored get an empty auth_token. The first two tabs load the same
        // category route.
        fragments.add(WebFragment.newInstance(AppEnvConstants.baseUrl + "mobileMall#/index/category?auth_token=" + TbcSharedPreferences.get("auth_token", "")));
        fragments.add(WebFragment.newInstance(AppEnvConstants.baseUrl + "mobileMall#/index/category?auth_token=" + TbcSharedPreferences.get("auth_token", "")));
        fragments.add(WebFragment.newInstance(AppEnvConstants.baseUrl + "mobileMall#/index/purchased?auth_token=" + TbcSharedPreferences.get("auth_token", "")));
        fragments.add(WebFragment.newInstance(AppEnvConstants.baseUrl + "mobileMall#/index/my?auth_token=" + TbcSharedPreferences.get("auth_token", "")));
        return fragments;
    }


    public static View getCustomTabView(Context context, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.index_tab_custom_view, null);
        ImageView icon = view.findViewById(R.id.index_tab_custom_view_icon);
        // index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
        icon.setImageResource(TAB_RES[index]);
        TextView textView = view.findViewById(R.id.index_tab_custom_view_text);
        textView.setText(TAB_TEXT[index]);
        return view;
    }


}
