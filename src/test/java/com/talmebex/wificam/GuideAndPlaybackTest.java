/*
 * Drives the start screen's help and playback tiles against the test camera. Each test starts from
 * a connected main screen through startConnected, clicks a tile, and checks the activity it
 * launches, the toast it shows, or the thumbnail loaded from the phone's thumbnail folder. The
 * last test first removes the card folders and then drops the link, so the two refusal toasts are
 * checked in that order.
 */
package com.talmebex.wificam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talmebex.storage.SdStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import stub.camera.CameraStandIn;

/** The user guide and the playback tile on the start screen. */
public class GuideAndPlaybackTest extends CameraTestSupport {

    @Test
    public void helpTileOpensTheBundledGuideAndBackClosesIt() throws Exception {
        MainActivity main = startConnected();
        main.findViewById(R.id.connect_help).performClick();
        UserGuideActivity guide = openStarted(main, UserGuideActivity.class);
        String url = shadowOf((WebView) guide.findViewById(R.id.user_guide_web)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream page = app.getAssets().open(url.substring(prefix.length()))) {
            assertTrue(new String(page.readAllBytes()).contains("<html"));
        }
        guide.findViewById(R.id.user_guide_back).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void playbackTileShowsTheStoredThumbnailAndOpensTheGallery() throws Exception {
        // The thumbnail is written before startConnected so the start screen finds it when it
        // loads its preview; mkdirs creates the folder if the run has none yet.
        File thumbs = new File(SdStorage.getInstance().getThumbPath());
        thumbs.mkdirs();
        File stored = new File(thumbs, "stored.jpg");
        CameraStandIn.writePhoto(stored, 160, 120, 1);
        MainActivity main = startConnected();
        ImageView thumb = main.findViewById(R.id.connect_thumb_view);
        waitUntil(() -> {
            advance(50);   // the image loader batches its results on a delayed message
            return thumb.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(View.VISIBLE, thumb.getVisibility());

        main.findViewById(R.id.connect_playback_layout).performClick();
        // The gallery is only checked as the next started intent, not launched, so no folder
        // listing is needed.
        assertEquals(ImageGridActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Removed at the end because SdStorage's folders outlive a test.
        stored.delete();
    }

    @Test
    public void playbackTileTellsWhyItCannotOpen() {
        // The media folder, DCIM and the card folder are removed innermost first, since
        // File.delete fails on a directory that is not empty; the link stays up while the card is
        // missing.
        new File(card, CameraStandIn.MEDIA_DIR).delete();
        new File(card, "DCIM").delete();
        card.delete();
        MainActivity main = startConnected();
        View tile = main.findViewById(R.id.connect_playback_layout);
        tile.performClick();
        assertEquals(text(R.string.error_no_sd), ShadowToast.getTextOfLatestToast());

        // Waiting for ConnectHandler to see the drop keeps the next click from still finding a
        // connected state; with the card still missing, the toast must now be the Wi-Fi one.
        camera.dropConnection();
        waitUntil(() -> !ConnectHandler.getInstance().isConnected());
        tile.performClick();
        assertEquals(text(R.string.error_wifi_not_connect_cam), ShadowToast.getTextOfLatestToast());
        // Neither refused tap may have started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
