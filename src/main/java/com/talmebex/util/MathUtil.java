/*
 * Static helpers for a camera app. Two lookup tables turn camera aperture ids into "F" labels and
 * shutter speed indices into speed labels. A group of methods converts storage sizes with
 * two-decimal rounding. The rest handle screen geometry for touch areas, arcs, distances and text
 * height, plus dp-to-pixel scaling and an exposure offset. The methods are independent and keep no
 * mutable state; the only shared value is the display density, read once when the class is first
 * loaded, so the application context must be reachable at that moment.
 */
package com.talmebex.util;

import android.text.TextPaint;
import android.view.View;

import com.talmebex.opengl.WCApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MathUtil {
    private final static String TAG = "MathUtil";
    /**
     * Read at class initialization and never updated, so every getSizeByDIP call multiplies by
     * this one value.
     */
    private static final float density = WCApplication.getAppContext()
            .getResources().getDisplayMetrics().density;

    // 光圈id，分子，分母
    private static final int FnumTable[][] = {{8, 10, 10}, // 1.0
            {11, 11, 10}, // 1.1
            {13, 12, 10}, // 1.2
            {16, 14, 10}, // 1.4
            {19, 16, 10}, // 1.6
            {21, 18, 10}, // 1.8
            {24, 20, 10}, // 2.0
            {27, 22, 10}, // 2.2
            {29, 25, 10}, // 2.5
            {32, 28, 10}, // 2.8
            {35, 32, 10}, // 3.2
            {37, 35, 10}, // 3.5
            {40, 40, 10}, // 4.0
            {43, 45, 10}, // 4.5
            {45, 50, 10}, // 5.0
            {48, 56, 10}, // 5.6
            {51, 63, 10}, // 6.3
            {53, 71, 10}, // 7.1
            {56, 80, 10}, // 8.0
            {59, 90, 10}, // 9.0
            {61, 100, 10}, // 10.0
            {64, 110, 10}, // 11.0
            {67, 130, 10}, // 13.0
            {69, 140, 10}, // 14.0
            {72, 160, 10}, // 16.0
            {75, 180, 10}, // 18.0
            {77, 200, 10}, // 20.0
            {80, 22, 1}, // 22.0
            {83, 25, 1},// 25.0
            {85, 29, 1}, // 29.0
            {88, 32, 1}, // 32.0
            {91, 36, 1}, // 36.0
            {93, 40, 1}, // 40.0
            {96, 45, 1}, // 45.0
            {99, 51, 1}, // 51.0
            {101, 57, 1}, // 57.0
            {104, 64, 1}, // 64.0
            {107, 72, 1}, // 72.0
            {109, 80, 1}, // 80.0
            {112, 91, 1}, // 91.0
    };

    // 快门速度描述字符串, 速度指数表
    // “s”是秒。
    private static Object SHUTTER_SPEED_TABLE[][] = {{"4s", 128},
            {"2s", 256},
            {"1s", 384},
            {"0.5s", 512},
            {"1/4", 640},
            {"1/8", 768},
            {"1/10", 809},
            {"1/15", 884},
            {"1/20", 937},
            {"1/25", 978},
            {"1/30", 1012},
            {"1/50", 1106},
            {"1/60", 1140},
            {"1/100", 1234},
            {"1/125", 1275},
            {"1/160", 1321},
            {"1/200", 1362},
            {"1/250", 1403},
            {"1/320", 1449},
            {"1/400", 1490},
            {"1/500", 1531},
            {"1/640", 1574},
            {"1/800", 1618},
            {"1/1000", 1659},
            {"1/1250", 1701},
            {"1/1600", 1746},
            {"1/2000", 1787},
            {"1/2500", 1829},
            {"1/3200", 1874},
            {"1/4000", 1915},
            {"1/6400", 2002},
            {"1/8000", 2043}};

    /**
     * 根据光圈索引获取光圈显示
     *
     * @param fnum_index
     * @return
     */
    public static String getApertureStr(int fnum_index) {

        String apertureStr = null;
        int len = FnumTable.length;
        // Rows are ordered by rising id, with ids 2 or 3 apart, so an index within 1 of an id
        // matches that row and the first such row wins. For example, 44 matches id 43 (not 45) and
        // gives "F4.5", while 5 matches nothing and the method returns null.
        for (int i = 0; i < len; i++) {
            int index = FnumTable[i][0];
            int Numerator = FnumTable[i][1];
            int Denominator = FnumTable[i][2];
            if (fnum_index == index || fnum_index - 1 == index
                    || fnum_index + 1 == index) {
                // Numerator over denominator gives the f-number, e.g. 22/1 gives "F22.0"; the
                // decimal separator follows the default locale because no Locale is passed.
                apertureStr = "F"
                        + String
                        .format("%.1f", (float) Numerator / Denominator);
                break;
            }
        }

        return apertureStr;
    }

    /**
     * 获取光圈列表
     *
     * @param apertureMin 镜头光圈最小值的索引
     * @param apertureMax 镜头光圈最大值的索引
     * @return
     */
    public static ArrayList<String> getApertureOption(String apertureMin,
                                                      String apertureMax) {
        // Returns null when either bound is null or both parse to the same id; a non-numeric
        // string makes parseInt throw NumberFormatException.
        ArrayList<String> list = null;
        if (apertureMin != null && apertureMax != null) {
            list = new ArrayList<String>();
            int min = Integer.parseInt(apertureMin);
            int max = Integer.parseInt(apertureMax);

            // Swapping lets callers pass the two bounds in either order.
            if (min > max) {
                int temp = min;
                min = max;
                max = temp;
            } else if (min == max) {
                return null;
            }

            int len = FnumTable.length;
            boolean FindFlag = false;
            // This runs in two phases. Nothing is added until a row within 1 of min is found; from
            // then on every row is added, including the one within 1 of max, where the loop stops.
            // For min 16 and max 24 the list is F1.4, F1.6, F1.8, F2.0. If min matches no row the
            // list stays empty, and if max matches none the list runs to F91.0.
            for (int i = 0; i < len; i++) {
                int index = FnumTable[i][0];
                int Numerator = FnumTable[i][1];
                int Denominator = FnumTable[i][2];
                if (FindFlag == false) {
                    if (min == index || min - 1 == index || min + 1 == index) {
                        String apertureStr = "F"
                                + String.format("%.1f",
                                (float) Numerator / Denominator);
                        list.add(apertureStr);
                        FindFlag = true;
                    }
                } else {
                    String apertureStr = "F"
                            + String.format("%.1f", (float) Numerator
                            / Denominator);
                    list.add(apertureStr);
                    if (max == index || max - 1 == index || max + 1 == index)
                        break;
                }
            }
        }

        return list;
    }

    /**
     * 查快门表
     *
     * @param dwShutter_Index
     * @return
     */
    public static String seekShutterTable(int dwShutter_Index) {
        String shutterStr;

        int len = SHUTTER_SPEED_TABLE.length;
        // An index below the first entry, 128, is slower than the table: the slowest label.
        if (dwShutter_Index < (Integer) SHUTTER_SPEED_TABLE[0][1])
            return (String) SHUTTER_SPEED_TABLE[0][0];
        // Each pass checks one half-open interval [row i, row i+1) of the speed index.
        for (int i = 0; i < len - 1; i++) {
            // The interval test relies on the index column rising strictly from row to row, as it
            // does in the table.
            int tmp_index_H = (Integer) SHUTTER_SPEED_TABLE[i + 1][1];
            int tmp_index_L = (Integer) SHUTTER_SPEED_TABLE[i][1];

            if (dwShutter_Index < tmp_index_H
                    && dwShutter_Index >= tmp_index_L) {
                // Picks the nearer of the two rows by comparing with the integer midpoint, and an
                // index exactly at the midpoint goes to the faster row. For example, 700 lies
                // between 640 and 768 with midpoint 704, so it returns "1/4", while 704 returns
                // "1/8".
                if (dwShutter_Index < (tmp_index_H + tmp_index_L) / 2)
                    shutterStr = (String) SHUTTER_SPEED_TABLE[i][0];
                else
                    shutterStr = (String) SHUTTER_SPEED_TABLE[i + 1][0];

                return shutterStr;
            }
        }

        // Reached for any index at or above 2043, which returns "1/8000".
        shutterStr = (String) SHUTTER_SPEED_TABLE[len - 1][0];

        return shutterStr;
    }

    /**
     * Returns the position of the first list entry that occurs as a substring of apertureValue,
     * e.g. list [F2.8, F3.2] and value "F3.2" give 1. When nothing matches, or the list is empty,
     * it returns 0, the same as a match at the first position.
     */
    public static int getOffsetIndex(ArrayList<String> list, String apertureValue) {
        int offsetIndex = 0;

        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (apertureValue.contains(list.get(i))) {
                offsetIndex = i;
                break;
            }
        }

        return offsetIndex;
    }

    public static String convertToStr(double value) {
        // The "#.##" pattern keeps at most two fraction digits, drops trailing zeros and rounds
        // half-even (DecimalFormat's default), e.g. 3.456 gives "3.46" and 2.0 gives "2". The
        // decimal separator follows the default locale.
        DecimalFormat newFormat = new DecimalFormat("#.##");
        return newFormat.format(value);
    }

    public static float convert(double value) {
        // Math.round rounds half up on the scaled value, e.g. 3.14159 becomes 314 and then 3.14.
        // The result is narrowed to float, so it is only as exact as a float can hold.
        long result = Math.round(value * 100);
        value = (float) result / 100;
        return (float) value;
    }

    /**
     * Divides by 1024 and then by 1000, a total divisor of 1,024,000.
     */
    public static float kByte2Gconvert(int value) {

        // Divides in floating point and rounds to two decimals, e.g. 1,500,000 -> 1.46.
        float gbyteValue = (float) value / 1024 / 1000;

        long result = Math.round(gbyteValue * 100);
        return (float) result / 100;

    }


    public static int kByte2M(int value) {

        // Integer division truncates toward zero, e.g. 2047 gives 1 and -2047 gives -1.
        value = value / 1024;
        return value;

    }

    public static float mByte2G(int value) {

        // Uses 1000 MB per GB, e.g. 1536 gives 1.536, which rounds to 1.54.
        float mbyteValue = (float) value / 1000;


        long result = Math.round(mbyteValue * 100);
        mbyteValue = (float) result / 100;

        return mbyteValue;

    }

    public static float kByte2Mconvert(int value) {
        // Divides in floating point and rounds to two decimals, e.g. 1536 -> 1.5.
        float mbyteValue = (float) value / 1024;

        long result = Math.round(mbyteValue * 100);
        return (float) result / 100;
    }

    /**
     * 根据屏幕坐标获取AF区域
     *
     * @param window_w 屏幕宽度
     * @param window_h 屏幕高度
     * @param x        屏幕坐标x
     * @param y        屏幕坐标y
     * @return AF区域值
     */
    public static int getAFareaNum(int window_w, int window_h, int x, int y) {
        // The screen is cut into an 8 by 5 grid, with cells numbered row by row from 0 at the top
        // left. Cell sizes are truncated to int before dividing, so window_w must be at least 8
        // and window_h at least 5, or the division throws ArithmeticException. On a 1080 by 1920
        // screen, cells are 135 by 384, so a touch at (300, 800) gives column 2, row 2, area 18.
        float w = window_w / 8f;
        float h = window_h / 5f;
        int column = x / (int) w;
        int row = y / (int) h;

        int afarea = column + row * 8;
        return afarea;
    }

    /**
     * 角度转弧度
     *
     * @param angle 角度
     * @return 弧度
     */
    public static double angleToRadian(int angle) {
        return Math.PI * angle / 180;
    }

    /**
     * 弧度转角度
     *
     * @param radia 弧度
     * @return 角度
     */
    public static int radiaToAngle(double radia) {
        // The cast truncates toward zero, e.g. 1.0 radian is about 57.3 degrees and returns 57.
        return (int) (radia * 180 / Math.PI);
    }

    /**
     * 根据View获取圆弧的圆心及弧度
     *
     * @param view       View
     * @param leftORight true表示左右布局 false表示上下布局
     * @return
     */
    public static int[] getCircleValuesByView(View view, boolean leftORight) {
        // Sizes exclude padding; before layout getHeight and getWidth return 0, which gives a
        // radius of 0.
        int height = view.getHeight() - view.getPaddingTop()
                - view.getPaddingBottom();
        int width = view.getWidth() - view.getPaddingLeft()
                - view.getPaddingRight();
        int x, y, radius;
        int angle = 45;
        // With a fixed 45 degree half-angle, the radius is half the chord over sin 45. The centre
        // sits outside the content, so the arc passes close to both corners of one edge: the right
        // edge when leftORight, the bottom edge otherwise. A content height of 200 gives radius
        // (int)(100 / 0.7071) = 141 and a centre about 100 px right of the content's right edge.
        if (leftORight) {
            radius = (int) (height / 2 / Math.sin(angleToRadian(angle)));
            x = (int) (view.getPaddingLeft() + width + radius
                    * Math.cos(angleToRadian(angle)));
            y = height / 2 + view.getPaddingTop();
        } else {
            radius = (int) (width / 2 / Math.sin(angleToRadian(angle)));
            x = width / 2 + view.getPaddingLeft();
            y = (int) (view.getPaddingTop() + height + radius
                    * Math.cos(angleToRadian(angle)));
        }

        // Returned order is centre x, centre y, radius.
        int[] values = new int[3];
        values[0] = x;
        values[1] = y;
        values[2] = radius;

        return values;
    }

    /**
     * 根据两点坐标距离
     *
     * @param start_x 第一个点x
     * @param start_y 第一个点y
     * @param end_x   第二个点x
     * @param end_y   第二个点y
     * @return
     */
    public static int getLenghtByPoint(int start_x, int start_y, int end_x,
                                       int end_y) {
        int x = start_x - end_x;
        int y = start_y - end_y;

        // Euclidean distance truncated to int, e.g. (0,0) to (3,4) gives 5. The squares are int
        // products, so coordinate differences must stay below 46341 to avoid overflow.
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * Get the text height (90% of |ascent + descent|)
     *
     * @param textPaint
     * @return
     */
    public static int getTextHeight(TextPaint textPaint) {
        // Ascent is negative and descent positive, so the sum is the space above the baseline
        // minus the space below it. For example, ascent -40 and descent 10 give 30, then 27.
        return (int) (Math.abs(textPaint.getFontMetrics().ascent
                + textPaint.getFontMetrics().descent) * 0.9);
    }

    /**
     * 将DIP转为Px像素
     *
     * @param size
     * @return
     */
    public static float getSizeByDIP(float size) {
        // The added 0.5 lets a caller that casts the result to int get a rounded pixel count, e.g.
        // 10 dp at density 3 gives 30.5, which casts to 30.
        return size * density + 0.5f;
    }

    /**
     * get current ae target ,to calculate the EV Cursor position.
     *
     * @param ae_target
     * @return
     */
    public static float getEVcursor(int ae_target) {
        // The offset is log2 of ae_target over 1800, rounded to two decimals, so 3600 gives 1.0
        // and 900 gives -1.0; the division is done in float because the constant is a float. A
        // target of 0 makes the log negative infinity, which Math.round clamps to Long.MIN_VALUE,
        // so a very large negative number comes back. A negative target gives NaN, which
        // Math.round turns into 0.
        float FINEST_NORMAL_AE_VALUE = 1800;
        double diff_ev = Math.log(ae_target / FINEST_NORMAL_AE_VALUE)
                / Math.log(2);
        return (float) Math.round(diff_ev * 100) / 100;
    }
}
