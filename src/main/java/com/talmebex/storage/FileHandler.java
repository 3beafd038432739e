/*
 * Keeps a camera's remote file list in step with local storage and downloads thumbnails and files,
 * as a singleton that sends requests through JsonProtocol and gets replies as EventManager
 * messages on mFileHandler. A listing starts with syncFileList or syncDirectoryList, whose cd and
 * ls replies fill the sorted iterator or directoryList; getThumbs then pages entries into
 * thumbList and the thumbnail queue. One worker thread drains three queues, spin-waiting on
 * volatile flags that the handler clears as each reply arrives. Results go back to listeners as
 * EventManager callbacks with the codes below, most of them carrying an index into thumbList.
 */
package com.talmebex.storage;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmebex.opengl.WCApplication;
import com.talmebex.util.JsonProtocol;
import com.talmebex.wificam.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingDeque;

public class FileHandler {
	private static final String LOG_TAG = "FileHandler";
	private static FileHandler mInstance = null;

	/**
	 * Codes this class posts through EventManager.callback, numbered 200 to 217.
	 */
	public static final int EVENT_FILE_LIST_READY = 200;
	public static final int EVENT_FILE_LIST_FAIL = 201;
	public static final int EVENT_FILE_NO_MORE = 202;
	public static final int EVNET_FILE_ADD_READY = 203;
	public static final int EVENT_FILE_THUMB_READY = 204;
	public static final int EVENT_FILE_THUMB_ERROR = 205;
	public static final int EVENT_FILE_READY = 206;
	public static final int EVENT_FILE_ERROR = 207;
	public static final int EVENT_FILE_PROGRESS = 208;
	public static final int EVENT_NO_FILE = 209;
	public static final int EVENT_DIRECTORY_LIST_READY = 210;
	public static final int EVENT_DIRECTORY_LIST_FAIL = 211;
	public static final int EVENT_CHECK_DIRECTORY_OK = 212;
	public static final int EVENT_CHECK_DIRECTORY_FAIL = 213;
	public static final int EVENT_ENTER_DIRECTORY_OK = 214;
	public static final int EVENT_ENTER_DIRECTORY_FAIL = 215;
	public static final int EVENT_START_BATCH_DOWNLOAD = 216;
	public static final int EVENT_CLEAN_CATCH = 217;

	/**
	 * Current remote directory; every remote request uses it and the EVENT_WORK_DIRECTORY reply can replace it.
	 */
	private String remotePath = "/tmp/fuse_d/DCIM/";
	/**
	 * Holds only the entries added by the most recent getThumbs call.
	 */
	private ArrayList<CamMedia> addToThumbView = null;
	/**
	 * Every entry handed out so far; callers' index arguments and the worker's mOffset all point
	 * into this list.
	 */
	private ArrayList<CamMedia> thumbList = null;
	private Iterator<CamMedia> iterator = null;
	private ArrayList<CamMedia> directoryList = null;
	private boolean isDirectory = false;
	/**
	 * Index in thumbList of the thumbnail the worker is handling; syncFileList resets it to 0,
	 * each finished thumbnail adds 1 and each deletion subtracts 1.
	 */
	private int mOffset = 0;
	/**
	 * Index last passed to getImage, or -1 after syncFileList; progress and ready bundles report
	 * this value, batch downloads included.
	 */
	private int downloadIndex = -1;

	private boolean isNoMore = false;
	/**
	 * The worker sets these before each request and the handler clears them when the reply comes,
	 * which ends the worker's wait.
	 */
	private volatile boolean waitMediaInfo = false;
	private volatile boolean waitDownload = false;
	private volatile boolean isError = false;
	private volatile boolean isCancel;
	private volatile boolean isDownloadRun = false;

	private volatile boolean isBussy = false;

	/**
	 * Created without a Looper, so it runs on the thread that built the singleton; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	private Handler mFileHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case EventManager.EVENT_THUMB: // get file result
				// isError is written before waitDownload is cleared, so the worker sees the error
				// once its wait ends.
				if (!b.getBoolean("state")) {
					isError = true;
				}
				waitDownload = false;
				break;

			case EventManager.EVENT_FILE_LIST:
				if (b.getBoolean("state")) {
					EventManager events = EventManager.getInstance();
					// get file list ok
					if (isDirectory) {
						// Directory mode keeps only names containing "/", so a name such as "X/"
						// is kept and "X.MP4" is dropped.
						ArrayList<CamMedia> list = mjp.getFileList();
						int len = list.size();
						for (int i = 0; i < len; i++) {
							CamMedia entry = list.get(i);
							if (entry.fileName.contains("/")) {
								directoryList.add(entry);
							}
						}
						events.callback(EVENT_DIRECTORY_LIST_READY, null);
					} else {
						// File mode drops names with a ".." segment, sorts the rest in descending
						// name order and resets the iterator that getThumbs reads.
						ArrayList<CamMedia> files = new ArrayList<CamMedia>();
						for (CamMedia item : mjp.getFileList()) {
							if (!hasParentSegment(item.fileName)) {
								files.add(item);
							}
						}
						Collections.sort(files);
						iterator = files.iterator();
						events.callback(EVENT_FILE_LIST_READY, null);
					}
				} else {
					EventManager events = EventManager.getInstance();
					if (isDirectory) {
						events.callback(EVENT_DIRECTORY_LIST_FAIL, null);
					} else {
						events.callback(EVENT_FILE_LIST_FAIL, null);
					}
				}
				break;

			case EventManager.EVENT_DOWNLOAD_FILE: // get file result
				if (!b.getBoolean("state")) {
					isError = true;
				}
				waitDownload = false;
				break;

			case EventManager.EVENT_DOWNLOAD_PROGRESS: // download progress
				long total = b.getLong("total");
				long progress = b.getLong("progress");
				// Turns bytes into a percentage: 512 of 2048 gives 25.
				progress = (progress * 100) / total;

				Bundle bundle = new Bundle();
				bundle.putInt("index", downloadIndex);
				bundle.putInt("progress", (int) progress);

				EventManager.getInstance().callback(EVENT_FILE_PROGRESS, bundle);
				break;

			case EventManager.EVENT_MEDIAINFO: // get media info
				if (b.getBoolean("state")) {
					long fileSize = b.getLong("fileSize");
					String resolution = b.getString("resolution");
					String date = b.getString("date");
					// Fills the entry at mOffset, the one the worker asked about; names containing
					// ".jpg" or ".JPG" get a local path under the picture directory, all others
					// under the video directory.
					thumbList.get(mOffset).fileSize = fileSize;
					thumbList.get(mOffset).resolution = resolution;
					thumbList.get(mOffset).createDate = date;
					if (thumbList.get(mOffset).fileName.contains(".jpg") || thumbList.get(mOffset).fileName.contains(".JPG")) {
						thumbList.get(mOffset).filePath = mStorage.getPicPath() + thumbList.get(mOffset).fileName;
					} else {
						thumbList.get(mOffset).filePath = mStorage.getVideoPath() + thumbList.get(mOffset).fileName;
					}
				} else {
					isError = true;
				}
				waitMediaInfo = false;
				break;

			case EventManager.EVENT_NOFILE:
				EventManager.getInstance().callback(EVENT_NO_FILE, null);
				break;

			case EventManager.EVENT_ENTER_DIRECTORY:
				if (b.getBoolean("state")) {
					// After a successful cd the ls reply comes back as EVENT_FILE_LIST and is
					// handled above.
					mjp.sendLS();//send ls
					EventManager.getInstance().callback(EVENT_ENTER_DIRECTORY_OK, null);
				} else {
					EventManager.getInstance().callback(EVENT_ENTER_DIRECTORY_FAIL, null);
				}
				break;

			case EventManager.EVENT_WORK_DIRECTORY:
				// Stores the reported path; a path containing "/tmp/fuse_d/" posts
				// CHECK_DIRECTORY_FAIL and sends a cd to it, while any other path posts
				// CHECK_DIRECTORY_OK.
				remotePath = b.getString("path");
				if (remotePath.contains("/tmp/fuse_d/")) {
					EventManager.getInstance().callback(EVENT_CHECK_DIRECTORY_FAIL, null);
					mjp.sendCD(remotePath);
				} else {
					EventManager.getInstance().callback(EVENT_CHECK_DIRECTORY_OK, null);
				}
				break;

			case EventManager.EVENT_WORK_DIRECTORY_NOT_FOUND:
				EventManager.getInstance().callback(EVENT_CHECK_DIRECTORY_FAIL, null);
				break;

			case EventManager.EVENT_DOWNLOAD_CANCEL: // download cancelled
				// Ends downLoadPrecces' wait and its retry loop without posting an event.
				isCancel = true;
				break;
			}
			return false;
		}
	});
	
	private DownLoadOBThread mDownLoadOBThread = null;

	/**
	 * scanFile does nothing until onMediaScannerConnected has set the flag.
	 */
	private MediaScannerConnection mediaScanner = new MediaScannerConnection(WCApplication.getAppContext(),new MediaScannerConnection.MediaScannerConnectionClient() {
		
		@Override
		public void onScanCompleted(String path, Uri uri) {
			
		}
		
		@Override
		public void onMediaScannerConnected() {

			mediaScannerConnected = true;
		}
	});
	private boolean mediaScannerConnected;

	/**
	 * Each pass handles at most one entry, checking the single download first, then thumbnails,
	 * then the batch, so a getImage request goes ahead of queued thumbnails.
	 */
	class DownLoadOBThread extends Thread {
		private volatile Boolean isRuning;

		@Override
		public void run() {
			isRuning = true;
			while (isRuning && !isInterrupted()) {
				if (downloadList.size() > 0) {
					CamMedia cMedia = downloadList.removeFirst();
					downLoadPrecces(cMedia);
				} else if (downloadThumbList.size() > 0) {
					CamMedia cMedia = downloadThumbList.removeFirst();
					// isBussy stays true while thumbnails remain queued and turns false once the
					// last one is handled.
					isBussy = true;
					waitMediaInfo = true;
					isError = false;

					mjp.getMediaInfo(remotePath, cMedia.fileName);

					Bundle bundle = new Bundle();
					// The index is mOffset, which assumes the thumbnail queue and thumbList are in
					// the same order, as getThumbs adds them.
					bundle.putInt("index", mOffset);
					while (waitMediaInfo)
                    {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
					if (isError) {
						EventManager.getInstance().callback(EVENT_FILE_THUMB_ERROR, bundle);
					} else if (mStorage.isThumbFileExist(thumbList.get(mOffset).getFileName())) {
						EventManager.getInstance().callback(EVENT_FILE_THUMB_READY,
								bundle);
					} else {
						waitDownload = true;
						mjp.getThumb(remotePath, cMedia.fileName);
						while (waitDownload)
                        {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
						if (isError) {
							EventManager.getInstance().callback(EVENT_FILE_THUMB_ERROR, bundle);
						} else {
							EventManager.getInstance().callback(EVENT_FILE_THUMB_READY, bundle);
						}
					}
					// Advances even after an error so that the next queued entry lines up with its
					// thumbList position.
					mOffset++;
					if (downloadThumbList.size() == 0) {
						isBussy = false;
					}
				} else if (batchDownloadList.size() > 0){

					CamMedia cMedia = batchDownloadList.removeFirst();
					// A local file whose size equals the remote size counts as done; any other
					// local copy is deleted and downloaded again.
					long size = mStorage.getFileSize(cMedia.filePath);
					if (size == cMedia.fileSize) {
						Bundle b = new Bundle();
						b.putInt("index", downloadIndex);
						EventManager.getInstance().callback(EVENT_FILE_READY, b);
					} else {
						mStorage.delOneFile(cMedia.filePath);
						downLoadPrecces(cMedia);
					}
					
				}
                try {
                    // A 1 ms pause between passes keeps the idle loop from spinning at full speed.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
			isRuning = false;
		}
		/**
		 * Interrupts the outer instance's worker; the sleep loops catch the interrupt and clear
		 * it, so the loop stops on isRuning once the pass it is in ends.
		 */
		private void cancel() {
			isRuning = false;
			if (mDownLoadOBThread != null) {
				mDownLoadOBThread.interrupt();
			}
			mDownLoadOBThread = null;
		}

		/**
		 * Makes up to 10 attempts; the last argument to getFile is whatever getRecFileSize
		 * reports, which is zeroed first so a new file does not carry the previous file's count.
		 */
		private void downLoadPrecces(CamMedia cMedia) {
			int download_retry_times = 10;
			mjp.setRecFileSize((long) 0); // clean last file size
			while (download_retry_times > 0) {
				download_retry_times--;
				waitDownload = true;
				isDownloadRun = true;
				isCancel = false;
				isError = false;
				// asked only once the flags are set, since the reply may clear them at once
				mjp.getFile(remotePath, cMedia.fileName, mjp.getRecFileSize());
				while (waitDownload && !isCancel)
                {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
				// A cancel or a success stops the retries; only an error goes round again.
				if(isCancel) break;
				if(!isError) break;
			}
			Bundle b = new Bundle();
			b.putInt("index", downloadIndex);
			
			// A cancelled download posts no event and only pauses for 10 ms.
			if(isCancel){
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				if(isError){
					EventManager.getInstance().callback(EVENT_FILE_ERROR, b);
				}else{
					EventManager.getInstance().callback(EVENT_FILE_READY, b);
					// The media scanner is told about the finished file so other apps can see it.
					scanFile(cMedia.filePath);
				}
			}
			// The receiver is torn down after every outcome, including cancel and error.
			mjp.fileRecvierDestory();
			isDownloadRun = false;
		}

		public boolean isRuning() {
			return isRuning;
		}

	}


	public static FileHandler getInstance() {
		if (mInstance == null) {
			mInstance = new FileHandler();
		}
		return mInstance;
	}

	/**
	 * The scanner connects and the worker starts before the handler is registered to receive
	 * replies.
	 */
	private FileHandler() {
		mediaScanner.connect();
		startOBThread();
		EventManager.getInstance().addHandler(mFileHandler);
	}

	/**
	 * After this the next getInstance call builds a new handler, worker and scanner connection.
	 */
	public void destroy() {
		EventManager.getInstance().removeHandler(mFileHandler);
		destoryOBThread();
		mInstance = null;
	}

	private JsonProtocol mjp = JsonProtocol.getJsonProtocolInstance();
	private SdStorage mStorage = SdStorage.getInstance();
	// The screens fill these queues on the main thread while the worker takes from them.
	private LinkedBlockingDeque<CamMedia> downloadList = new LinkedBlockingDeque<>();
	private LinkedBlockingDeque<CamMedia> downloadThumbList = new LinkedBlockingDeque<>();
	private LinkedBlockingDeque<CamMedia> batchDownloadList = new LinkedBlockingDeque<>();

	public ArrayList<CamMedia> getAddToThumbView() {
		return addToThumbView;
	}

	public ArrayList<CamMedia> getAllThumbList() {
		return thumbList;
	}

	public boolean isNoMore() {
		return isNoMore;
	}

	/**
	 * The directory list is rebuilt by a chain of replies: cd, then EVENT_ENTER_DIRECTORY, then
	 * ls, then EVENT_FILE_LIST.
	 */
	public void syncDirectoryList() {
		isDirectory = true;
		if (directoryList == null) {
			directoryList = new ArrayList<CamMedia>();
		}
		directoryList.clear();
		mjp.sendCD(remotePath);
	}

	public void setRemotPath(String directory) {
		// A listed directory name such as "X/" gives "/tmp/fuse_d/DCIM/X/".
		remotePath = "/tmp/fuse_d/DCIM/"+directory;
	}
	
	public ArrayList<CamMedia> getDirectoryList() {
		return directoryList;
	}

	/**
	 * Starts a new paging session: offsets and thumbList are reset, and the new listing arrives
	 * through the cd and ls replies.
	 */
	public void syncFileList() {
		isDirectory = false;
		mOffset = 0;
		downloadIndex = -1;
		if (thumbList == null) {
			thumbList = new ArrayList<CamMedia>();
		}
		thumbList.clear();
		isNoMore = false;
		
		mjp.sendCD(remotePath);
	}

	private void startOBThread() {
		if (mDownLoadOBThread == null) {
			mDownLoadOBThread = new DownLoadOBThread();
			mDownLoadOBThread.start();
		}
	}

	private void destoryOBThread() {
		if (mDownLoadOBThread != null) {
			// Cancelling the transfer first ends the worker's wait on the current download.
			mjp.cancelDownload();
			mDownLoadOBThread.cancel();
			mDownLoadOBThread = null;
		}
	}

	private void onDownloadFail() {

	}

	private void onCancelFail() {

	}

	/**
	 * Moves up to maxCount entries from the iterator into the view and save lists and queues them for
	 * thumbnails; requires syncFileList to have produced the list.
	 */
	public void getThumbs(int maxCount) {
		int added = 0;
		// Once the iterator is used up it posts NO_MORE and sets isNoMore without posting
		// ADD_READY; with 25 names left and maxCount 10, three calls add 10, 10 and 5 and a fourth
		// posts NO_MORE.
		if (!iterator.hasNext()) {
			EventManager.getInstance().callback(EVENT_FILE_NO_MORE, null);
			isNoMore = true;
			return;
		}
		
		if(addToThumbView == null){
			addToThumbView = new ArrayList<>();
		}
		
		addToThumbView.clear();
		while (iterator.hasNext() && added < maxCount) {
			CamMedia camMedia = iterator.next();
			addToThumbView.add(camMedia); // list for add view
			thumbList.add(camMedia); // list for save

			// list start get meadiainfo
			if (downloadThumbList == null)
				downloadThumbList = new LinkedBlockingDeque<CamMedia>();
			downloadThumbList.add(camMedia);
			added++;
		}
		Bundle bundle = new Bundle();
		// Listeners get the count added in this call, whose entries are the last ones in
		// thumbList.
		bundle.putInt("addList", added);
		EventManager.getInstance().callback(EVNET_FILE_ADD_READY, bundle);

	}

	/**
	 * Removes entries one at a time in list order, and each removal shifts later entries down: [5,
	 * 2] removes entries 5 and 2, but [2, 5] removes 2 and then the entry that was at 6.
	 */
	public void deleteCamFile(LinkedList<Integer> selectedList) {

		if (selectedList.size() == 0) {
			return;
		}
		
		while (selectedList.size() > 0) {
			int offset = selectedList.removeFirst();
			String name = thumbList.get(offset).getFileName();
			// Deletes the camera copy, the local thumbnail and the local full file, which goes to
			// the photo or video store by its name.
			mjp.delFile(name);
			mStorage.delThumbFile(name);
			if(name.contains(".jpg")||name.contains(".JPG")){
				mStorage.delPhotoFile(name);
			}else{
				mStorage.delVideoFile(name);
			}
			thumbList.remove(offset);
			// One step back per deletion keeps the worker's offset aligned when the deleted
			// entries lie before it.
			mOffset--;
		}
		
		
	}

	public void getImage(int index) {
		// Asking again for the index already requested does nothing.
		if (downloadIndex == index) {
			return;
		}

		downloadIndex = index;

		if (isDownloadRun) {
			// Any running transfer is cancelled so the new request can take over.
			mjp.cancelDownload();
		}

		CamMedia cMedia = thumbList.get(index);

		long size = mStorage.getFileSize(cMedia.filePath);
		// A local file whose size equals the camera's size is marked complete and reported ready
		// at once.
		if (size == cMedia.fileSize) {
			thumbList.get(index).isDowanloadComplete = true;
			Bundle b = new Bundle();
			b.putInt("index", downloadIndex);
			EventManager.getInstance().callback(EVENT_FILE_READY, b);
		} else {
			Log.e(LOG_TAG,"download file = "+cMedia.fileName);

			mStorage.delOneFile(cMedia.filePath);
			if (downloadList != null)
			{
				// The queue is emptied first, so only the latest request waits for the worker.
				downloadList.clear();
				downloadList.add(cMedia);
			}
			else // start download
			{
				downloadList = new LinkedBlockingDeque<CamMedia>();
				downloadList.add(cMedia);
				Log.e(LOG_TAG,"download is null ");
			}
		}
	}

	/**
	 * Replaces any earlier batch and empties selectedList, whose indices point into thumbList.
	 */
	public void batchDownloadImage(LinkedList<Integer> selectedList){

		if(batchDownloadList == null){
			batchDownloadList = new LinkedBlockingDeque<CamMedia>();
		}
		batchDownloadList.clear();
		while (selectedList.size() > 0) {
			int index = selectedList.removeFirst();
			CamMedia cMedia = thumbList.get(index);
			batchDownloadList.add(cMedia);
		}
	}

	/**
	 * The queue is cleared before the transfer is cancelled, so the worker has nothing left to
	 * start.
	 */
	public void batchDownloadCancel(){
		batchDownloadList.clear();
		mjp.cancelDownload();
	}

	public void refleshThumbs() {
		// Same as syncFileList.
		syncFileList();
	}

	public boolean isBussy() {
		return isBussy;
	}
	
	/**
	 * Splits on both slash kinds: "a/../b" and "a\..\b" give true, "a..b" gives false.
	 */
	private static boolean hasParentSegment(String name) {
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}

	private void scanFile(String path) {
		if(mediaScannerConnected&&mediaScanner!=null){
        	mediaScanner.scanFile( path, null);
		}
	}
}
