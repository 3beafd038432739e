/*
 * Holds one camera file's name, local thumbnail and file paths, size, metadata, download and error
 * state and selection, and orders entries so they can be sorted.
 */
package com.talmebex.storage;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class CamMedia implements Comparable {
	public String fileName;
	public String thumbPath;
	public String filePath;
	public String createDate = null;
	public String resolution = null;
	public long fileSize = 0;
	public boolean isDowanloadComplete = false;
	public boolean isFileError = false;
	public Bitmap mBitmap = null;
	public String directory;

	//本地
	public boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public CamMedia()
	{
		fileName = null;
		createDate = null;
		resolution = null;
		fileSize = 0;
		isDowanloadComplete = false;
		isFileError = false;
		mBitmap = null;
		isSelected = false;
	}
	public void setFileName(String filename)
	{
		fileName = filename;
		// The thumbnail path is the SdStorage thumb directory plus the name, and only this setter
		// recomputes it.
		thumbPath = SdStorage.getInstance().getThumbPath()+fileName;
	}
	public String getFileName()
	{
		return fileName;
	}

	public String getThumbPath()
	{
		return thumbPath;
	}
	
	public void setFileSize(int size){
		this.fileSize = size;
	}
	
	public long getFileSize(){
		return fileSize;
	}
	/**
	 * Compares the other entry's name against this one, which gives descending order: sorting "b"
	 * and "a" puts "b" first. A non-CamMedia argument throws ClassCastException.
	 */
	@Override
	public int compareTo(@NonNull Object another) {
		CamMedia o = (CamMedia) another;
		return o.fileName.compareTo(fileName);
	}

	
}
