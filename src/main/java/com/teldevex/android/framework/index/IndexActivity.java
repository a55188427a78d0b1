/*
 * Runs the tabbed home screen. It loads a list of fragments, adds one custom tab per fragment, and
 * shows the fragments in a pager that keeps every page alive. Tab selection and page selection
 * update each other, so tab i always matches page i. On creation it starts the session service. It
 * passes activity results to the share SDK and turns an unhandled back press into an exit dialog
 * once a back key-down has reached this activity.
 */
package com.teldevex.android.framework.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAppCompatActivity;
import com.teldevex.android.framework.app.base.BaseAppFragment;
import com.teldevex.android.framework.app.comp.NoScrollViewPager;
import com.teldevex.android.framework.app.service.MaintainSessionService;
import com.teldevex.android.framework.app.util.AppExitDialogUtil;
import com.teldevex.android.framework.app.util.FragmentHandleBackUtil;
import com.teldevex.android.framework.app.util.ServiceUtil;
import com.teldevex.android.framework.index.adapter.FragmentPageAdapter;
import com.teldevex.android.framework.index.util.TabUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class IndexActivity extends BaseAppCompatActivity {

    public static final String NOTIFY_EXAM = "notify_exam";
    public static final String NOTIFY_SCORE = "notify_score";

    NoScrollViewPager vpIndexContainer;
    TabLayout tlIndexTabsTab;

    private List<BaseAppFragment> mFragments;
    /**
     * Becomes true when a back ACTION_DOWN reaches onKeyDown. onBackPressed then shows the exit
     * dialog instead of finishing the activity.
     */
    private boolean isActionDown;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initViewAndData();
    }

    /**
     * 初始化视图和数据
     */
    private void initViewAndData() {
        // Must run before initTabLayout and initViewPager, because both size themselves from
        // mFragments.
        mFragments = TabUtil.getFragments();
        initTabLayout();
        initViewPager();
        initAfterLogin();
    }

    /**
     * 初始化登录之后的操作
     */
    private void initAfterLogin() {
        //维持登陆状态
        ServiceUtil.startService(this, MaintainSessionService.class);
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        //Tab点击监听
        tlIndexTabsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                for (int i = 0; i < tlIndexTabsTab.getTabCount(); i++) {
                    // Marks only the chosen tab's custom view as selected, so each tab's selector
                    // drawable shows the right state. Tabs without a custom view are skipped.
                    View tabView = tlIndexTabsTab.getTabAt(i).getCustomView();
                    if (tabView != null) {
                        tabView.setSelected(tab.getPosition() == i);
                    }
                }
                // Passing false switches pages without the swipe animation.
                vpIndexContainer.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //取消了tab的逻辑
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //再次选中了tab的逻辑
            }
        });
        //添加Tabs
        for (int i = 0; i < mFragments.size(); i++) {
            // The loop index is both the tab index and the index passed to TabUtil for its view,
            // so tab i lines up with fragment i.
            tlIndexTabsTab.addTab(tlIndexTabsTab.newTab().setCustomView(TabUtil.getCustomTabView(this, i)));
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), mFragments);
        vpIndexContainer.setAdapter(adapter);
        // Sets the off-screen limit to the fragment count, so no page is destroyed while
        // switching. With 4 fragments, all 4 stay alive.
        vpIndexContainer.setOffscreenPageLimit(mFragments.size());
        vpIndexContainer.setCurrentItem(0, false);
        vpIndexContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes. Selecting the tab runs onTabSelected again,
                // which asks the pager for the page it already shows.
                TabLayout.Tab tab = tlIndexTabsTab.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish its share or login flow when the result comes back to this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isActionDown = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 如果管理的Fragment的返回事件应该被其处理就会执行下面的if语句
        if (!FragmentHandleBackUtil.handleBackPress(this)) {
            // 在这里处理本Activity或Fragment不需要处理的Back事件
            if (isActionDown) {
                // Reached only when no fragment consumed the back press.
                AppExitDialogUtil.showExitDialog(this);
            } else {
                super.onBackPressed();
            }
        }
    }

}
