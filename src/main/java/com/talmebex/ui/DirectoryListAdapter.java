/*
 * Shows CamMedia file names in a RecyclerView and reports row taps by position. The adapter is the
 * click listener for every row: onBindViewHolder stores the position in the row's tag, and onClick
 * reads that tag back and forwards it to the registered OnItemClickListener.
 */
package com.talmebex.ui;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmebex.storage.CamMedia;
import com.talmebex.wificam.R;

import java.util.ArrayList;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.ViewHolder>
		implements View.OnClickListener {

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	private final String LOG_TAG = "DirectoryListAdapter";

	private ArrayList<CamMedia> list = null;
	private OnItemClickListener mOnItemClickListener = null;

	public DirectoryListAdapter() {
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * The list is used as given; nothing here notifies the RecyclerView, so callers must do that
	 * after replacing data.
	 */
	public void setData(ArrayList<CamMedia> list) {
		this.list = list;
	}

	@Override
	public DirectoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_directory_list, parent, false);
		ViewHolder vh = new ViewHolder(rowView);
		// One listener instance serves all rows, which are told apart only by their tags.
		rowView.setOnClickListener(this);
		return vh;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView pathName;

		public ViewHolder(View itemView) {
			super(itemView);

			pathName = (TextView) itemView.findViewById(R.id.directory_list_name);
		}
	}

	@Override
	public void onBindViewHolder(DirectoryListAdapter.ViewHolder holder,
			int position) {
		if (list != null) {
			CamMedia camMedia = list.get(position);
			holder.pathName.setText(camMedia.getFileName());
			// The tag is rewritten on every bind, so a recycled row reports its current position.
			holder.itemView.setTag(position);
		}
	}

	@Override
	public void onClick(View v) {
		Log.e(LOG_TAG, "onClick");
		// The Integer cast depends on onBindViewHolder having set the tag; with no listener
		// registered, a tap only logs.
		if (mOnItemClickListener != null) {
			// 注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

}
