/*
 * Fills the camera's card with numbered files, opens the gallery and checks the folder list, the
 * newest-first grid with its first page of 30, thumbnails fetched from the camera, and the more
 * menu's select, download, delete, refresh and cancel paths. cardWith(n) gives files YN0000 to
 * YN00n, so cardWith(33) makes 34. camera.holdData(true) keeps data back so a test can act while a
 * transfer is on its way, and false lets it go; requests are checked by msg_id through asked and
 * camera.received.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talmebex.storage.FileHandler;
import com.talmebex.ui.GridWallAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

/** The camera's folders and files in the gallery, and the more menu's actions. */
public class GalleryTest extends GalleryTestSupport {

    /**
     * The adapter's item at that position, not the view on screen.
     */
    private static String nameAt(RecyclerView cells, int position) {
        return ((GridWallAdapter) cells.getAdapter()).getItem(position).getFileName();
    }

    /** The check box's picture, 0 while hidden. */
    private static int check(RecyclerView cells, int position) {
        ImageView box = cell(cells, position).findViewById(R.id.wall_check_view);
        // A hidden box reads as 0, so one assertion covers both hidden and shown states.
        return box.getVisibility() != View.VISIBLE ? 0 : shadowOf(box.getDrawable()).getCreatedFromResId();
    }

    private static void menu(ImageGridActivity grid, int item) {
        grid.findViewById(R.id.btn_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item; 50 ms of looper time lets
        // the action run.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        advance(50);
    }

    private static Dialog download(ImageGridActivity grid, String count) {
        menu(grid, R.id.pop_download);
        // The download dialog is found by its fragment tag, the number of files chosen, such as
        // "2"; 200 ms more lets the transfer start.
        Dialog dialog = ((android.app.DialogFragment) grid.getFragmentManager().findFragmentByTag(count)).getDialog();
        advance(200);
        return dialog;
    }

    @Test
    public void foldersThenNewestFirstGridWithCameraThumbsAndLoadMore() throws Exception {
        cardWith(33);
        new File(card, "DCIM/101MEDIA").mkdirs();
        new File(card, "DCIM/notes.txt").createNewFile();
        ImageGridActivity grid = openGallery();
        RecyclerView dirs = grid.findViewById(R.id.directory_list);
        TreeSet<String> rows = new TreeSet<>();
        // Rows go into a sorted set, so their order on screen does not matter; the empty folder is
        // listed and the plain file is not.
        for (int i = 0; i < dirs.getChildCount(); i++) rows.add(((TextView) dirs.getChildAt(i)).getText().toString());
        assertEquals("[100MEDIA/, 101MEDIA/]", rows.toString());

        RecyclerView cells = openFolder(grid, "100MEDIA/");
        // First page: 30 of 34, newest first, so position 28 holds 33 - 28 = YN0005.
        assertEquals(30, ((GridWallAdapter) cells.getAdapter()).getCount());
        assertEquals("YN0033.mp4 YN0032.JPG YN0031.jpg YN0005.jpg", nameAt(cells, 0) + " " + nameAt(cells, 1)
                + " " + nameAt(cells, 2) + " " + nameAt(cells, 28));
        // Only the video carries the movie mark.
        assertEquals(View.VISIBLE, cell(cells, 0).findViewById(R.id.wall_movie_mark).getVisibility());
        assertEquals(View.GONE, cell(cells, 1).findViewById(R.id.wall_movie_mark).getVisibility());
        ImageView thumb = cell(cells, 1).findViewById(R.id.wall_image_view);
        assertEquals("PicassoDrawable", thumb.getDrawable().getClass().getSimpleName());
        // The thumbnail saved on the phone is byte for byte the camera's photo.
        assertArrayEquals(Files.readAllBytes(new File(media, "YN0032.JPG").toPath()),
                Files.readAllBytes(new File(phone.getThumbPath(), "YN0032.JPG").toPath()));
        // The video's thumbnail is asked for with type idr and the file's path on the camera's
        // side.
        assertTrue(camera.requests().stream().anyMatch(r -> r.optString("type").equals("idr")
                && r.optString("param").equals("/tmp/fuse_d/DCIM/100MEDIA/YN0033.mp4")));

        // a cell scrolled in before its thumbnail arrives shows no picture of a cell scrolled off
        camera.holdData(true);
        // Scrolling to 30 and then 31 reuses a cell while its thumbnail is held back; cell 31 must
        // stay without a picture.
        cells.scrollToPosition(30);
        advance(50);
        cells.scrollToPosition(31);
        advance(50);
        assertNull(((ImageView) cell(cells, 31).findViewById(R.id.wall_image_view)).getDrawable());
        camera.holdData(false);
        // Releases the data and loads the last 4, so the oldest, YN0000, ends at position 33.
        loadAll(cells, 34);
        thumbsIn();
        assertEquals("YN0000.JPG", nameAt(cells, 33));

        // closing the gallery ends the file worker it runs on
        Field worker = FileHandler.class.getDeclaredField("mDownLoadOBThread");
        worker.setAccessible(true);
        // Reflection reads the worker thread FileHandler keeps, so its end can be watched after
        // leave.
        Thread thread = (Thread) worker.get(FileHandler.getInstance());
        leave(grid);
        waitUntil(() -> !thread.isAlive());
    }

    @Test
    public void aPageShowsItsCellsBeforeTheirThumbnailsCome() throws Exception {
        cardWith(3);
        ImageGridActivity grid = openGallery();
        camera.holdData(true);   // the first thumbnail stays on its way
        ((RecyclerView) grid.findViewById(R.id.directory_list)).getChildAt(0).performClick();
        // Once the camera has received request 1025, all four cells of the three-file card must be
        // in the grid while the data is held.
        waitUntil(() -> camera.received(1025));
        advance(50);
        RecyclerView cells = ((EasyRecyclerView) grid.findViewById(R.id.grid_wall_view)).getRecyclerView();
        assertEquals(4, cells.getChildCount());
        camera.holdData(false);
    }

    @Test
    public void turningToPortraitWithTheLoadMoreFooterStillLoadsTheRest() throws Exception {
        // Opens in landscape, then switches to portrait by hand with the new configuration while
        // the footer follows the first page of 30; loading must still reach all 34.
        RuntimeEnvironment.setQualifiers("+land");
        cardWith(33);
        ImageGridActivity grid = openGallery();
        RecyclerView cells = openFolder(grid, "100MEDIA/");
        RuntimeEnvironment.setQualifiers("+port");
        grid.onConfigurationChanged(new Configuration(grid.getResources().getConfiguration()));
        loadAll(cells, 34);
        assertEquals("YN0000.JPG", nameAt(cells, 33));
    }

    @Test
    public void moreMenuSelectsDownloadsDeletesAndRefreshes() throws Exception {
        // 36 files, YN0000 to YN0035; the newest two are a photo and a video.
        cardWith(35);
        ImageGridActivity grid = openGallery();
        RecyclerView cells = openFolder(grid, "100MEDIA/");
        GridWallAdapter wall = (GridWallAdapter) cells.getAdapter();
        menu(grid, R.id.pop_select_all);
        // Select all checks every cell, and cancel hides the boxes again.
        assertEquals(R.drawable.btn_transfer_check_checked, check(cells, 3));
        menu(grid, R.id.pop_cancel);
        assertEquals(0, check(cells, 3));
        menu(grid, R.id.pop_select);
        for (int i = 0; i < 2; i++) {
            cell(cells, i).performClick();
            advance(50);
        }
        // After two picks, cell 1 is checked and cell 2 shows the disable picture.
        assertEquals(R.drawable.btn_transfer_check_checked, check(cells, 1));
        assertEquals(R.drawable.btn_transfer_check_disable, check(cells, 2));

        Dialog dialog = download(grid, "2");
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.dl_title)).getText().toString()
                .equals(text(R.string.title_download_compelete)));
        File photo = new File(phone.getPicPath(), "YN0034.JPG"), video = new File(phone.getVideoPath(), "YN0035.mp4");
        assertArrayEquals(Files.readAllBytes(new File(media, "YN0034.JPG").toPath()), Files.readAllBytes(photo.toPath()));
        // The photo must match the camera's bytes; the video is checked by its 80000-byte length.
        assertEquals(80000, video.length());
        // Both saved files must reach the scanned list.
        waitUntil(() -> scanned.size() == 2);
        assertEquals(new TreeSet<>(List.of(photo.getPath(), video.getPath())), new TreeSet<>(scanned));
        dialog.findViewById(R.id.dl_download_cancel).performClick();

        menu(grid, R.id.pop_delete);
        waitUntil(() -> asked(1281).size() == 2);
        // One 1281 request per chosen file, in grid order; the card, the phone copies and the
        // thumbnail lose the photo, and 30 - 2 = 28 cells remain.
        assertEquals(List.of("YN0034.JPG", "YN0035.mp4"), asked(1281));
        assertEquals(34, media.list().length);
        assertFalse(photo.exists() || video.exists() || new File(media, "YN0034.JPG").exists()
                || new File(phone.getThumbPath(), "YN0034.JPG").exists());
        assertEquals(28, wall.getCount());
        assertEquals("YN0033.jpg", nameAt(cells, 0));

        // refresh while load-more is live: the card's files again, newest first, a page and then the rest
        int thumbs = asked(1025).size();
        menu(grid, R.id.pop_reflesh);
        waitUntil(() -> wall.getCount() >= 30);
        assertEquals("30 YN0033.jpg", wall.getCount() + " " + nameAt(cells, 0));
        thumbsIn();
        // The refresh asks again for each of the first page's 30 cells.
        assertEquals(thumbs + 30, asked(1025).size());
        loadAll(cells, 34);
        thumbsIn();
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < 34; i++) {
            names.add(nameAt(cells, i));
        }
        // 34 positions giving a set equal to the card's 34 names means none is missing or shown
        // twice.
        assertEquals(new TreeSet<>(List.of(media.list())), names);
        assertEquals("YN0033.jpg YN0000.JPG", nameAt(cells, 0) + " " + nameAt(cells, 33));

        // cancel while the batch's first file is on its way: the camera stops, the rest stays
        menu(grid, R.id.pop_select_all);
        camera.holdData(true);
        Dialog batch = download(grid, "34");
        // Cancel is pressed once YN0000's copy exists on the phone while its data is held.
        waitUntil(() -> new File(phone.getPicPath(), "YN0000.JPG").exists());
        batch.findViewById(R.id.dl_download_cancel).performClick();
        camera.holdData(false);
        // After the cancel the camera must receive 1287; the dialog closes, only three 1285
        // requests exist, and the scanned list keeps only the first download's two files.
        waitUntil(() -> camera.received(1287));
        advance(500);
        assertFalse(batch.isShowing());
        assertEquals(3, asked(1285).size());
        assertEquals(2, scanned.size());

        // a cancel that the camera never confirms still frees the worker: a refresh asks for the files again
        camera.leaveUnanswered(1287);
        menu(grid, R.id.pop_select_all);
        camera.holdData(true);
        Dialog unconfirmed = download(grid, "34");
        waitUntil(() -> asked(1285).size() == 4);
        // The fourth 1285 request names the file on its way; cancel is pressed once its copy
        // exists in either phone folder.
        String name = new File(asked(1285).get(3)).getName();
        waitUntil(() -> new File(phone.getPicPath(), name).exists() || new File(phone.getVideoPath(), name).exists());
        unconfirmed.findViewById(R.id.dl_download_cancel).performClick();
        camera.holdData(false);
        // Two 1287 requests: the confirmed one from before and this unanswered one.
        waitUntil(() -> asked(1287).size() == 2);
        int infos = asked(1026).size();
        menu(grid, R.id.pop_reflesh);
        // At least 30 new 1026 requests after the refresh show that the worker was not left
        // waiting for the confirmation.
        waitUntil(() -> asked(1026).size() >= infos + 30);
    }
}
