/*
 * Keeps the app's local media folders on external storage in one lazily created instance: a video,
 * an image, an event and a dot-named thumbnail folder. Each path ends in a slash so a bare file
 * name can be appended. The first getInstance call resolves the storage root, builds the four
 * paths and creates any missing folders. Later calls list the names in a folder, pick a first
 * file, delete one file or a whole folder's contents, and report a file's existence, size or EXIF
 * timestamp.
 */
package com.talmebex.storage;

import android.os.Environment;

import com.talmebex.util.ExifInfo;

import java.io.File;
import java.util.ArrayList;

public class SdStorage {
	private static SdStorage instance = null;
	private final String LOG_TAG = "SdStorage";	
	
	private String VIDEO_PATH = "";
	private String PIC_PATH = "'";
	private String EVENT_PATH = "";
	private String THUMB_PATH = "";
	
	/**
	 * The first call builds the instance, so it also creates the folders on disk.
	 */
	public static SdStorage getInstance() {
		if (instance == null) {
			instance = new SdStorage();
		}
		
		return instance;
	}
	
	private SdStorage() {
		String SD_PATH = getSDPath();
		VIDEO_PATH = SD_PATH + "/YN_wifiFile/video/";
		PIC_PATH = SD_PATH + "/YN_wifiFile/image/";
		EVENT_PATH = SD_PATH + "/YN_wifiFile/event/";
		THUMB_PATH = SD_PATH + "/YN_wifiFile/.thumb/";
		
		initPath();
	}
	
	/**
	 * When external storage is not in the mounted state, the literal text "null" is returned and
	 * becomes the prefix of all four paths.
	 */
	private String getSDPath(){ 
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		
	    if(sdCardExist){
	        sdDir = Environment.getExternalStorageDirectory();
	    }
	    
	    return (sdDir != null) ? sdDir.toString() : "null";		
	}
	
	private void initPath() {
		File videoPath = new File(VIDEO_PATH);
		File picPath = new File(PIC_PATH);
		File eventPath = new File(EVENT_PATH);
		File thumbPath = new File(THUMB_PATH);
		
		if (!videoPath.exists()) {
			videoPath.mkdirs();
		}
		
		if (!picPath.exists()) {
			picPath.mkdirs();
		}
		
		if (!eventPath.exists()) {
			eventPath.mkdirs();
		}
		
		// Unlike mkdirs, mkdir needs the parent folder to exist; YN_wifiFile has been created by
		// the earlier mkdirs calls when they succeed.
		if (!thumbPath.exists()) {
			thumbPath.mkdir();
		}
	}
	
	public String getVideoPath() {
		return VIDEO_PATH.equals("") ? null : VIDEO_PATH;
	}
	
	public String getPicPath() {
		return PIC_PATH.equals("") ? null : PIC_PATH;
	}
	
	public String getEventPath() {
		return EVENT_PATH.equals("") ? null : EVENT_PATH;
	}
	
	public String getThumbPath() {
		return THUMB_PATH.equals("") ? null : THUMB_PATH;
	}
	
	/**
	 * Returns bare names, not full paths, of every entry in the folder, subfolders included, in
	 * the order listFiles gives, which Java leaves unspecified; a missing folder yields an empty
	 * list.
	 */
	private ArrayList<String> getFileList(String path) {
		ArrayList<String> fileList = new ArrayList<String>();
		File f = new File(path);
		File files[] = f.listFiles();
		// listFiles() returns null when the directory is missing or unreadable
		int len = (files != null) ? files.length : 0;
		File file;
		
	    if (len > 0){
	        for (int i = 0; i < len; i++ ){
	            file = files[i];
	            fileList.add(file.getName());
	        }
	        
	        if ( fileList.size() > 0 ){
	        } 
	    } 		
	    
	    return fileList;
	}
	
	public ArrayList<String> getSdPhotoList() {
		return getFileList(PIC_PATH);		
	}
	
	public ArrayList<String> getSdVideoList() {
		return getFileList(VIDEO_PATH);
	}
	
	/**
	 * "First" is whichever name listFiles returned first, not the oldest or newest file; null when
	 * the image folder is empty or missing.
	 */
	public String getFirstPhotoPath() {
		String path = null;
		ArrayList<String> list = getFileList(PIC_PATH);
		
		if (list.size() > 0) {
			path = PIC_PATH + list.get(0);
		}
		
		return path;
	}
	
	public String getFirstThumbPath() {
		String path = null;
		ArrayList<String> list = getFileList(THUMB_PATH);
		
		if (list.size() > 0) {
			path = THUMB_PATH + list.get(0);
		}
		
		return path;
	}
	
	// recursively delete a file or directory
	private void RecursionDeleteFile(File file){
	    if(file.isFile()){
	        file.delete();
	        return;
	    }
	    
	    if(file.isDirectory()){
	        File[] childFile = file.listFiles();
	        if(childFile == null || childFile.length == 0){
	            file.delete();
	            return;
	        }
	        // Children go first because File.delete removes a directory only when it is empty; if
	        // a child cannot be deleted, its parent stays in place too.
	        for(File f : childFile){
	        	RecursionDeleteFile(f);
	        }
	        file.delete();
	    }		
	}
	
	/**
	 * Removes the folder with its contents, then makes the folder again for later files.
	 */
	private void delAllFile(String path) {
		File file = new File(path);
		RecursionDeleteFile(file);
		file.mkdirs();
	}
	
	public void delOneFile(String path) {
		File file = new File(path);
		// Directories and missing paths are left untouched, and a failed delete is not reported.
		if ( file.exists() && file.isFile() ){
			file.delete();
		}
	}
	
	public void delThumbFile(String name) {
		delOneFile(THUMB_PATH + name);
	}
	
	/**
	 * Deletes only the regular files directly inside the thumbnail folder, keeping its subfolders
	 * and the folder itself, with a 1 ms pause per entry; an interrupt is printed and the loop
	 * goes on. Both exits return true whatever the deletes did.
	 */
	public boolean delAllThumbFile() {
		File file = new File(THUMB_PATH);
		File[] childFile = file.listFiles();
		
	    if(childFile == null || childFile.length == 0){
	    	return true;
	    }
	    
	    for(File f : childFile){
	        if(f.isFile()){
	        	f.delete();
	        }
	        
	        try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    
	    return true;
	}
	
	public void delPhotoFile(String name) {
		delOneFile(PIC_PATH + name);
	}
	
	public void delAllPhotoFile() {
		delAllFile(PIC_PATH);
	}
	
	public void delVideoFile(String name) {
		delOneFile(VIDEO_PATH + name);
	}
	
	public void delAllVideoFile() {
		delAllFile(VIDEO_PATH);
	}
	
	public boolean isThumbFileExist(String fileName) {
		String path = THUMB_PATH + fileName; 		
		return isFileExist(path);
	}
	
	public boolean isFileExist(String filePath) {
		File file = new File(filePath);
		
		return file.exists() && file.isFile();
	}
	
	/**
	 * Yields 0 for null or empty input, a missing path or a directory, so a result of 0 cannot
	 * tell an empty file from no file.
	 */
	public long getFileSize(String filePath) {
		File file;
		long size = 0;
		
		if ( (filePath == null) || filePath.equals("") ){
			return size;
		}
		
		file = new File(filePath);
		if ((file != null) && file.exists() && file.isFile()) {
			size = file.length();
		}
		
		return size;
	}
	
	/**
	 * Null unless ExifInfo.loadExif reports success; otherwise the result is whatever getTimestamp
	 * gives for that file.
	 */
	public String getJpegCreateDate(String filePath) {
		String date = null;
		
		ExifInfo exifInfo = new ExifInfo();

		if ( exifInfo.loadExif(filePath) == true ) {
			date = exifInfo.getTimestamp();
		}
		
		
		return date;
	}
}
