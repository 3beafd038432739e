/*
 * Builds the list of choices for one settings menu and binds each choice to a row with a text and
 * a radio button. The menu id passed to the constructor picks a load method. That method reads the
 * allowed values from SettingsHelp and the current value from SettingsPreference. It stores each
 * value as a map with item_text (display text), item_param (the raw value) and item_value (true
 * when the value equals the current setting). The list is built once per adapter, so showing a
 * changed setting needs a new adapter.
 */
package com.talmebex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talmebex.storage.SettingsHelp;
import com.talmebex.storage.SettingsPreference;
import com.talmebex.util.MenuStr;
import com.talmebex.wificam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsSelectAdapter extends BaseAdapter {
    private final String LOG_TAG = "SettingsSelectAdapter";
    private Context mContext;
    /**
     * Settings singleton; each load method reads from it the value to mark as chosen.
     */
    private SettingsPreference mSttings;

    /**
     * Each load method replaces this with a new list in option order, so position n matches the
     * n-th option returned by SettingsHelp.
     */
    private ArrayList<HashMap<String, Object>> mList;

    public SettingsSelectAdapter(Context context, int menuType) {
        this.mContext = context;
        this.mSttings = SettingsPreference.getSettingsInstance();
        this.initData(menuType);
    }

    /**
     * Maps a MENU_ id from SettingsMenuAdapter to the load method that fills mList.
     */
    private void initData(int menuType) {
        switch (menuType) {
            case SettingsMenuAdapter.MENU_PHOTO_SIZE:
                this.loadPhotoSize();
                break;
            case SettingsMenuAdapter.MENU_PHOTO_QUALITY:
                this.loadPhotoQuality();
                break;
            case SettingsMenuAdapter.MENU_VIDEO_RESOLUTION:
                this.loadVideoResolution();
                break;
            case SettingsMenuAdapter.MENU_VIDEO_QUALITY:
                this.loadVideoQuality();
                break;
            case SettingsMenuAdapter.MENU_PHOTO_STAMP:
                this.loadPhotoStamp();
                break;
            case SettingsMenuAdapter.MENU_VIDEO_STAMP:
                this.loadVideoStamp();
                break;
            case SettingsMenuAdapter.MENU_WB:
                this.loadWBmode();
                break;
            case SettingsMenuAdapter.MENU_EV:
                this.loadEV();
                break;
            case SettingsMenuAdapter.MENU_SHUTTER:
                this.loadShutter();
                break;
            case SettingsMenuAdapter.MENU_APERTURE:
                this.loadAperture();
                break;
            case SettingsMenuAdapter.MENU_ISO:
                this.loadISO();
            default:
                break;
        }
    }

    /**
     * Builds a fixed two-item list, on then off. On is marked as chosen when the stored mute value
     * equals on; off is marked in every other case, so a value that is neither still checks off.
     * item_text holds a string resource id rather than text.
     */
    private void loadRecordMute() {
        int[] strID = {R.string.value_on, R.string.value_off};
        mList = new ArrayList<HashMap<String, Object>>();
        if (mSttings.getVideoMute().equals("on")) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("item_text", strID[0]);
            map1.put("item_value", true);
            map1.put("item_param", "on");
            mList.add(map1);

            HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("item_text", strID[1]);
            map2.put("item_value", false);
            map2.put("item_param", "off");
            mList.add(map2);
        } else {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("item_text", strID[0]);
            map1.put("item_value", false);
            map1.put("item_param", "on");
            mList.add(map1);

            HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("item_text", strID[1]);
            map2.put("item_value", true);
            map2.put("item_param", "off");
            mList.add(map2);
        }
    }


    /**
     * Photo sizes are shown as stored, so text and param are the same string. equals is called on
     * the option, so a null current size leaves every item unchecked instead of throwing.
     */
    private void loadPhotoSize() {
        String[] phoSizeArr = SettingsHelp.getInstance().getPhotoSizeOptions();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = phoSizeArr.length;
        int i;
        String mSize = mSttings.getPhotoSize();
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", phoSizeArr[i]);
            map.put("item_param", phoSizeArr[i]);
            if (phoSizeArr[i].equals(mSize))
                map.put("item_value", true);
            else
                map.put("item_value", false);

            mList.add(map);
        }
    }

    /**
     * The display text comes from MenuStr.getStampStr, while item_param keeps the raw value. For
     * options X and Y with Y current, the list is X unchecked and Y checked.
     */
    private void loadPhotoStamp() {
        String[] stampArr = SettingsHelp.getInstance().getPhotoStampOptions();
        String stamp = mSttings.getPhotoStamp();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = stampArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", MenuStr.getInstance().getStampStr(stampArr[i]));
            map.put("item_param", stampArr[i]);
            if (stampArr[i].equals(stamp))
                map.put("item_value", true);
            else
                map.put("item_value", false);

            mList.add(map);
        }
    }

    /**
     * Unlike loadPhotoSize, equals is called on the current resolution, so that value must be
     * non-null here.
     */
    private void loadVideoResolution() {
        String[] vResolutionArr = SettingsHelp.getInstance().getVideoResolutionOptions();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = vResolutionArr.length;
        int i;
        String vResolution = mSttings.getVideoResolution();
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", vResolutionArr[i]);
            map.put("item_param", vResolutionArr[i]);
            if (vResolution.equals(vResolutionArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    /**
     * If the current stamp matches no option, no radio button ends up checked; if it equals
     * several identical options, each of them is checked.
     */
    private void loadVideoStamp() {
        String[] stampArr = SettingsHelp.getInstance().getVideoStampOptions();
        String stamp = mSttings.getVideoStamp();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = stampArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", MenuStr.getInstance().getStampStr(stampArr[i]));
            map.put("item_param", stampArr[i]);
            if (stampArr[i].equals(stamp))
                map.put("item_value", true);
            else
                map.put("item_value", false);

            mList.add(map);
        }
    }

    /**
     * The display text comes from MenuStr.getQualityStr, the same conversion SettingsMenuAdapter
     * uses for its value column, so the checked row reads like the menu row. The current quality
     * is the receiver of equals and must be non-null.
     */
    private void loadVideoQuality() {
        String[] qualityArr = SettingsHelp.getInstance().getVideoQualityOptions();
        String qualityStr = mSttings.getVideoQuality();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = qualityArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", MenuStr.getInstance().getQualityStr(qualityArr[i]));
            map.put("item_param", qualityArr[i]);
            if (qualityStr.equals(qualityArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    /**
     * Photo counterpart of loadVideoQuality; both the options and the current value come from the
     * photo getters.
     */
    private void loadPhotoQuality() {
        String[] qualityArr = SettingsHelp.getInstance().getPhotoQualityOptions();
        String qualityStr = mSttings.getPhotoQuality();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = qualityArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", MenuStr.getInstance().getQualityStr(qualityArr[i]));
            map.put("item_param", qualityArr[i]);
            if (qualityStr.equals(qualityArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    /**
     * Uses the same two-item on/off scheme as loadRecordMute, keyed on the stored WDR value.
     */
    private void loadVideoWDR() {
        int[] strID = {R.string.value_on, R.string.value_off};
        mList = new ArrayList<HashMap<String, Object>>();
        if (mSttings.getVideoWDR().equals("on")) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("item_text", strID[0]);
            map1.put("item_value", true);
            map1.put("item_param", "on");
            mList.add(map1);

            HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("item_text", strID[1]);
            map2.put("item_value", false);
            map2.put("item_param", "off");
            mList.add(map2);
        } else {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("item_text", strID[0]);
            map1.put("item_value", false);
            map1.put("item_param", "on");
            mList.add(map1);

            HashMap<String, Object> map2 = new HashMap<String, Object>();
            map2.put("item_text", strID[1]);
            map2.put("item_value", true);
            map2.put("item_param", "off");
            mList.add(map2);
        }
    }

    /**
     * White balance values are shown through MenuStr.getWBmodeStr; the current mode must be
     * non-null because equals is called on it.
     */
    private void loadWBmode() {
        String[] wbModeArr = SettingsHelp.getInstance().getWBmodeOptions();
        String wbMode = mSttings.getWBmode();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = wbModeArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", MenuStr.getInstance().getWBmodeStr(wbModeArr[i]));
            map.put("item_param", wbModeArr[i]);
            if (wbMode.equals(wbModeArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    /**
     * The EV, ISO, shutter and aperture lists share one pattern: the option string is both display
     * text and param, and exactly the options equal to the current value are flagged.
     */
    private void loadEV() {
        String[] evArr = SettingsHelp.getInstance().getEvOptions();
        String ev = mSttings.getEV();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = evArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", evArr[i]);
            map.put("item_param", evArr[i]);
            if (ev.equals(evArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    private void loadISO() {
        String[] isoArr = SettingsHelp.getInstance().getIsoOptions();
        String iso = mSttings.getISO();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = isoArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", isoArr[i]);
            map.put("item_param", isoArr[i]);
            if (iso.equals(isoArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    /**
     * Shutter values appear as stored; a stored value missing from the options leaves no radio
     * button checked.
     */
    private void loadShutter() {
        String[] shutterArr = SettingsHelp.getInstance().getShutterOptions();
        String shutter = mSttings.getShutter();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = shutterArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", shutterArr[i]);
            map.put("item_param", shutterArr[i]);
            if (shutter.equals(shutterArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    /**
     * Aperture rows keep the order in which SettingsHelp returns the options.
     */
    private void loadAperture() {
        String[] apertureArr = SettingsHelp.getInstance().getApertureOptions();
        String aperture = mSttings.getAperture();
        mList = new ArrayList<HashMap<String, Object>>();
        int len = apertureArr.length;
        int i;
        for (i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_text", apertureArr[i]);
            map.put("item_param", apertureArr[i]);
            if (aperture.equals(apertureArr[i]))
                map.put("item_value", true);
            else
                map.put("item_value", false);
            mList.add(map);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled: a row is inflated and its views are looked up only when convertView is
     * null, otherwise the holder from the tag is reused. The radio button is set in both branches
     * because a recycled row may still show the check of an earlier position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSelect itemSelect;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_menu_select, null);
            itemSelect = new ItemSelect();
            itemSelect.mTextView = (TextView) convertView.findViewById(R.id.item_settings_select_text);
            itemSelect.mRadioButton = (RadioButton) convertView.findViewById(R.id.item_settings_select_radio);
            convertView.setTag(itemSelect);
        } else {
            itemSelect = (ItemSelect) convertView.getTag();
        }
        itemSelect.mTextView.setText(mList.get(position).get("item_text").toString());
        // item_value is stored as a Boolean, and the cast unboxes it.
        if ((boolean) mList.get(position).get("item_value"))
            itemSelect.mRadioButton.setChecked(true);
        else
            itemSelect.mRadioButton.setChecked(false);
        // The raw option value is kept on the holder, reachable from the row view's tag, since the
        // displayed text may differ from it after MenuStr conversion.
        itemSelect.param = mList.get(position).get("item_param").toString();

        return convertView;
    }

    /**
     * Holder cached in the row view's tag; param is the raw option value of the position last
     * bound to that view.
     */
    public final class ItemSelect {
        public TextView mTextView;
        public RadioButton mRadioButton;
        public String param;
    }

}
