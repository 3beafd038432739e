/*
 * Lists the exposure modes from settings in an AdapterView, each row showing an icon and a label
 * that MenuStr looks up from the mode string. The list is built once in the constructor, so later
 * settings changes show up only in a new adapter. getView reuses row views through an ExposureItem
 * holder kept in each view's tag.
 */
package com.talmebex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmebex.storage.SettingsHelp;
import com.talmebex.util.MenuStr;
import com.talmebex.wificam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExposureModeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> exposureList = null;
	
	public ExposureModeAdapter(Context context) {
		this.mContext = context;
		initData();
	}
	
	/**
	 * Reads the options array's length directly, so it expects a non-null array from settings.
	 */
	private void initData() {
		exposureList = new ArrayList<HashMap<String, Object>>();
		String[] expsures = SettingsHelp.getInstance().getExposureModeOptions();
		int len = expsures.length;
		for (int i = 0; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each row map holds the image resource id (cast back to Integer in getView), the
			// display text, and the raw option string.
			map.put("exposure_img", MenuStr.getInstance().getExposureModeImg(expsures[i]));
			map.put("exposure_text", MenuStr.getInstance().getExposureModeStr(expsures[i]));
			map.put("exposure_value", expsures[i]);
			exposureList.add(map);
		}
	}
	
	@Override
	public int getCount() {
		return exposureList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map; the mode string is under "exposure_value".
		return exposureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// item view 封装实例
	public final class ExposureItem {
		public ImageView exposureImg;
		public TextView exposureText;
		public String exposureValue;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExposureItem exposureItem = null;
		// A new row is inflated only when no view is offered for reuse; otherwise the holder comes
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exposure_mode, null);
			exposureItem = new ExposureItem();
			exposureItem.exposureImg = (ImageView) convertView.findViewById(R.id.item_exposure_img);
			exposureItem.exposureText = (TextView) convertView.findViewById(R.id.item_exposure_text);
			convertView.setTag(exposureItem);
		} else {
			exposureItem = (ExposureItem) convertView.getTag();
		}
		
		// The cast requires getExposureModeImg to yield an int resource id, which is boxed into
		// the map.
		exposureItem.exposureImg.setImageResource((Integer) exposureList.get(position).get("exposure_img"));
		exposureItem.exposureText.setText(exposureList.get(position).get("exposure_text").toString());
		// The holder's value is refreshed on every bind, so a reused row carries its current mode.
		exposureItem.exposureValue = exposureList.get(position).get("exposure_value").toString();
		return convertView;
	}
}
