/*
 * Checks the live view screen against the test camera: what it shows on opening and after a turn
 * to landscape, taking a photo, switching between photo and movie mode, recording video, and
 * failures once the card is gone. Helpers read a label's text, the resource a button's drawable
 * came from, whether a VariationTextView control is usable, and the files in the card's media
 * folder. pullCard removes the card without notifying the app, so the camera's reply is what the
 * app reacts to; a separate CARD_REMOVED notification covers the case where the app already knows.
 * The last test only checks TestView's layout.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmebex.test.TestView;
import com.talmebex.ui.VariationTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.camera.CameraStandIn;

/** Live view, photo, video, photo/movie mode, and TestView. */
public class LiveViewTest extends CameraTestSupport {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(VideoPlayerActivity live, int id) {
        // getCreatedFromResId gives the drawable resource the image was made from, so checks can
        // compare R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) live.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean enabled(VideoPlayerActivity live, int id) {
        return !((VariationTextView) live.findViewById(id)).isUnable();
    }

    private File[] cardFiles(String ext) {
        return new File(card, CameraStandIn.MEDIA_DIR).listFiles((d, n) -> n.endsWith(ext));
    }

    /**
     * Files go first because File.delete only removes empty directories; then the media folder,
     * DCIM and the card folder are removed innermost first.
     */
    private void pullCard() {
        for (File f : new File(card, CameraStandIn.MEDIA_DIR).listFiles()) {
            f.delete();
        }
        new File(card, CameraStandIn.MEDIA_DIR).delete();
        new File(card, "DCIM").delete();
        card.delete();
    }

    private void chooseMode(VideoPlayerActivity live, int item) {
        live.findViewById(R.id.switch_mode_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The choice must close the mode dialog by itself.
        dialog.findViewById(item).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void liveViewComesUpFromTheCameraSettingsAndRebuildsWhenTurned() {
        VideoPlayerActivity live = openLiveView();
        // Opening in photo mode shows the photo size and program-auto exposure; EV, ISO and
        // aperture are usable while shutter is not, and the circular seek bar stays hidden.
        assertEquals("12M (4000x3000 4:3)", text(live, R.id.quality_icon));
        assertEquals(R.drawable.btn_exposure_mode_program_auto, icon(live, R.id.exposure_mode_button));
        assertTrue(enabled(live, R.id.ev_button) && enabled(live, R.id.iso_button)
                && enabled(live, R.id.aperture_button));
        assertFalse(enabled(live, R.id.shutter_button));
        assertEquals(View.GONE, live.findViewById(R.id.circle_seekbar).getVisibility());
        ViewGroup surface = live.findViewById(R.id.main_surface);
        assertTrue(surface.getChildAt(0) instanceof SurfaceView);
        DisplayMetrics dm = live.getResources().getDisplayMetrics();
        // In portrait the surface spans the width at 4:3, with the division done first: a
        // 480-pixel-wide screen gives 480 / 4 * 3 = 360 pixels high.
        assertEquals(dm.widthPixels / 4 * 3, surface.getLayoutParams().height);

        // Setting landscape qualifiers and calling onConfigurationChanged directly stands for a
        // turn; after the 600 ms advance the surface is looked up again rather than reused.
        RuntimeEnvironment.setQualifiers("+land");
        live.onConfigurationChanged(new Configuration(live.getResources().getConfiguration()));
        advance(600);
        surface = live.findViewById(R.id.main_surface);
        assertTrue(surface.getChildAt(0) instanceof SurfaceView);
        dm = live.getResources().getDisplayMetrics();
        // In landscape the height sets the size: a 360-pixel-high screen gives 360 / 3 * 4 = 480
        // pixels wide, and the thumbnail view is hidden.
        assertEquals(dm.heightPixels / 3 * 4, surface.getLayoutParams().width);
        assertEquals(View.GONE, live.findViewById(R.id.thumb_view).getVisibility());
        assertEquals("12M (4000x3000 4:3)", text(live, R.id.quality_icon));
        assertFalse(enabled(live, R.id.shutter_button));
    }

    @Test
    public void photoSoundsTheShutterAndLandsOnTheCard() throws Exception {
        VideoPlayerActivity live = openLiveView();
        sounds().clearPlayed();
        live.findViewById(R.id.capture_button).performClick();
        // The capture icon turns to the stop drawable on the click itself and back to the still
        // drawable only when the capture is done.
        assertEquals(R.drawable.btn_capture_rec_stop, icon(live, R.id.capture_button));
        waitUntil(() -> icon(live, R.id.capture_button) == R.drawable.btn_capture_still);
        assertTrue(camera.received(779));
        waitUntil(() -> sounds().wasResourcePlayed(R.raw.shutter));
        // Exactly one jpg in the media folder shows the camera stored the one photo.
        assertEquals(1, cardFiles(".jpg").length);
    }

    @Test
    public void photoRefusedByTheCameraFailsAtOnceAndWithoutCardIsNotAsked() throws Exception {
        VideoPlayerActivity live = openLiveView();
        pullCard();   // the camera cannot take it, and has not told the app yet
        // The time before the click measures how soon the failure toast appears.
        long shot = System.currentTimeMillis();
        live.findViewById(R.id.capture_button).performClick();
        waitUntil(() -> text(R.string.toast_take_photo_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(System.currentTimeMillis() - shot < 5000);   // on the camera's reply, not the 10 s capture timer
        assertEquals(R.drawable.btn_capture_still, icon(live, R.id.capture_button));

        // Once the app is told the card is out, a tap is refused locally: the no-SD toast shows at
        // once and, after idle, the camera's request count has not grown.
        camera.notifyApp("CARD_REMOVED", null);
        waitUntil(() -> !com.talmebex.storage.SettingsPreference.getSettingsInstance().getCamSDstate());
        int sent = camera.requests().size();
        live.findViewById(R.id.capture_button).performClick();
        assertEquals(text(R.string.error_no_sd), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(sent, camera.requests().size());
    }

    @Test
    public void modeDialogSwitchesBetweenPhotoAndMovie() {
        VideoPlayerActivity live = openLiveView();
        chooseMode(live, R.id.mode_record);
        // sentSetting waits for the camera_mode request, 1 for movie and 0 for photo, before the
        // icons and label are checked.
        waitUntil(() -> sentSetting("camera_mode", "1"));
        assertEquals(R.drawable.btn_capture_rec_start, icon(live, R.id.capture_button));
        assertEquals(R.drawable.btn_shooting_mode_movie_normal, icon(live, R.id.switch_mode_button));
        assertEquals("1920x1080 30P 16:9", text(live, R.id.quality_icon));
        ViewGroup.LayoutParams lp = live.findViewById(R.id.main_surface).getLayoutParams();
        // Movie mode reshapes the surface to 16:9, for example 720 wide gives 720 / 16 * 9 = 405
        // high.
        assertEquals(lp.width / 16 * 9, lp.height);

        chooseMode(live, R.id.mode_shoot);
        waitUntil(() -> sentSetting("camera_mode", "0"));
        assertEquals(R.drawable.btn_capture_still, icon(live, R.id.capture_button));
        assertEquals("12M (4000x3000 4:3)", text(live, R.id.quality_icon));
    }

    /** Movie mode, then the capture button: returns the REC label once it shows. */
    private View startRecording(VideoPlayerActivity live) {
        chooseMode(live, R.id.mode_record);
        View rec = live.findViewById(R.id.record_dot);
        live.findViewById(R.id.capture_button).performClick();
        // The REC label becoming visible marks that recording began, not just that the click
        // happened.
        waitUntil(() -> rec.getVisibility() == View.VISIBLE);
        return rec;
    }

    @Test
    public void videoRecordsWithTheRecTimerAndLandsOnTheCard() {
        VideoPlayerActivity live = openLiveView();
        View rec = startRecording(live);
        // The timer follows the advanced clock, so two seconds read as 00:00:02.
        advance(2000);
        assertEquals("REC 00:00:02", text(live, R.id.record_dot));
        live.findViewById(R.id.capture_button).performClick();
        waitUntil(() -> rec.getVisibility() == View.GONE);
        // Both recording requests, 513 and 514, must have reached the camera, and exactly one mp4
        // must be on the card.
        assertTrue(camera.received(513) && camera.received(514));
        assertEquals(R.drawable.btn_capture_rec_start, icon(live, R.id.capture_button));
        assertEquals(1, cardFiles(".mp4").length);
    }

    @Test
    public void leavingWhileRecordingStopsTheRecTimer() {
        VideoPlayerActivity live = openLiveView();
        startRecording(live);
        // Three seconds after leaving, the label must still read 00:00:00, so no tick ran once the
        // screen was left.
        leave(live);
        advance(3000);
        assertEquals("REC 00:00:00", text(live, R.id.record_dot));
    }

    @Test
    public void videoFailuresRestoreTheButtonWithAToast() {
        VideoPlayerActivity live = openLiveView();
        chooseMode(live, R.id.mode_record);
        // With the card pulled before the first tap, starting fails and the button returns to the
        // start drawable.
        pullCard();
        live.findViewById(R.id.capture_button).performClick();
        waitUntil(() -> text(R.string.toast_start_record_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.btn_capture_rec_start, icon(live, R.id.capture_button));

        // Recreating only the media folder lets the next start succeed; pulling the card
        // mid-recording then makes the stop fail with its own toast.
        new File(card, CameraStandIn.MEDIA_DIR).mkdirs();
        View rec = live.findViewById(R.id.record_dot);
        live.findViewById(R.id.capture_button).performClick();
        waitUntil(() -> rec.getVisibility() == View.VISIBLE);
        pullCard();
        live.findViewById(R.id.capture_button).performClick();
        waitUntil(() -> text(R.string.toast_stop_record_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void testViewShowsTheLiveViewControls() {
        // TestView is launched on its own with no camera steps; its controls only need to exist
        // and its state label to read LIVE.
        TestView view = launch(TestView.class);
        for (int id : new int[]{R.id.main_surface, R.id.capture_button, R.id.switch_mode_button,
                R.id.exposure_mode_button, R.id.ev_button, R.id.state_text, R.id.circle_seekbar}) {
            assertTrue(view.findViewById(id) != null);
        }
        assertEquals("LIVE", text(view, R.id.state_text));
    }
}
