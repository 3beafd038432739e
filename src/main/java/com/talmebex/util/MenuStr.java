/*
 * Turns camera setting values, given as fixed English strings, into display text from the app's
 * string resources and, for exposure modes, into a drawable id. A single instance, created on the
 * first getInstance call, holds the application context. Each getter switches on the exact,
 * case-sensitive value, picks a resource id by position from one of the private arrays and
 * resolves it. Any value outside the known set falls back to the first entry of the matching
 * array, and a null value makes the String switch throw NullPointerException.
 */
package com.talmebex.util;

import android.content.Context;

import com.talmebex.opengl.WCApplication;
import com.talmebex.wificam.R;

/**
 * 将相机菜单选项转换为本地化的显示文字和图标
 */
public class MenuStr {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static MenuStr instance = null;
    private Context mContext;
    /**
     * Positions follow the option order S.Fine, Fine, Normal, and getQualityStr indexes them
     * directly.
     */
    private final int[] qualitys = {R.string.options_sfine,
            R.string.options_fine, R.string.options_normal,
    };
    private final int[] stamps = {R.string.options_off,
            R.string.options_date, R.string.options_time,
            R.string.options_date_time,
    };
    /**
     * Entries are in alphabetical order rather than the order of getWBmodeStr's cases, so each
     * case names its own index; e.g. "Sunny" is index 7.
     */
    private final int[] wbs = {R.string.wb_auto, R.string.wb_cloudy,
            R.string.wb_customer, R.string.wb_fluorescent,
            R.string.wb_fluorescent_warm, R.string.wb_incandescent,
            R.string.wb_shade, R.string.wb_sunny,
    };
    /**
     * Indices used by getExposureModeStr: "manual" is 2, "shutter priority" is 3, "aperture
     * priority" is 4.
     */
    private final int[] exposures = {R.string.exposure_pa,
            R.string.exposure_ia, R.string.exposure_m,
            R.string.exposure_s, R.string.exposure_a,
            R.string.exposure_ni, R.string.exposure_lands,
            R.string.exposure_sp,
    };

    /**
     * Ordered differently from exposures, so the two arrays cannot share an index: "manual" is
     * exposureImgs[3] but exposures[2].
     */
    private final int[] exposureImgs = {
            R.drawable.btn_exposure_mode_program_auto_normal,
            R.drawable.btn_exposure_mode_shutter_normal,
            R.drawable.btn_exposure_mode_aperture_normal,
            R.drawable.btn_exposure_mode_manual_normal,
            R.drawable.btn_exposure_mode_intelligent_auto_normal,
            R.drawable.ic_n_2, R.drawable.ic_l_2, R.drawable.ic_sp_2,
    };


    private MenuStr(Context context) {
        mContext = context;
    }

    public static MenuStr getInstance() {
        if (instance == null) {
            instance = new MenuStr(WCApplication.getAppContext());
        }
        return instance;
    }

    public String getStampStr(String value) {
        String result = "";
        // Only "off", "date", "time" and "date/time" are recognized; anything else shows the off
        // label.
        switch (value) {
            case "off":
                result = mContext.getResources().getString(stamps[0]);
                break;
            case "date":
                result = mContext.getResources().getString(stamps[1]);
                break;
            case "time":
                result = mContext.getResources().getString(stamps[2]);
                break;
            case "date/time":
                result = mContext.getResources().getString(stamps[3]);
                break;
            default:
                result = mContext.getResources().getString(stamps[0]);
                break;
        }
        return result;
    }

    public String getQualityStr(String value) {
        String result = "";
        // An unrecognized quality shows the S.Fine label, not the Normal one.
        switch (value) {
            case "S.Fine":
                result = mContext.getResources().getString(qualitys[0]);
                break;
            case "Fine":
                result = mContext.getResources().getString(qualitys[1]);
                break;
            case "Normal":
                result = mContext.getResources().getString(qualitys[2]);
                break;
            default:
                result = mContext.getResources().getString(qualitys[0]);
                break;
        }
        return result;
    }

    public String getWBmodeStr(String value) {
        String result = "";
        // Unknown modes, including differently cased names, show the Auto label.
        switch (value) {
            case "Auto":
                result = mContext.getResources().getString(wbs[0]);
                break;
            case "Incandescent":
                result = mContext.getResources().getString(wbs[5]);
                break;
            case "Sunny":
                result = mContext.getResources().getString(wbs[7]);
                break;
            case "Fluorescent":
                result = mContext.getResources().getString(wbs[3]);
                break;
            case "Cloudy":
                result = mContext.getResources().getString(wbs[1]);
                break;
            case "Shade":
                result = mContext.getResources().getString(wbs[6]);
                break;
            case "Fluorescent Warm":
                result = mContext.getResources().getString(wbs[4]);
                break;
            case "Customer":
                result = mContext.getResources().getString(wbs[2]);
                break;
            default:
                result = mContext.getResources().getString(wbs[0]);
                break;
        }
        return result;
    }

    public String getExposureModeStr(String value) {
        String result = "";
        // Case labels are lower case, so a value such as "Manual" falls to the default and shows
        // the program auto label.
        switch (value) {
            case "program auto":
                result = mContext.getResources().getString(exposures[0]);
                break;
            case "shutter priority":
                result = mContext.getResources().getString(exposures[3]);
                break;
            case "aperture priority":
                result = mContext.getResources().getString(exposures[4]);
                break;
            case "manual":
                result = mContext.getResources().getString(exposures[2]);
                break;
            case "auto":
                result = mContext.getResources().getString(exposures[1]);
                break;
            case "night":
                result = mContext.getResources().getString(exposures[5]);
                break;
            case "landscape":
                result = mContext.getResources().getString(exposures[6]);
                break;
            case "sport":
                result = mContext.getResources().getString(exposures[7]);
                break;
            default:
                result = mContext.getResources().getString(exposures[0]);
                break;
        }
        return result;
    }

    public int getExposureModeImg(String value) {
        // The initial value and the default branch both give the program auto icon.
        int icon = exposureImgs[0];
        switch (value) {
            case "program auto":
                icon = exposureImgs[0];
                break;
            case "shutter priority":
                icon = exposureImgs[1];
                break;
            case "aperture priority":
                icon = exposureImgs[2];
                break;
            case "manual":
                icon = exposureImgs[3];
                break;
            case "auto":
                icon = exposureImgs[4];
                break;
            case "night":
                icon = exposureImgs[5];
                break;
            case "landscape":
                icon = exposureImgs[6];
                break;
            case "sport":
                icon = exposureImgs[7];
                break;
            default:
                icon = exposureImgs[0];
                break;
        }
        return icon;
    }
}
