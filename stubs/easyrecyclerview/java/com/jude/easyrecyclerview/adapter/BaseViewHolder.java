// Stand-in for BaseViewHolder of the com.jude:easyrecyclerview library, which no reachable
// registry serves. Written from the app's callers; only the members they use.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RecyclerArrayAdapter; setData gets the row's item on every bind.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(M data) {
    }
}
