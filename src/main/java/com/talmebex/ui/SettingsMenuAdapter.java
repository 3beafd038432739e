/*
 * Builds the rows of the settings menu from the current SettingsPreference values and binds them
 * to row views. Each row is a map whose keys are menu_text (title string), menu_value (text of the
 * current value) and menu_id (one of the MENU_ constants). initData fills the list at
 * construction. The overridden notifyDataSetChanged runs initData again before telling the list to
 * redraw, so callers change the stored settings first and then notify to see the new values.
 * getView reuses row views through a MenuItem holder kept in each view's tag.
 */
package com.talmebex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmebex.storage.SettingsPreference;
import com.talmebex.util.MathUtil;
import com.talmebex.util.MenuStr;
import com.talmebex.wificam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsMenuAdapter extends BaseAdapter {
    private final String LOG_TAG = "SettingsMenuAdapter";
    private Context mContext;
    private SettingsPreference mSettings;

    /**
     * Each initData call replaces this with a new list, so positions follow the order in which
     * rows are added there.
     */
    private ArrayList<HashMap<String, Object>> menuList = null;

    /**
     * Ids stored under menu_id; SettingsSelectAdapter switches on the same values to pick which
     * option list to build, so a new id needs a case there too.
     */
    public static final int MENU_PHOTO_SIZE = 1;
    public static final int MENU_PHOTO_QUALITY = 2;
    public static final int MENU_PHOTO_STAMP = 3;
    public static final int MENU_VIDEO_RESOLUTION = 4;
    public static final int MENU_VIDEO_QUALITY = 5;
    public static final int MENU_VIDEO_STAMP = 6;
    public static final int MENU_FORMAT = 7;
    public static final int MENU_SDFREE = 8;
    public static final int MENU_WB = 9;
    public static final int MENU_ISO = 10;
    public static final int MENU_SHUTTER = 11;
    public static final int MENU_EV = 12;
    public static final int MENU_EXPOSURE = 13;
    public static final int MENU_APERTURE = 14;
    public static final int MENU_CAMERA_MODE = 15;


    public SettingsMenuAdapter(Context context) {
        this.mContext = context;
        // The settings object is fetched before initData, which reads every displayed value from
        // it.
        this.mSettings = SettingsPreference.getSettingsInstance();
        this.initData();
    }

    private void initData() {
        menuList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        String str = mContext.getResources().getString(R.string.title_photo_size);
        map.put("menu_text", str);
        map.put("menu_value", mSettings.getPhotoSize());
        map.put("menu_id", MENU_PHOTO_SIZE);
        menuList.add(map);

        map = new HashMap<String, Object>();
        str = mContext.getResources().getString(R.string.title_photo_quality);
        map.put("menu_text", str);
        // Quality values are stored raw and turned into display text by MenuStr, while photo size
        // and video resolution are shown as stored.
        map.put("menu_value", MenuStr.getInstance().getQualityStr(mSettings.getPhotoQuality()));
        map.put("menu_id", MENU_PHOTO_QUALITY);
        menuList.add(map);

        map = new HashMap<String, Object>();
        str = mContext.getResources().getString(R.string.title_video_resolution);
        map.put("menu_text", str);
        map.put("menu_value", mSettings.getVideoResolution());
        map.put("menu_id", MENU_VIDEO_RESOLUTION);
        menuList.add(map);

        map = new HashMap<String, Object>();
        str = mContext.getResources().getString(R.string.title_video_quality);
        map.put("menu_text", str);
        map.put("menu_value", MenuStr.getInstance().getQualityStr(mSettings.getVideoQuality()));
        map.put("menu_id", MENU_VIDEO_QUALITY);
        menuList.add(map);

        map = new HashMap<String, Object>();
        str = mContext.getResources().getString(R.string.title_sd_format);
        map.put("menu_text", str);
        // The format row shows no value; a string is still stored because getView calls toString
        // on menu_value.
        map.put("menu_value", "");
        map.put("menu_id", MENU_FORMAT);
        menuList.add(map);

        map = new HashMap<String, Object>();
        str = mContext.getResources().getString(R.string.title_storage);
        map.put("menu_text", str);
        // A total of zero is treated as no card, and the error text is shown in place of sizes.
        if (mSettings.getSdTotal() == 0) {
            str = mContext.getResources().getString(R.string.error_no_sd);
        } else {
            str = MathUtil.mByte2G(mSettings.getSdTotal()) + "G \n";
            String freeStr = "";
            // Free space below 1000 is shown as the raw number with an M suffix, so 512 becomes
            // 512M; from 1000 up it goes through MathUtil.mByte2G and gets a G suffix.
            if (mSettings.getSdFree() < 1000) {
                freeStr = mSettings.getSdFree() + "M";
            } else {
                freeStr = MathUtil.mByte2G(mSettings.getSdFree()) + "G";
            }
            // The value ends up on two lines: the total label and size, then, after the newline,
            // the free label and the free-space text.
            str = mContext.getResources().getString(R.string.msg_total) + str +
                    mContext.getResources().getString(R.string.msg_free) + freeStr;
        }
        map.put("menu_value", str);
        map.put("menu_id", MENU_SDFREE);
        menuList.add(map);

    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The order matters: the list is rebuilt from the settings first, and only then are observers
     * told to redraw, so they read the fresh rows.
     */
    @Override
    public void notifyDataSetChanged() {
        this.initData();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem menuItem;
        // A row is inflated and its views are looked up only when the list offers no recycled
        // view; otherwise the holder stored in the tag supplies the text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_menu_list, null);
            menuItem = new MenuItem();
            menuItem.menuText = (TextView) convertView.findViewById(R.id.settings_menu_text);
            menuItem.menuValue = (TextView) convertView.findViewById(R.id.settings_menu_current_value);
            convertView.setTag(menuItem);
        } else {
            menuItem = (MenuItem) convertView.getTag();
        }

        menuItem.menuText.setText(menuList.get(position).get("menu_text").toString());
        menuItem.menuValue.setText(menuList.get(position).get("menu_value").toString());
        // The cast unboxes the Integer stored under menu_id; the id is kept on the holder, which
        // can be reached from the row view's tag.
        menuItem.menuId = (int) menuList.get(position).get("menu_id");

        return convertView;
    }

    /**
     * View holder attached to each row view; every bind overwrites its fields, so they describe
     * the last position shown in that view.
     */
    public final class MenuItem {
        public TextView menuText;
        public TextView menuValue;
        public int menuId;
    }
}
