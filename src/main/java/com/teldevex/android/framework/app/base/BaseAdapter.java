/*
 * Generic RecyclerView adapter in which subclasses supply bindData and each view type is an index
 * into the constructor's layout ids. setNewData swaps in the whole list and redraws it. A click on
 * any item view reaches the listener with the holder, its view type and the bound item.
 */
package com.teldevex.android.framework.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：RecyclerView Adapter基类，viewType即布局在layoutId中的下标</p>
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    /**
     * Example: a subclass built with (ctx, R.layout.a, R.layout.b) maps viewType 0 to a and 1 to
     * b; a viewType outside the array throws.
     */
    private final int[] mLayoutIds;
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseAdapter(Context context, int... layoutId) {
        this.mContext = context;
        this.mLayoutIds = layoutId;
    }

    protected abstract void bindData(BaseViewHolder helper, int position, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutIds[viewType], parent, false);
        return new BaseViewHolder(mContext, mLayoutIds[viewType], itemView);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final T item = mData.get(position);
        bindData(holder, position, item);
        // The listener is looked up at click time, so one set after binding still fires; the item
        // is the one captured when this position was bound.
        holder.getItemView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, holder.getItemViewType(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<T> data) {
        // null becomes an empty list, while a non-null list is kept by reference, so later edits
        // to it show after the next notify.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder viewHolder, int viewType, T itemData);
    }
}
