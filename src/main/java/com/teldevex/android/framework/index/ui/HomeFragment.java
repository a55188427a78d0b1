/*
 * Home screen fragment that shows a list of the newest messages and a scrolling headline view, and
 * opens web pages from search shortcuts. It builds a HomePresenter, sets up the list adapter and
 * click listeners in initViewAndData, and asks the presenter to load data the first time the
 * fragment becomes visible. The presenter then fills the screen through showHeadlineList,
 * showNewMessage and isSubscribed. Each navigation builds a URL from AppEnvConstants.baseUrl, a
 * route under "mobileMall/#/" and the stored "auth_token", and opens it in MainWebViewActivity.
 */
package com.teldevex.android.framework.index.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAdapter;
import com.teldevex.android.framework.app.base.BaseMVPFragment;
import com.teldevex.android.framework.app.base.BaseViewHolder;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.index.adapter.MessageAdapter;
import com.teldevex.android.framework.index.constant.HomeHeadlineScrollTopView;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.teldevex.android.framework.index.domain.MessageRecord;
import com.teldevex.android.framework.index.presenter.HomePresenter;
import com.teldevex.android.framework.index.view.HomeView;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 主页
 *
 */
public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView {

    @BindView(R.id.home_search_all_img)
    ImageView searchAllImg;
    @BindView(R.id.home_search_credit_layout)
    LinearLayout creditLayout;
    @BindView(R.id.home_search_zb_layout)
    LinearLayout zbLayout;
    @BindView(R.id.home_search_company_layout)
    LinearLayout searchComLayout;
    @BindView(R.id.home_search_architecture_layout)
    LinearLayout architectureLayout;
    @BindView(R.id.home_search_more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.home_message_recycler)
    RecyclerView messageRecycler;
    @BindView(R.id.home_search_headline_layout)
    LinearLayout headlineLayout;
    @BindView(R.id.current_view)
    HomeHeadlineScrollTopView mHomeHeadlineScrollTopView;

    /**
     * Created in initLastMessage, and showNewMessage writes into it, so it must exist before
     * message data arrives.
     */
    MessageAdapter messageAdapter;

    /**
     * A boxed Boolean that stays null until the presenter reports the subscription status.
     */
    Boolean isSubscribed;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }


    @Override
    protected void initViewAndData(View contentView) {
        //设置消息列表
        initLastMessage();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Data is loaded only on first visibility, and later visibility changes do not reload it.
        mPresenter.loadData();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The latest visibility is only stored here and nothing in this class reads it back.
        this.isVisible = isVisible;
    }

    private boolean isVisible;

    /**
     * 设置最新消息列表
     *
     */
    private void initLastMessage() {
        // A vertical list in normal top-to-bottom order.
        messageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        messageAdapter = new MessageAdapter(getContext(), R.layout.home_message_item);
        messageRecycler.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MessageRecord>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int viewType, MessageRecord itemData) {
                // For a message with id 42, this opens baseUrl +
                // "mobileMall/#/notice/detail_42?auth_token=" followed by the stored token.
                MainWebViewActivity.start(getActivity(),AppEnvConstants.baseUrl + "mobileMall/#/notice/detail_" + itemData.getId() + "?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
            }
        });

        // The headline view reports clicks with the clicked DailyHeadline.
        mHomeHeadlineScrollTopView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
            @Override
            public void onAdapterClick(View childView, DailyHeadline headline) {
                // The headline argument is not used, so every headline opens the same news list
                // page.
                MainWebViewActivity.start(getActivity(), AppEnvConstants.baseUrl + "mobileMall/#/newsList?auth_token=" + TbcSharedPreferences.get("auth_token", ""));
            }
        });
    }

    /**
     * One handler for all six shortcut views, and each case appends a different route before the
     * auth_token parameter.
     */
    @OnClick({R.id.home_search_all_img, R.id.home_search_credit_layout, R.id.home_search_zb_layout, R.id.home_search_company_layout, R.id.home_search_architecture_layout, R.id.home_search_more_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_all_img:
                //全局搜索
                MainWebViewActivity.start(getContext(),AppEnvConstants.baseUrl + "mobileMall/#/search/mutiSearch?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
                break;
            case R.id.home_search_credit_layout:
                //信用搜索
                MainWebViewActivity.start(getContext(),AppEnvConstants.baseUrl + "mobileMall/#/search/creditSearch?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
                break;
            case R.id.home_search_zb_layout:
                //招标搜索
                MainWebViewActivity.start(getContext(),AppEnvConstants.baseUrl + "mobileMall/#/search/wonSearch?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
                break;
            case R.id.home_search_company_layout:
                //企业搜索
                MainWebViewActivity.start(getContext(),AppEnvConstants.baseUrl + "mobileMall/#/search/enterpriseSearch?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
                break;
            // This layout opens the same creditSearch route as the credit shortcut above.
            case R.id.home_search_architecture_layout:
                //信用搜索
                MainWebViewActivity.start(getContext(),AppEnvConstants.baseUrl + "mobileMall/#/search/creditSearch?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
                break;
            case R.id.home_search_more_layout:
                //更多
                MainWebViewActivity.start(getContext(),AppEnvConstants.baseUrl + "mobileMall/#/more?auth_token=" +
                        TbcSharedPreferences.get("auth_token", ""));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> headlines) {
        // Passes the whole headline list to the scrolling view.
        mHomeHeadlineScrollTopView.setData(headlines);
    }

    @Override
    public void showNewMessage(List<MessageRecord> messageRecords) {
        // Replaces the adapter's data with the new list, not appending to it.
        messageAdapter.setNewData(messageRecords);
    }

    @Override
    public void isSubscribed(Boolean isSubscribed) {
        // Only stores the flag, and nothing on screen changes.
        this.isSubscribed = isSubscribed;
    }

}
