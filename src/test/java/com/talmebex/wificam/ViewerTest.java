/*
 * Opens the viewer from the 100MEDIA folder grid and checks the tapped photo: its title, a full
 * progress bar, a phone copy byte-equal to the card file, and a decoded 16x12 zoomable image. It
 * then toggles the top bar and strip with taps, jumps to another photo through the strip, plays
 * the video through a view intent, and checks the photo was requested only once. Finally it loads
 * all thumbnails and expects 34 pages. The helper polls until the page tagged with an index shows
 * the given view.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talmebex.ui.CircleProgressBar;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The viewer downloads the tapped file and shows it; swipe, strip and bars. */
public class ViewerTest extends GalleryTestSupport {

    /** Waits until the page of the file at index shows the view (photo or video frame). */
    private static View shown(ViewPager pager, int index, int id) {
        waitUntil(() -> {
            advance(50);
            // Pages are looked up by a tag equal to their index, so a page not built yet gives
            // null and the wait keeps polling.
            View page = pager.findViewWithTag(index);
            return page != null && page.findViewById(id).getVisibility() == View.VISIBLE;
        });
        // The page is found again after the wait, because the lambda cannot hand back the view it
        // found.
        return pager.findViewWithTag(index).findViewById(id);
    }

    @Test
    public void tappedFileDownloadsAndShowsThenSwipeStripAndBars() throws Exception {
        cardWith(33);
        ImageGridActivity grid = openGallery();
        cell(openFolder(grid, "100MEDIA/"), 1).performClick();
        ImagePageActivity viewer = openStarted(grid, ImagePageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.grid_pager_view);
        TextView title = viewer.findViewById(R.id.grid_picname_view);
        advance(200);
        SubsamplingScaleImageView photo = (SubsamplingScaleImageView) shown(pager, 1, R.id.item_photo_view);
        assertEquals("YN0032.JPG", title.getText().toString());
        // The page's circle bar must read 100, the finished download, once the photo is visible.
        assertEquals(100, ((CircleProgressBar) pager.findViewWithTag(1).findViewById(R.id.item_circle_bar_view)).getProgress());
        assertArrayEquals(Files.readAllBytes(new File(media, "YN0032.JPG").toPath()),
                Files.readAllBytes(new File(phone.getPicPath(), "YN0032.JPG").toPath()));
        Canvas screen = new Canvas(Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(() -> {   // drawn as the screen draws it, the photo decodes and the view becomes ready
            photo.draw(screen);
            advance(50);
            return photo.isReady();
        });
        // 16x12 is the size of the decoded card file, not of the view.
        assertTrue(photo.isZoomEnabled() && photo.getSWidth() == 16 && photo.getSHeight() == 12);

        View top = viewer.findViewById(R.id.grid_top_view), strip = viewer.findViewById(R.id.grid_receive_view);
        // The first tap must hide both the top bar and the strip (GONE), and the second must show
        // them again.
        for (int shown : new int[]{View.GONE, View.VISIBLE}) {
            photo.performClick();
            advance(1000);
            assertEquals(shown, top.getVisibility());
            assertEquals(shown, strip.getVisibility());
        }

        RecyclerView thumbs = ((EasyRecyclerView) strip).getRecyclerView();
        // Strip cell 2 must bring pager page 2 into view, which shows the lowercase .jpg file.
        cell(thumbs, 2).performClick();
        shown(pager, 2, R.id.item_photo_view);
        assertEquals("YN0031.jpg", title.getText().toString());

        pager.setCurrentItem(0);
        shown(pager, 0, R.id.item_video_layot).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        File video = new File(phone.getVideoPath(), "YN0033.mp4");
        // Action, data and type are joined into one string, so a single failure message shows all
        // three.
        assertEquals(Intent.ACTION_VIEW + " file://" + video.getPath() + " video/*",
                play.getAction() + " " + play.getData() + " " + play.getType());
        assertEquals(80000, video.length());

        // back on the .JPG photo: found on the phone, not fetched again
        pager.setCurrentItem(1);
        shown(pager, 1, R.id.item_photo_view);
        assertEquals(1, asked(1285).stream().filter(p -> p.endsWith("/YN0032.JPG")).count());

        loadAll(thumbs, 34);
        thumbsIn();
        // Once all 34 thumbnails are loaded, the pager's adapter must hold the same count.
        assertEquals(34, pager.getAdapter().getCount());
    }
}
