/*
 * Shows a one-row vertical ticker of headlines. Each headline gets a row of HEIGHT dp stacked in
 * this layout, and the layout is clipped to one row. A Handler message every SHOW_DURING ms starts
 * a Scroller animation up by one row. It then rotates scrollList and rebinds the rows, so the same
 * child views show the list in its new order. computeScroll applies each animation frame. Clicks
 * on a row go to the listener set through setClickListener.
 */
package com.teldevex.android.framework.index.constant;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.tbc.android.mc.util.DensityUtils;

import java.util.List;

/**
 * 首页顶部新闻标题View
 */
public class HomeHeadlineScrollTopView extends LinearLayout {

    private final int SCROLL_SPEED = 1000;// 自动滚动时长
    private final int SHOW_DURING = 2500;// 一行展示时间

    /**
     * Given in dp and converted to pixels with DensityUtils wherever it is used.
     */
    private final int HEIGHT = 35;// 单个item对应的高度,也是自动滚动的距离

    private Scroller mScroller;
    private List<DailyHeadline> scrollList;
    private OnAdapterClickListener<DailyHeadline> click;

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeHeadlineScrollTopView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mScroller = new Scroller(getContext());
    }

    public void setData(List<DailyHeadline> scrollList) {
        this.scrollList = scrollList;
        // A null list leaves the current rows and any running rotation untouched.
        if (scrollList != null) {
            // 移除这个View的所有子View
            removeAllViews();
            // Stops the rotation of an earlier list and scrolls back to the first row.
            cancelAuto();
            mScroller.forceFinished(true);
            scrollTo(0, 0);
            int size = scrollList.size();
            // A single headline gets one row, with no height change and no auto-scroll.
            if (size == 1) {
                addContentView(0);
            } else if (size > 1) {
                for (int i = 0; i < size; i++) {
                    addContentView(i);
                }

                // 设置自身高度为一行的高度
                this.getLayoutParams().height = DensityUtils.dpToPx(getContext(), HEIGHT);
                // 清除handler的所有消息
                cancelAuto();
                // The first scroll starts at once; later steps come from mHandler every
                // SHOW_DURING ms.
                mHandler.sendEmptyMessageDelayed(0, SHOW_DURING);
                smoothScrollBy(0, DensityUtils.dpToPx(getContext(), HEIGHT));
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<DailyHeadline> click) {
        this.click = click;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removes any duplicate pending message, so only one rotation is ever queued.
            mHandler.removeMessages(0);
            // 自动滚动的效果
            smoothScrollBy(0, DensityUtils.dpToPx(getContext(), HEIGHT));
            // 滚动之后,修改scrollList中数据
            resetView();
            // 延时发送一个消息让这个自动滚动的任务一直执行下去
            mHandler.sendEmptyMessageDelayed(0, SHOW_DURING);
        }
    };

    /**
     * 重置视图
     */
    private void resetView() {
        // Moves the first headline to the end and rebinds every row. For example, [A, B, C]
        // becomes [B, C, A]. Row 0 then shows B, the row that was just scrolled into view.
        DailyHeadline headline = scrollList.get(0);
        scrollList.remove(0);
        scrollList.add(headline);
        for (int i = 0; i < scrollList.size(); i++) {
            addContentView(i);
        }
    }

    public void cancelAuto() {
        // 把handler中消息都清空，清空所有自动滚动任务
        mHandler.removeMessages(0);
    }

    private class ViewHolder {
        TextView nameTv;
    }

    private void addContentView(int position) {
        ViewHolder holder;
        // 下标不小于子View个数,说明该位置还没有View
        if (position >= getChildCount()) {
            holder = new ViewHolder();
            // item条目对应View,创建一个新View
            View view = View.inflate(getContext(), R.layout.home_headline_item, null);

            holder.nameTv = view.findViewById(R.id.home_headline_item_content);
            // 关联holder与根view
            view.setTag(holder);
            // 添加View并设置布局参数
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), HEIGHT));
        } else {
            // 当View可以重复使用,获取holder进行对holder中View数据刷新
            holder = (ViewHolder) getChildAt(position).getTag();
        }

        final DailyHeadline headline = scrollList.get(position);
        holder.nameTv.setText(headline.getName());
        holder.nameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The clicked view is passed as null; only the headline is delivered.
                    click.onAdapterClick(null, headline);
                }
            }
        });
    }

    /**
     * @param dx 自动滚动过程中x的方向偏移量
     * @param dy 自动滚动过程中y的方向偏移量
     */
    public void smoothScrollBy(int dx, int dy) {
        // 从当前终点x坐标、y坐标0开始,滚动dx、dy,时长SCROLL_SPEED
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, SCROLL_SPEED);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation is running. Once it ends, the last scrollTo position
        // stays in place.
        if (mScroller.computeScrollOffset()) {
            // 滚动未结束时,把当前坐标传递给View
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // 通知重绘,会再次执行到本方法中
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View v, T data);
    }

}
