// Stand-in for RecyclerArrayAdapter of the com.jude:easyrecyclerview library, which no reachable
// registry serves. Written from the app's callers; only the members they use.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over the very list it is given, so changes the caller makes to that list show here too.
 * An optional load-more footer is one extra last item of its own view type: each time it is bound
 * it asks its listener for more, once per page, until stopMore.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = Integer.MAX_VALUE;

    private List<T> mObjects;
    private boolean mNotifyOnChange = true;
    private OnItemClickListener mItemClickListener;
    private int mMoreLayoutId;
    private OnLoadMoreListener mMoreListener;
    private boolean mMoreShown = false;
    private boolean mLoading = false;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Also ends the page that was loading, so the next bind of the footer asks for more.
     */
    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
        mLoading = false;
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Also ends load-more: the footer is gone until resumeMore or setMore.
     */
    public void clear() {
        mObjects.clear();
        mMoreShown = false;
        mLoading = false;
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * With false, addAll and clear leave notifying to the caller. The footer calls always notify.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(int layoutId, OnLoadMoreListener listener) {
        mMoreLayoutId = layoutId;
        mMoreListener = listener;
        resumeMore();
    }

    public void resumeMore() {
        mMoreShown = mMoreListener != null;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void stopMore() {
        mMoreShown = false;
        notifyDataSetChanged();
    }

    /**
     * The footer takes a whole row of spanCount cells, every other item one cell.
     */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_MORE ? spanCount : 1;
            }
        };
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (mMoreShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mMoreShown && position == mObjects.size() ? TYPE_MORE : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(mMoreLayoutId, parent, false));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mItemClickListener != null && position >= 0 && position < getCount()) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_MORE) {
            if (mMoreShown && !mLoading && mMoreListener != null) {
                mLoading = true;
                mMoreListener.onLoadMore();
            }
        } else if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
        }
    }
}
