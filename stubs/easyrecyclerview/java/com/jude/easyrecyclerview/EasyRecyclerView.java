// Stand-in for EasyRecyclerView of the com.jude:easyrecyclerview library, which no reachable
// registry serves. Written from the app's callers; only the members they use.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding one RecyclerView, which it hands its layout manager, adapter and scrolls.
 */
public class EasyRecyclerView extends FrameLayout {
    private RecyclerView mRecycler;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }
}
