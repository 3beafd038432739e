/*
 * Shows a dialog that cannot be cancelled, with progress for a batch download whose file count
 * arrives as the fragment tag. On creation it registers its handler with EventManager and, 200 ms
 * later, sends the start-batch event through that handler. FileHandler events then return through
 * the same handler: progress events set the primary bar for the current file, while ready or error
 * events raise the count and the secondary bar. Once every file is counted, the title changes and
 * the button acts as OK. Dismissal unregisters the handler.
 */
package com.talmebex.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmebex.storage.FileHandler;
import com.talmebex.wificam.EventManager;
import com.talmebex.wificam.R;

public class DownloadDialog extends DialogFragment {

	private final String LOG_TAG = "DownloadDialog";

	private ProgressBar mProgressBar = null;
	private Button cancelButton = null;

	private TextView countView;
	private TextView percentView;
	private TextView titleView;
	/**
	 * Default 1 stays in place when the tag does not parse as an integer.
	 */
	private int total = 1;
	private int downloadCount = 0;
	/**
	 * Message code for this dialog's own handler, used to send the delayed start event.
	 */
	private final int START_DOWNLOAD = 501;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
				@Nullable ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getDialog().getWindow();
		// Back press and outside taps no longer close the dialog; only the button does.
		setCancelable(false);
		View view = inflater.inflate(R.layout.dl_download, container);
		mProgressBar = (ProgressBar) view.findViewById(R.id.dl_download_progress);
		cancelButton = (Button) view.findViewById(R.id.dl_download_cancel);
		percentView = (TextView) view.findViewById(R.id.dl_percent);
		countView = (TextView) view.findViewById(R.id.dl_count);
		titleView = (TextView) view.findViewById(R.id.dl_title);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before all files are counted the button also cancels the batch; afterwards it
				// only dismisses.
				if (downloadCount < total) {
					FileHandler.getInstance().batchDownloadCancel();
				}
				getDialog().dismiss();
			}
		});
		if (window != null) {
			window.setBackgroundDrawableResource(R.color.transparent);
		}
		// 获取下载文件个数
		String totalStr = getTag();
		try {
			// Integer.parseInt also throws NumberFormatException for a null tag, so a missing tag
			// keeps the current total.
			total = Integer.parseInt(totalStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		countView.setText(String.format(getResources().getString(R.string.dl_count), downloadCount, total));
		// Registering before the start event is posted lets this handler receive the events that
		// the download produces.
		EventManager.getInstance().addHandler(downloadDialogHandler);
		downloadDialogHandler.sendEmptyMessageDelayed(START_DOWNLOAD, 200);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// After this the dialog stops receiving download events.
		EventManager.getInstance().removeHandler(downloadDialogHandler);
		super.onDismiss(dialog);
	}

	/**
	 * A value set here is replaced in onCreateView whenever the tag parses.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	private void updateProgressBar(int progress) {
		mProgressBar.setProgress(progress);
		percentView.setText(progress + "%");
	}

	private void updateSecondProgressBar() {
		if (downloadCount == total) {
			mProgressBar.setSecondaryProgress(100);
			mProgressBar.setProgress(100);
			countView.setText(String.format(getResources().getString(R.string.dl_count),
					downloadCount, total));
			titleView.setText(R.string.title_download_compelete);
			cancelButton.setText(R.string.dialog_ok);
		} else {
			// Integer percentage of files done, for example 3 of 8 files gives 300 / 8 = 37.
			int totalProgress = downloadCount * 100 / total;
			mProgressBar.setSecondaryProgress(totalProgress);
			countView.setText(String.format(getResources().getString(R.string.dl_count),
					downloadCount, total));
		}
	}

	private Handler downloadDialogHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case START_DOWNLOAD:
				// 通知开始下载
				EventManager.getInstance().callback(FileHandler.EVENT_START_BATCH_DOWNLOAD, null);
				break;
			// Ready and error events are handled the same way, each counting one finished file.
			case FileHandler.EVENT_FILE_READY:
				downloadCount++;
				updateSecondProgressBar();
				break;
			case FileHandler.EVENT_FILE_ERROR:
				downloadCount++;
				updateSecondProgressBar();
				break;
			case FileHandler.EVENT_FILE_PROGRESS:
				// Percent for the current file from the Bundle key "progress"; Bundle.getInt
				// yields 0 when the key is missing.
				int progress = msg.getData().getInt("progress");
				updateProgressBar(progress);
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
}
