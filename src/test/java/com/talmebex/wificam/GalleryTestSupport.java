package com.talmebex.wificam;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talmebex.storage.FileHandler;
import com.talmebex.storage.SdStorage;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stub.camera.CameraStandIn;

/** Gallery and viewer: the phone's folders emptied (SdStorage outlives a test), its media library. */
abstract class GalleryTestSupport extends CameraTestSupport {
    static final List<String> scanned = new CopyOnWriteArrayList<>();
    protected SdStorage phone;
    protected File media;

    /** The phone's media library: MediaStore.scanFile calls it with the file's path. */
    public static class MediaLibrary extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) { scanned.add(arg); return new Bundle(); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void emptyPhoneAndLibrary() {
        phone = SdStorage.getInstance();
        for (String dir : new String[]{phone.getPicPath(), phone.getVideoPath(), phone.getThumbPath()}) {
            for (File f : new File(dir).listFiles()) f.delete();
        }
        scanned.clear();
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        media = new File(card, CameraStandIn.MEDIA_DIR);
    }

    /** Small photos YN0000... (even numbers .JPG, odd .jpg), then the newest, the video. */
    protected void cardWith(int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            CameraStandIn.writePhoto(new File(media, String.format("YN%04d.%s", i, i % 2 == 0 ? "JPG" : "jpg")), 16, 12, i);
        }
        Files.write(new File(media, String.format("YN%04d.mp4", photos)).toPath(), new byte[80000]);
    }

    /** From the connected start screen's playback tile to the gallery's folder list. */
    protected ImageGridActivity openGallery() {
        MainActivity main = startConnected();
        main.findViewById(R.id.connect_playback_layout).performClick();
        ImageGridActivity grid = openStarted(main, ImageGridActivity.class);
        RecyclerView dirs = grid.findViewById(R.id.directory_list);
        waitUntil(() -> dirs.getChildCount() > 0);
        return grid;
    }

    /** Taps the folder's row; the first page's thumbnails come in. */
    protected RecyclerView openFolder(ImageGridActivity grid, String folder) {
        RecyclerView dirs = grid.findViewById(R.id.directory_list);
        for (int i = 0; i < dirs.getChildCount(); i++) {
            if (((TextView) dirs.getChildAt(i)).getText().toString().equals(folder)) dirs.getChildAt(i).performClick();
        }
        RecyclerView cells = ((EasyRecyclerView) grid.findViewById(R.id.grid_wall_view)).getRecyclerView();
        thumbsIn();
        return cells;
    }

    /** Waits until every file listed so far has its thumbnail, and lays the screen out. */
    protected void thumbsIn() {
        waitUntil(() -> {
            List<?> list = FileHandler.getInstance().getAllThumbList();
            return list != null && !list.isEmpty() && !FileHandler.getInstance().isBussy()
                    && new File(phone.getThumbPath()).list().length == list.size();
        });
        advance(50);
    }

    /** The params of the camera's requests with this msg_id. */
    protected List<String> asked(int msgId) {
        return camera.requests().stream().filter(r -> r.optInt("msg_id") == msgId)
                .map(r -> r.optString("param")).collect(Collectors.toList());
    }

    protected static View cell(RecyclerView cells, int position) {
        return cells.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the load-more footer until the list holds all files and the footer is gone. */
    protected static void loadAll(RecyclerView list, int files) {
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            advance(20);
            return list.getAdapter().getItemCount() == files;
        });
    }
}
