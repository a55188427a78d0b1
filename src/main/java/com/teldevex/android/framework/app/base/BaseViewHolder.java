/*
 * A RecyclerView holder that keeps the context and layout id and caches child views by id in a
 * SparseArray. It also sets itself as the item view's tag, so code that only has the view can get
 * the holder back.
 */
package com.teldevex.android.framework.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * <p>描述：ViewHolder基类</p>
 */

@SuppressWarnings("Unchecked")
public class  BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    private SparseArray<View> mViews;
    private int mLayoutId;
    private View mConvertView;

    public BaseViewHolder(Context context, int layoutId, View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mConvertView = itemView;
        // Code that only has the item view can recover this holder with getTag.
        mConvertView.setTag(this);
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId 控件id
     * @return 表示泛型的View实例
     */
    public final <R extends View> R getView(int viewId) {
        // The first call for an id uses findViewById and caches the result; later calls reuse it.
        // A missing id stores null, so that lookup runs again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (R) view;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public View getItemView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

}
