/*
 * Presents a camera's remote media as a thumbnail grid, with a directory list shown first.
 * onCreate asks the shared FileHandler for the directory list; picking an entry sets the remote
 * path and syncs that folder's file list. Results come back as messages to mHandler, which is
 * registered with EventManager only between onResume and onPause. A file-list-ready event turns on
 * paged loading of 30 thumbnails at a time, added items are appended, and single-thumbnail events
 * refresh one cell. A popup menu and item clicks drive selection, deletion and batch download, and
 * most of these actions refuse to run while FileHandler reports itself busy.
 */
package com.talmebex.wificam;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talmebex.storage.CamMedia;
import com.talmebex.storage.FileHandler;
import com.talmebex.storage.SdStorage;
import com.talmebex.ui.DirectoryListAdapter;
import com.talmebex.ui.DownloadDialog;
import com.talmebex.ui.GridWallAdapter;
import com.talmebex.ui.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageGridActivity extends BaseActivity implements View.OnClickListener {
    private final String LOG_TAG = "ImageGridActivity";

    private Context mContext;
    private EasyRecyclerView mEasyRecycleView;
    private GridLayoutManager layoutManager;
    private SdStorage mStorage;
    private FileHandler mFileHandler;
    /**
     * Positions of the selected items, highest first, filled by batchDownload and handed to
     * FileHandler only when EVENT_START_BATCH_DOWNLOAD reaches mHandler.
     */
    private LinkedList<Integer> batchDownloadList;
    private TextView btn_back;
    private TextView btn_more;

    /**
     * Backing list given to the adapter; deleteFile and the item click listener read and change
     * its entries directly, then notify the adapter.
     */
    private ArrayList<CamMedia> wallList;
    private GridWallAdapter wallAdapter;   //RecyclerView adapter
    private GridWallItemOnclickListener itemOnclickListener;
    private RecyclerArrayAdapter.OnLoadMoreListener onLoadMoreListener;
    private PopupMenu mPopupMenu;

    //for directory list view
    private RecyclerView directoryListView;     //show directory list
    private DirectoryListAdapter mDirectoryListAdapter;
    /**
     * Set true while the directory list is on screen, and false once a directory is picked or the
     * grid is shown.
     */
    private boolean isShowDirectory = false;

    private final int PAGER_SIZE = 30;
    /**
     * Used as a message code on mHandler, not as a duration; the 15000 ms delay is set in
     * showWait.
     */
    private final int WAIT_TIMEOUT = 1;

    /**
     * Index of the last thumbnail reported ready, taken from the event's "index" extra.
     */
    private int thubmOffset = 0;

    public ImageGridActivity() {
    }

    /**
     * Reuses wallList if it exists but always empties it, so calling this again starts the grid
     * from no items.
     */
    private void initRecycleView() {
        mEasyRecycleView = (EasyRecyclerView) findViewById(R.id.grid_wall_view);

        if (wallList == null) {
            wallList = new ArrayList<CamMedia>();
        } else {
            wallList.clear();
        }
        wallAdapter = new GridWallAdapter(mContext, wallList);

        // The grid uses 4 columns in portrait and 6 in landscape. The span lookup is built with the
        // count chosen here, and again in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(mContext, 4);
            layoutManager.setSpanSizeLookup(wallAdapter.obtainGridSpanSizeLookUp(4));
            mEasyRecycleView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(mContext, 6);
            layoutManager.setSpanSizeLookup(wallAdapter.obtainGridSpanSizeLookUp(6));
            mEasyRecycleView.setLayoutManager(layoutManager);
        }

        // With automatic notification off, additions such as addAll do not redraw by themselves,
        // which is why the handler calls notifyDataSetChanged after appending.
        wallAdapter.setNotifyOnChange(false);
        itemOnclickListener = new GridWallItemOnclickListener();
        wallAdapter.setOnItemClickListener(itemOnclickListener);

        mEasyRecycleView.setAdapter(wallAdapter);

        mEasyRecycleView.setHorizontalScrollBarEnabled(false);
        mEasyRecycleView.setVerticalScrollBarEnabled(false);
    }

    private void initView() {
        btn_back = (TextView) findViewById(R.id.grid_wall_back);
        btn_more = (TextView) findViewById(R.id.btn_more);
        directoryListView = (RecyclerView) findViewById(R.id.directory_list);

        directoryListView.setLayoutManager(new LinearLayoutManager(this));
        directoryListView.setHasFixedSize(true);
        directoryListView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));

        mDirectoryListAdapter = new DirectoryListAdapter();
        directoryListView.setAdapter(mDirectoryListAdapter);

        // Picking a directory hides the list, points FileHandler at that entry's fileName and
        // starts a file-list sync; the wait dialog stays until a file-list event or the 15 s
        // timeout arrives.
        mDirectoryListAdapter.setOnItemClickListener(new DirectoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CamMedia camMedia = mFileHandler.getDirectoryList().get(position);
                mFileHandler.setRemotPath(camMedia.fileName);
                showGridView();
                mFileHandler.syncFileList();
                isShowDirectory = false;
                showWait();
            }
        });
        btn_more.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * Copies FileHandler's current directory list into the adapter; called when
     * EVENT_DIRECTORY_LIST_READY arrives.
     */
    private void reflushDirectoryView() {
        mDirectoryListAdapter.setData(mFileHandler.getDirectoryList());
        mDirectoryListAdapter.notifyDataSetChanged();
    }
    private void showDirectoryView() {
        isShowDirectory = true;
        directoryListView.setVisibility(View.VISIBLE);
    }
    private void showGridView() {
        isShowDirectory = false;
        directoryListView.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);
    }

    /**
     * Positions are counted before any removal, since i advances for every element, including
     * removed ones, and addFirst stores them highest first. For example, with items 1 and 3
     * selected out of five, deleteList is [3, 1] and wallList keeps items 0, 2 and 4.
     */
    private void deleteFile() {
        if(wallList == null || wallList.size() == 0) return;
        showWait();
        Iterator<CamMedia> iterator = wallList.iterator();
        int i = 0;
        LinkedList<Integer> deleteList = new LinkedList<Integer>();
        while (iterator.hasNext()) {
            CamMedia camMedia = iterator.next();
            if (camMedia.isSelected()) {
                deleteList.addFirst(i);
                iterator.remove();
            }
            i++;
        }
        mFileHandler.deleteCamFile(deleteList);
        wallAdapter.notifyDataSetChanged();
        hideWait();
    }

    /**
     * Only collects positions here, in the same highest-first order as deleteFile, and shows the
     * download dialog; no download starts in this method. With three items selected the dialog tag
     * is "3", and with none no dialog appears.
     */
    private void batchDownload() {
        if(wallList == null || wallList.size() == 0) return;
        if (batchDownloadList == null) batchDownloadList = new LinkedList<Integer>();
        batchDownloadList.clear();
        Iterator<CamMedia> iterator = wallList.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            CamMedia camMedia = iterator.next();
            if (camMedia.isSelected()) {
                batchDownloadList.addFirst(i);
            }
            i++;
        }
        if (batchDownloadList.size() > 0) {
            showDownloadDialog("" + batchDownloadList.size());
        }

    }

    private void showDownloadDialog(String tag) {
        DownloadDialog dialog = new DownloadDialog();
        dialog.show(getFragmentManager(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before initView, because the divider and the popup menu are built
        // with it.
        setContentView(R.layout.ac_image_grid);

        mContext = this;
        mStorage = SdStorage.getInstance();
        mFileHandler = FileHandler.getInstance();

        // Created here but attached to the adapter only when the file list is ready; each
        // load-more request asks FileHandler for PAGER_SIZE (30) more thumbnails.
        onLoadMoreListener = new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFileHandler.getThumbs(PAGER_SIZE);
            }
        };

        initView();
        initRecycleView();

        // The activity opens on the directory list: the wait dialog runs until a directory event
        // arrives or the 15 s timeout fires.
        isShowDirectory = true;
        mFileHandler.syncDirectoryList();
        showWait();
    }

    /**
     * Keeps the span count and the span lookup in line with the 4 and 6 chosen in
     * initRecycleView, so the load-more footer still takes one whole row.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount(4);
            layoutManager.setSpanSizeLookup(wallAdapter.obtainGridSpanSizeLookUp(4));
        } else {
            layoutManager.setSpanCount(6);
            layoutManager.setSpanSizeLookup(wallAdapter.obtainGridSpanSizeLookUp(6));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering the handler here and removing it in onPause ties delivery of FileHandler
        // events to the activity being in the foreground.
        EventManager.getInstance().addHandler(mHandler);
        MyAppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventManager.getInstance().removeHandler(mHandler);
    }

    @Override
    protected void onDestroy() {
        // FileHandler is released before the superclass teardown, and the activity then removes
        // itself from MyAppManager's tracking.
        mFileHandler.destroy();
        super.onDestroy();
        MyAppManager.getInstance().finishActivity(this);
    }

    @Override
    public void wifiDisconnect() {

    }

    @Override
    public void wifiConnected() {

    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // In initView only btn_more and the back button get this listener; the delete and download
        // ids are handled here too.
        switch (v.getId()) {
            case R.id.btn_more:
                moreButtonPressed();
                break;
            case R.id.grid_wall_back:
                this.onBackPressed();
                break;
            case R.id.grid_wall_delte:
                deleteFile();
                break;
            case R.id.grid_wall_top_download:
                batchDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Enters selection mode only if it is not already on; while FileHandler is busy it shows a
     * busy notice instead.
     */
    private void selectItemPressed() {
        if (mFileHandler.isBussy()) {
            showFileBussy();
        } else if (!wallAdapter.isSelectState()) {
            wallAdapter.setSelect();
            wallAdapter.notifyDataSetChanged();
        }
    }
    private void moreButtonPressed(){
        if (mFileHandler.isBussy()) {
            showFileBussy();
        } else {
            showPopupMenu();
        }
    }
    private void selectAllItemPressed() {
        if (mFileHandler.isBussy()) {
            showFileBussy();
        } else {
            wallAdapter.selectAll();
            wallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves selection mode only if it is on, so a cancel outside selection mode does nothing.
     */
    private void cancelItemPressed() {
        if (mFileHandler.isBussy()) {
            showFileBussy();
        } else if (wallAdapter.isSelectState()){
            wallAdapter.cancelSelect();
            wallAdapter.notifyDataSetChanged();
        }
    }

    private void downloadItemPressed() {
        if (mFileHandler.isBussy()) {
            showFileBussy();
        } else {
            batchDownload();
        }
    }

    private void deleteItemPressed() {
        if (mFileHandler.isBussy()) {
            showFileBussy();
        } else {
            deleteFile();
        }
    }

    /**
     * Clears the grid and asks FileHandler to rebuild thumbnails only if every local thumbnail
     * file was deleted; otherwise it shows the system-busy notice. The wait dialog is dismissed
     * before this method returns in either case.
     */
    private void refleshThumbs() {
        showWait();
        if (mStorage.delAllThumbFile()) {
            wallAdapter.clear();
            wallAdapter.notifyDataSetChanged();
            mFileHandler.refleshThumbs();
        } else {
            showSysBussy();
        }
        hideWait();
    }

    /**
     * Each call posts a WAIT_TIMEOUT message due in 15 seconds; if no hideWait comes first, the
     * handler closes the dialog and shows the operation-error message.
     */
    private void showWait() {
        mHandler.sendEmptyMessageDelayed(WAIT_TIMEOUT, 15000);
        showProgressDialog(R.string.msg_wait);
    }

    /**
     * Removes every pending WAIT_TIMEOUT message, so one hideWait cancels the timeouts of all
     * earlier showWait calls.
     */
    private void hideWait() {
        mHandler.removeMessages(WAIT_TIMEOUT);
        destroyProgressDialog();
    }

    // Message codes come from FileHandler events
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {

                // Starts the download using the positions gathered by the last batchDownload call.
                case FileHandler.EVENT_START_BATCH_DOWNLOAD:
                    mFileHandler.batchDownloadImage(batchDownloadList);
                    break;
                case FileHandler.EVENT_FILE_LIST_READY:
                    hideWait();
                    // Adds the load-more footer and resumes paging, so the adapter calls
                    // onLoadMoreListener and fetches the first page of thumbnails.
                    wallAdapter.setMore(R.layout.item_pick_loadmore, onLoadMoreListener);
                    wallAdapter.resumeMore();
                    break;
                case FileHandler.EVENT_FILE_LIST_FAIL:
                    hideWait();
                    showSingleMessDialog(R.string.error_no_thumb);
                    break;
                case WAIT_TIMEOUT:
                    hideWait();
                    showSingleMessDialog(R.string.err_operation);
                    break;
                case FileHandler.EVNET_FILE_ADD_READY:
                    // Appends whatever FileHandler has queued for the grid; the explicit notify is
                    // needed because automatic notification is off.
                    wallAdapter.addAll(mFileHandler.getAddToThumbView());
                    wallAdapter.notifyDataSetChanged();
                    break;
                case FileHandler.EVENT_FILE_NO_MORE:
                    // Stops paging once FileHandler reports no further files, so the footer stops
                    // requesting pages.
                    wallAdapter.stopMore();
                    break;
                case FileHandler.EVENT_DIRECTORY_LIST_READY:
                    hideWait();
                    reflushDirectoryView();
                    break;
                case FileHandler.EVENT_DIRECTORY_LIST_FAIL:
                    hideWait();
                    showSingleMessDialog(R.string.error_no_thumb);
                    break;
                case FileHandler.EVENT_FILE_THUMB_READY:
                    // Only one cell is redrawn, at the "index" position carried in the message
                    // bundle; a message with no bundle is ignored.
                    if (b != null) {
                        thubmOffset = b.getInt("index");
                        wallAdapter.notifyItemChanged(thubmOffset);
                    }
                    break;
                case FileHandler.EVENT_NO_FILE:
                    hideWait();
                    showSingleMessDialog(R.string.error_no_thumb);
                    break;
                default:
                    break;
            }
            // Returning false leaves the message unhandled by the callback, so Handler's own
            // handleMessage still runs after it.
            return false;
        }
    });

    /**
     * The menu is built and its listener attached on first use only; later calls reuse the same
     * instance.
     */
    private void showPopupMenu() {
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(mContext, btn_more);
            mPopupMenu.getMenuInflater().inflate(R.menu.popmenu, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the select-all entry reports the click as handled; every other entry
                    // returns false after running its action.
                    boolean handled = false;
                    switch (item.getItemId()) {
                        case R.id.pop_cancel:
                            cancelItemPressed();
                            break;
                        case R.id.pop_select_all:
                            selectAllItemPressed();
                            handled = true;
                            break;
                        case R.id.pop_select:
                            selectItemPressed();
                            break;
                        case R.id.pop_reflesh:
                            refleshThumbs();
                            break;
                        case R.id.pop_delete:
                            deleteItemPressed();
                            break;
                        case R.id.pop_download:
                            downloadItemPressed();
                            break;
                        default:
                            break;
                    }
                    return handled;
                }
            });
        }
        mPopupMenu.show();
    }

    //----------- OnItemClickListener ---------
    public class GridWallItemOnclickListener implements RecyclerArrayAdapter.OnItemClickListener {

        /**
         * In selection mode a click flips the item's selected flag, for example from selected to
         * unselected, and redraws the grid. Outside selection mode it opens ImagePageActivity at
         * the clicked position, unless FileHandler is busy.
         */
        @Override
        public void onItemClick(int position) {
            if (wallAdapter.isSelectState()) {
                if (wallList.get(position).isSelected()) {
                    wallList.get(position).setSelected(false);
                } else {
                    wallList.get(position).setSelected(true);
                }
                wallAdapter.notifyDataSetChanged();
            } else {
                if (mFileHandler.isBussy()) {
                    showFileBussy();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ImagePageActivity.class);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }

        }
    }
}
