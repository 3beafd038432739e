/*
 * Drives live view opened through openLiveView and checks the exposure controls by what the camera
 * received and what the screen draws. Drawn is a Canvas that records each drawText string and each
 * path's first point and paint colour while rendering a view, so the tests read dial labels, the
 * EV pointer and the focus frame straight from the drawing. advance lets the keep-alive status
 * arrive, and waitUntil pumps the looper until the camera's answers have landed.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmebex.storage.SettingsPreference;
import com.talmebex.ui.CircleSeekbar;
import com.talmebex.ui.VariationTextView;
import com.talmebex.util.MathUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Exposure mode, the exposure dial, tap to focus and the camera status on live view. */
public class ExposureTest extends CameraTestSupport {
    /**
     * Set at the start of each test; every helper below looks its views up in it.
     */
    private VideoPlayerActivity live;

    private View view(int id) {
        return live.findViewById(id);
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon(int id) {
        // The resource the drawable was inflated from, so icons compare against R.drawable
        // constants.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** Menu rows, as the camera lists its modes: program auto, auto, shutter/aperture priority, manual, scenes. */
    private void chooseExposureMode(int row) {
        view(R.id.exposure_mode_button).performClick();
        idle();
        // The latest alert dialog is the exposure menu just opened; row serves as child index and
        // position, which matches only while the list starts at its first row.
        ListView modes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exposure_list);
        modes.performItemClick(modes.getChildAt(row), row, row);
        idle();
    }

    /** Draws the view as the screen does and keeps what was drawn: the texts, and each path's start and colour. */
    private static class Drawn extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<float[]> starts = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        Drawn(View v) {
            // The bitmap matches the view's laid-out size, and drawing happens once in the
            // constructor, so each look at the screen needs a new Drawn.
            super(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
            v.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // approximate returns (fraction, x, y) triples, so indexes 1 and 2 are the x and y of
            // the path's first point.
            float[] points = path.approximate(1);
            starts.add(new float[]{points[1], points[2]});
            colors.add(paint.getColor());
            super.drawPath(path, paint);
        }
    }

    /** The dial's labels: first entry, last entry, chosen entry. */
    private static String[] labels(CircleSeekbar dial) {
        // The first three texts in the dial's drawing order are taken as first, last and chosen
        // labels.
        return new Drawn(dial).texts.subList(0, 3).toArray(new String[0]);
    }

    /** Taps the dial's arc at entry k of n (spread evenly along the arc) and lets go. */
    private static void tapDial(CircleSeekbar dial, int k, int n) {
        new Drawn(dial);
        int[] c = MathUtil.getCircleValuesByView(dial, false);
        // x is spread evenly over the padded width: with n = 13, k = 0 is the left edge, k = 6 the
        // middle and k = 12 the right edge.
        float x = dial.getPaddingLeft() + (dial.getWidth() - dial.getPaddingLeft() - dial.getPaddingRight()) * k / (n - 1f);
        // y is the upper point at that x of the circle with centre (c[0], c[1]) and radius c[2],
        // so the tap lands on the arc itself.
        float y = c[1] - (float) Math.sqrt((double) c[2] * c[2] - (x - c[0]) * (x - c[0]));
        // A down and an up at the same point make a tap; the idle then runs the work it queues.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Where the EV scale's pointer is drawn, in stops from its middle (3 ticks a stop). */
    private float evPointer() {
        View scale = view(R.id.ev_cursor_view);
        // Offset of the pointer's first x from the view's middle, in units of 9 times 3 dp: a
        // pointer 27 dp right of the middle reads 1, one in the middle reads 0.
        return (new Drawn(scale).starts.get(0)[0] - scale.getWidth() / 2) / (9 * MathUtil.getSizeByDIP(3));
    }

    @Test
    public void exposureModeMenuSendsTheModeShowsItsIconAndSetsTheButtons() {
        live = openLiveView();
        VariationTextView ev = live.findViewById(R.id.ev_button), iso = live.findViewById(R.id.iso_button),
                shutter = live.findViewById(R.id.shutter_button), aperture = live.findViewById(R.id.aperture_button);
        // Row 4 picks manual; the camera must receive exposure_mode manual before the icon is
        // checked.
        chooseExposureMode(4);
        waitUntil(() -> sentSetting("exposure_mode", "manual"));
        assertEquals(R.drawable.btn_exposure_mode_manual, icon(R.id.exposure_mode_button));
        // In manual only EV is disabled, and a click on it leaves the dial hidden.
        assertTrue(ev.isUnable());
        assertFalse(iso.isUnable() || shutter.isUnable() || aperture.isUnable());
        ev.performClick();
        assertEquals(View.GONE, view(R.id.circle_seekbar).getVisibility());

        // Row 1 picks auto, which disables all four value buttons.
        chooseExposureMode(1);
        waitUntil(() -> sentSetting("exposure_mode", "auto"));
        assertEquals(R.drawable.btn_exposure_mode_intelligent_auto, icon(R.id.exposure_mode_button));
        assertTrue(ev.isUnable() && iso.isUnable() && shutter.isUnable() && aperture.isUnable());
    }

    @Test
    public void dialSendsTheChosenValueAndTheButtonShowsWhatTheCameraConfirms() {
        live = openLiveView();
        CircleSeekbar dial = live.findViewById(R.id.circle_seekbar);
        advance(2000);   // program auto: the aperture dial takes the lens's range from the status
        // The shutter showing 1/125 means the status has been applied.
        waitUntil(() -> shown(R.id.shutter_button).equals("1/125"));
        view(R.id.aperture_button).performClick();
        idle();
        assertArrayEquals(new String[]{"F2.8", "F11.0", "F4.0"}, labels(dial));
        // Entry 6 of 13 is the middle of the arc; the test expects program_offset 3 to go out and,
        // after the next status, the button to show F5.6.
        tapDial(dial, 6, 13);
        waitUntil(() -> sentSetting("program_offset", "3"));
        advance(2000);
        waitUntil(() -> shown(R.id.aperture_button).equals("F5.6"));

        view(R.id.ev_button).performClick();
        idle();
        // The EV dial runs from -2.0 to +2.0 in 13 entries, a third of a stop apart, so entry 9 is
        // -2.0 + 9/3 = +1.0.
        assertArrayEquals(new String[]{"-2.0", "+2.0", "0.0"}, labels(dial));
        tapDial(dial, 9, 13);
        // The button is awaited first, so the request check below needs no wait.
        waitUntil(() -> shown(R.id.ev_button).equals("EV +1.0"));
        assertTrue(sentSetting("ev_bias", "+1.0"));
    }

    @Test
    public void aDialChangeAfterARefusedMenuChoiceLeavesThatSettingAsItWas() {
        live = openLiveView();
        camera.pressRecord();   // while it records, the camera keeps its video settings
        view(R.id.settings_button).performClick();
        idle();
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.settings_menu_list);
        rows.performItemClick(rows.getChildAt(2), 2, 2);   // video resolution
        idle();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.settings_select_list);
        // Choice 1 is refused while the camera records, which the app shows as the set-fail toast.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        waitUntil(() -> live.getString(R.string.toast_set_fail).equals(ShadowToast.getTextOfLatestToast()));

        view(R.id.ev_button).performClick();
        idle();
        tapDial(live.findViewById(R.id.circle_seekbar), 9, 13);
        // After the later EV change the stored resolution must still be 1920x1080 30P 16:9, not
        // the refused choice.
        waitUntil(() -> shown(R.id.ev_button).equals("EV +1.0"));
        assertEquals("1920x1080 30P 16:9", SettingsPreference.getSettingsInstance().getVideoResolution());
    }

    @Test
    public void tapToFocusFramesTheTapSendsItAndShowsTheResult() throws Exception {
        live = openLiveView();
        View touch = view(R.id.focus_touch), frame = view(R.id.focus_view);
        // Clears earlier sounds so the checks below see only this tap's.
        sounds().clearPlayed();

        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 150, 0));
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The expected msg_id 778 parameter: the view's width and height, then the tap's x and y,
        // joined by semicolons.
        String point = touch.getWidth() + ";" + touch.getHeight() + ";200;150";
        // Checked right after the touch, with no looper idle in between.
        assertTrue(camera.requests().stream().anyMatch(r -> r.optInt("msg_id") == 778 && r.optString("param").equals(point)));
        // A beep3 and a green frame mark a focus that succeeded.
        waitUntil(() -> sounds().wasResourcePlayed(R.raw.beep3));
        assertEquals(Color.GREEN, (int) new Drawn(frame).colors.get(0));
        assertArrayEquals(new float[]{150, 100}, new Drawn(frame).starts.get(0), 0);   // a corner 50 px from the tap

        sounds().clearPlayed();
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));   // plain sky
        // A red frame and no beep3 mark a focus that failed.
        waitUntil(() -> new Drawn(frame).colors.get(0) == Color.RED);
        assertFalse(sounds().wasResourcePlayed(R.raw.beep3));
    }

    @Test
    public void keepAliveStatusSetsBatteryFocusEvCursorAndProgramValues() {
        live = openLiveView();
        // 2000 ms of looper time lets the keep-alive status arrive.
        advance(2000);
        waitUntil(() -> shown(R.id.shutter_button).equals("1/125"));   // the program's pick, not the stored 1/60
        assertEquals("F4.0", shown(R.id.aperture_button));
        assertEquals(R.drawable.icon_battery_full, icon(R.id.battery_ic));
        assertEquals(R.drawable.icon_focus_auto_single_small, icon(R.id.focus_ic));
        // At the program's own exposure the pointer sits in the middle, within a tenth of a stop.
        assertEquals(0, evPointer(), 0.1);

        chooseExposureMode(4);   // manual at 1/60 and F4.0 lets about a stop too much light in here
        advance(2000);
        waitUntil(() -> evPointer() > 0.5);
        // About 1.1 stops over, within 0.15, while the shutter button keeps the manual 1/60.
        assertEquals(1.1, evPointer(), 0.15);
        assertEquals("1/60", shown(R.id.shutter_button));
    }
}
