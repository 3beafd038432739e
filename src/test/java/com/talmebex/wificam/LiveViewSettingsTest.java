/*
 * Exercises the live view's settings menu through Robolectric's dialog shadows: openMenu clicks
 * the settings button and takes the latest AlertDialog, tap clicks a list row and returns
 * whichever dialog showed last, and shown and menuValue read a row's text. Tests chain these to
 * open a selection list from a menu row and pick a value, then check both the requests the test
 * camera recorded and the value SettingsPreference stored. Row indexes follow the order given on
 * openMenu, so a reordered menu shifts every index used here.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.talmebex.storage.SettingsPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.camera.CameraStandIn;

/** The live view's settings menu and formatting the card. */
public class LiveViewSettingsTest extends CameraTestSupport {

    /** Rows: photo size, photo quality, video resolution, video quality, format, storage. */
    private static AlertDialog openMenu(VideoPlayerActivity live) {
        live.findViewById(R.id.settings_button).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a row of a dialog's list and returns the dialog shown last. */
    private static AlertDialog tap(AlertDialog dialog, int listId, int row) {
        // performItemClick takes the child view at the row, so the row must already be laid out;
        // idle then lets the click's handlers and any new dialog run before getLatestAlertDialog
        // is read.
        ListView list = dialog.findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String shown(AlertDialog dialog, int listId, int row, int textId) {
        ListView list = dialog.findViewById(listId);
        return ((TextView) list.getChildAt(row).findViewById(textId)).getText().toString();
    }

    private static String menuValue(AlertDialog menu, int row) {
        return shown(menu, R.id.settings_menu_list, row, R.id.settings_menu_current_value);
    }

    private boolean toastSays(int id) {
        return text(id).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenPhotoSizeIsSentAndStoredOnceTheCameraAgrees() {
        SettingsPreference settings = SettingsPreference.getSettingsInstance();
        VideoPlayerActivity live = openLiveView();
        // The card is taken out by renaming its folder and notifying the app, then put back the
        // same way; waiting for free space to fall to 0 and then rise again proves both
        // notifications were handled before the menu opens.
        File out = new File(card.getParentFile(), "card_out");
        assertTrue(card.renameTo(out));
        camera.notifyApp("CARD_REMOVED", null);
        waitUntil(() -> settings.getSdFree() == 0);
        assertTrue(out.renameTo(card));
        camera.notifyApp("CARD_INSERT", null);   // the app asks for total and free space again
        waitUntil(() -> settings.getSdFree() > 0);

        AlertDialog menu = openMenu(live);
        // The storage row gives sizes in units of 1048576e3 bytes, with free space in G or M. An M
        // value is divided by 1000 to compare in G, so 2500M parses as 2500 and becomes 2.5; total
        // is checked to 0.01 and free only to 1.
        Matcher space = Pattern.compile("Total: ([\\d.]+)G \nFree: ([\\d.]+)([GM])").matcher(menuValue(menu, 5));
        assertTrue(menuValue(menu, 5), space.matches());
        assertEquals(card.getTotalSpace() / 1048576e3, Double.parseDouble(space.group(1)), 0.01);
        assertEquals(card.getUsableSpace() / 1048576e3, Double.parseDouble(space.group(2)) / (space.group(3).equals("M") ? 1e3 : 1), 1);

        AlertDialog sizes = tap(menu, R.id.settings_menu_list, 0);
        assertEquals("5M (2592x1944 4:3)", shown(sizes, R.id.settings_select_list, 2, R.id.item_settings_select_text));
        // Picking the row only sends the request, so the test waits for SettingsPreference to hold
        // the new size, then requires a recorded request with msg_id 2, type photo_size and the
        // same text as its param.
        tap(sizes, R.id.settings_select_list, 2);
        waitUntil(() -> "5M (2592x1944 4:3)".equals(settings.getPhotoSize()));
        assertTrue(camera.requests().stream().anyMatch(r -> r.optInt("msg_id") == 2
                && r.optString("type").equals("photo_size") && r.optString("param").equals("5M (2592x1944 4:3)")));
        idle();
        // The still-open menu refreshes its first row; closing it then updates the live view's
        // quality label.
        assertEquals("5M (2592x1944 4:3)", menuValue(menu, 0));
        menu.findViewById(R.id.menu_cancel).performClick();
        idle();
        assertEquals("5M (2592x1944 4:3)", ((TextView) live.findViewById(R.id.quality_icon)).getText().toString());
    }

    @Test
    public void aRefusedChoiceGivesAToastAndKeepsTheSetting() {
        VideoPlayerActivity live = openLiveView();
        camera.pressRecord();   // while it records, the camera keeps its video settings
        AlertDialog menu = openMenu(live);
        // Row 2 opens the video resolutions and choice 1 is picked while recording; after the
        // failure toast both the stored preference and the menu row must keep 1920x1080 30P 16:9.
        tap(tap(menu, R.id.settings_menu_list, 2), R.id.settings_select_list, 1);
        waitUntil(() -> toastSays(R.string.toast_set_fail));
        assertEquals("1920x1080 30P 16:9", SettingsPreference.getSettingsInstance().getVideoResolution());
        assertEquals("1920x1080 30P 16:9", menuValue(menu, 2));
    }

    @Test
    public void formatAsksFirstThenEmptiesTheCard() throws Exception {
        File photo = new File(card, CameraStandIn.MEDIA_DIR + "20240101_120000.jpg");
        CameraStandIn.writePhoto(photo, 40, 30, 1);
        VideoPlayerActivity live = openLiveView();
        AlertDialog menu = openMenu(live);
        // Row 4 opens the format confirmation; answering no must send nothing with msg_id 4 and
        // leave the menu showing.
        tap(menu, R.id.settings_menu_list, 4).findViewById(R.id.dl_format_no).performClick();
        idle();
        assertFalse(camera.received(4));
        assertTrue(menu.isShowing());

        tap(menu, R.id.settings_menu_list, 4).findViewById(R.id.dl_format_yes).performClick();
        waitUntil(() -> toastSays(R.string.msg_format));
        // Once the success toast appears, the menu must be closed, the photo gone from the card,
        // and the formatting progress dialog no longer shown.
        assertFalse(menu.isShowing() || photo.exists() || showsDialog(live, text(R.string.msg_formatting)));
    }

    @Test
    public void withoutACardTheStorageRowSaysSoAndFormatFails() {
        // Renaming the card folder away before the live view opens leaves the app with no card, so
        // the storage row shows the no-SD text and a confirmed format ends in the error toast.
        assertTrue(card.renameTo(new File(card.getParentFile(), "no_card")));
        AlertDialog menu = openMenu(openLiveView());
        assertEquals(text(R.string.error_no_sd), menuValue(menu, 5));
        tap(menu, R.id.settings_menu_list, 4).findViewById(R.id.dl_format_yes).performClick();
        waitUntil(() -> toastSays(R.string.error_format));
    }
}
