/*
 * Drives a camera over a JSON command protocol. A singleton builds each request with JsonBeans and
 * writes it through the native GL2JNILib socket to HOST:PORT. A CommandReceiverThread reads the
 * replies, splits them into JSON objects and hands each one to decord(), which dispatches on
 * msg_id into SettingsPreference, SettingsHelp and EventManager callbacks. connectServer() must
 * come first: its thread opens the socket and sends the session request, and the token from that
 * reply is kept in TOKEN_NUM and carried by every later command. A Handler re-sends a keepalive
 * every LIVE_TIME ms and starts downloads: a size reply posts a message that starts a receiver
 * thread, which reads from DOWNLOAD_PORT into the SdStorage folders until the announced size is
 * reached.
 */
package com.talmebex.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmebex.opengl.GL2JNILib;
import com.talmebex.storage.CamMedia;
import com.talmebex.storage.SdStorage;
import com.talmebex.storage.SettingsHelp;
import com.talmebex.storage.SettingsPreference;
import com.talmebex.wificam.EventManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonProtocol {
    private final String LOG_TAG = "JsonProtocol";
    private final Boolean	DEBUG = true;
    /**
     * Read buffer used by FileReceiverThread, 2048 bytes per socket read; ThumbFileReceiverThread
     * has its own array of the same size.
     */
    private byte[] fileBuff = new byte[2048];
    /**
     * Session token. It stays 0 until a successful reply to startCamSession() arrives, which
     * replaces it with that reply's param. Every later command is built with it, so commands sent
     * before that reply carry 0.
     */
    private int TOKEN_NUM = 0;
    /**
     * Message codes for mJsonHandler; only the cases listed in the constructor's switch act on
     * them.
     */
    private final int GET_ONE_THUMB_FILE = 300;
    private final int GET_ONE_FILE = 301;
    private final int CANCEL_DOWNLOAD = 302;
    private final int SEND_CANCEL = 303;
    private final int CHECK_TIME_OUT = 304;
    private final int KEEP_LIVE = 305;
    private final int DOWNLOAD_TIMEOUT = 306;
    /**
     * Name passed to the latest getFile(), getThumb() or getMediaInfo() call. It is read only when
     * the handler later starts a receiver, so a second request sent before the first size reply
     * arrives decides the local file name for both.
     */
    private String remoteFileName = "";
    /**
     * Delay in milliseconds between keepalive messages, and before the first one after
     * startLiveTimer().
     */
    private final long LIVE_TIME = 2000;
    /**
     * Longest time, in milliseconds, a cancelled download waits for the camera's cancel reply
     * before closing its socket.
     */
    private final long CANCEL_WAIT = 3000;
    /**
     * Command port, opened by the native socket in CommandReceiverThread; DOWNLOAD_PORT is opened
     * with a plain java.net.Socket once for each transfer.
     */
    private static final int PORT = 7878;
    private static final int DOWNLOAD_PORT = 8787;
    private static PrintWriter mPrintWriter = null;
    // The camera's address; the wificam.host system property points it elsewhere (a stand-in).
    public static final String HOST = System.getProperty("wificam.host", "192.168.42.1");
    /**
     * Created lazily by instance() on the first call of getJsonProtocolInstance().
     */
    private static JsonProtocol instance = null;
    private JsonBeans jsonBeans;
    private SettingsPreference mSettings;
    private SdStorage mStorage;
    private GL2JNILib jniSocket;
    private Handler mJsonHandler;
    private CommandReceiverThread mReceiverThread;
    private FileReceiverThread fileReceiver;
    private ThumbFileReceiverThread thumbFileReceiver;
    /**
     * Shared by both receiver threads and overwritten each time a transfer starts.
     */
    private InetAddress mInetAddress;
    private ArrayList<CamMedia> fileList;
    /**
     * Byte count announced by the thumbnail reply; ThumbFileReceiverThread stops once it has read
     * at least this many bytes.
     */
    private long thumbFileSize;
    /**
     * Byte count announced by the file download reply; it is both the completion target and the
     * total reported in progress events.
     */
    private long downloadFileSize;
    /**
     * Running count of file bytes received. FileReceiverThread adds each chunk to it and never
     * resets it; only setRecFileSize() sets it back.
     */
    private long rcvFileSize;
    /**
     * Set by eventCapture() and cleared by eventCaptureDone() or release(); while it is set, a
     * vf_start notification first reports the capture as done.
     */
    private boolean captureStartFlag = false;


    /**
     * The Handler binds to the Looper of the thread that makes the first getJsonProtocolInstance()
     * call, so that thread must have a Looper. Every message below runs on it, including the
     * starts of the download threads.
     */
    private JsonProtocol(){
        mJsonHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case GET_ONE_THUMB_FILE:
                        // A name is rejected here if it has a slash, a backslash or is "." or
                        // "..", so that the joined path stays inside the thumbnail folder; a
                        // rejected name reports a failed thumb instead.
                        if(!isPlainFileName(remoteFileName)) {
                            Log.e(LOG_TAG, "invalid thumb file name = " + remoteFileName);
                            eventDownloadThumbFail();
                            break;
                        }
                        // The folder and the name are joined directly, so getThumbPath() has to
                        // end with a separator.
                        thumbFileReceiver = new ThumbFileReceiverThread(mStorage.getThumbPath() + remoteFileName);
                        thumbFileReceiver.start();
                        break;
                    case GET_ONE_FILE:
                        if(!isPlainFileName(remoteFileName)) {
                            Log.e(LOG_TAG, "invalid file name = " + remoteFileName);
                            eventDownloadFileFail();
                            break;
                        }
                        // A name containing ".jpg" or ".JPG" goes to the picture folder, the same
                        // test as getThumb().
                        if(remoteFileName.contains(".jpg") || remoteFileName.contains(".JPG")) {
                            fileReceiver = new FileReceiverThread(mStorage.getPicPath(), remoteFileName);
                        }else {
                            fileReceiver = new FileReceiverThread(mStorage.getVideoPath(), remoteFileName);
                        }
                        fileReceiver.start();
                        break;
                    // Posted for either cancel reply. isCanceled() ends the waiting loop in
                    // FileReceiverThread.run(), then destory() drops the shared reference to that
                    // thread.
                    case CANCEL_DOWNLOAD:
                        if(fileReceiver != null) {
                            fileReceiver.isCanceled();
                            fileReceiver.destory();
                        }
                        break;
                    // Posted by FileReceiverThread after it stops reading for a cancel. The
                    // command that stops the remote transfer is sent from here, on the handler
                    // thread, using the file name from the bundle.
                    case SEND_CANCEL://当主动取消的时候
                        String fileName =  msg.getData().getString("fileName");
                        Log.e(LOG_TAG, "msg fileName = " + fileName);
                        cancelGetFile(fileName);
                        break;
                    case CHECK_TIME_OUT:
                        eventTimeOut();
                        break;
                    // Each keepalive schedules the next, so after startLiveTimer() one goes out
                    // every LIVE_TIME ms until stopLiveTimer() removes the pending message.
                    case KEEP_LIVE:
                        keepLive();
                        mJsonHandler.sendEmptyMessageDelayed(KEEP_LIVE, LIVE_TIME);
                        break;
                }
                return false;
            }
        });

        mReceiverThread = null;
        fileReceiver = null;
        thumbFileReceiver = null;
        mSettings = SettingsPreference.getSettingsInstance();
        mStorage = SdStorage.getInstance();
        jniSocket = GL2JNILib.getInstance();
        jsonBeans = JsonBeans.getInstance();
    }

    /**
     * Lazy singleton: the first call builds the instance, with its handler and the singletons it
     * uses, and later calls return the same object.
     */
    private static JsonProtocol instance() {
        if (instance == null) {
            instance = new JsonProtocol();
        }
        return instance;
    }
    public static JsonProtocol getJsonProtocolInstance(){
        return instance();
    }


    /**
     * Removing the pending message first keeps exactly one keepalive queued, however often this is
     * called.
     */
    public void startLiveTimer(){
        mJsonHandler.removeMessages(KEEP_LIVE);
        mJsonHandler.sendEmptyMessageDelayed(KEEP_LIVE, LIVE_TIME);
    }
    private void stopLiveTimer(){
        mJsonHandler.removeMessages(KEEP_LIVE);
    }


    /**
     * Counts every '{' and '}' in the text, including those inside string values, and reports
     * whether the counts match. For example {"a":{}} gives 2 and 2 and is complete, {"a":1 gives 1
     * and 0 and is not. Text with no braces at all, or an empty string, also counts as balanced.
     */
    private boolean checkJsonStr(String buffStr){
        int leftBrace = 0;
        int rightBrace = 0;
        int len = buffStr.length();

        for(int i = 0; i < (len); i++){
            if (buffStr.charAt(i) == '{') {
                leftBrace++;
            }else if(buffStr.charAt(i) == '}'){
                rightBrace++;
            }
        }
        return leftBrace == rightBrace;
    }

    /**
     * Accepts a bare file name only: "DSC0001.JPG" passes, while null, "", "a/b.jpg", "a\\b.jpg",
     * "." and ".." fail.
     */
    private boolean isPlainFileName(String name){
        return name != null && !name.isEmpty()
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !name.equals(".") && !name.equals("..");
    }

    /**
     * Closes what a download thread opened before its transfer failed; either may still be null.
     */
    private void closeAfterError(FileOutputStream fos, Socket socket){
        try {
            if (fos != null) fos.close();
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String fixJsonStr(String buffStr){
        String regEx  = "[^a-zA-Z0-9;'\\\\ ,:{}\\[\\]\\\"\\/-_]";
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(buffStr).replaceAll("");
    }
    public long getRecFileSize(){
        return rcvFileSize;
    }
    public void setRecFileSize(long rcvFileSize){
        this.rcvFileSize = rcvFileSize;
    }
    /**
     * Only clears the shared reference through destory(); a transfer in progress keeps running.
     */
    public void fileRecvierDestory(){
        if(fileReceiver != null) {
            fileReceiver.destory();
        }
    }
    /**
     * Tears down the session. Keepalives stop, the native socket closes, the command thread is
     * cancelled, the download thread's shared reference is dropped, and any thumbnail thread has
     * its stream and socket closed. It also runs on the command thread itself when a session stop
     * reply is decoded, which is why cancel() checks for a self-join.
     */
    public void release() {
        stopLiveTimer();
        if(jniSocket != null) {
            jniSocket.closeSocket();
        }
        // Held in a local because cancel() sets mReceiverThread to null partway through.
        CommandReceiverThread receiver = mReceiverThread;
        if(receiver != null) {
            receiver.cancel();
        }
        if(fileReceiver != null) {
            fileReceiver.destory();
        }
        if(thumbFileReceiver != null){
            thumbFileReceiver.cancel();
        }
        if(mPrintWriter != null){
            mPrintWriter.close();
            mPrintWriter = null;
        }

        captureStartFlag = false;
    }


    /**
     * Starts a receiver only when none is recorded. cancel() clears the record, so after release()
     * a new call connects again.
     */
    public void connectServer() {
        if(mReceiverThread == null) {
            mReceiverThread = new CommandReceiverThread();
            mReceiverThread.start();
        }
    }
    /**
     * Sent with token 0, since no token exists before its reply; that reply in decord() supplies
     * TOKEN_NUM.
     */
    private void startCamSession() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(0, 257));
    }
    /**
     * Stops keepalives before the stop command, so none are sent after it. A successful reply runs
     * release() on the receiver thread.
     */
    public void stopCamSession() {
        stopLiveTimer();
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 258));
    }
    public void getAllCurrentSettings() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 3));
    }
    /**
     * The reply carries the setting name back in param, and case 9 of decord() uses it to choose
     * which SettingsHelp option list receives the array.
     */
    private void getSingleSttingOptions(String param){
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 9, param));
    }
    private void getVideoResolutionOptions(){
        getSingleSttingOptions("video_resolution");
    }
    private void getPhotoSizeOptions(){
        getSingleSttingOptions("photo_size");
    }
    private void getVideoStampOptions(){
        getSingleSttingOptions("video_stamp");
    }
    private void getPhotoStampOptions(){
        getSingleSttingOptions("photo_stamp");
    }
    private void getVideoQualityOptions(){
        getSingleSttingOptions("video_quality");
    }
    private void getPhotoQualityOptions(){
        getSingleSttingOptions("photo_quality");
    }
    /**
     * Its reply reports the camera state through eventCamState(); a negative rval is reported as a
     * timeout.
     */
    public void keepLive(){
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 782 , "param"));
    }
    public void formatSd() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 4, "D:"));
    }
    public void getSpaceTotal() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 5, "total"));
    }
    public void getSpaceFree() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 5, "free"));
    }
    private void getDeviceInfo(){
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 11));

    }
    public void getTime() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "camera_clock"));
    }
    /**
     * Formats the phone's current time with the "yyyy-MM-dd HH:mm:ss" pattern in the default time
     * zone and writes it to camera_clock.
     */
    public void syncCamTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String dataTime = formatter.format(curDate);
        setTime(dataTime);
    }
    public void setZoom() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 14, "jump", "500"));
    }
    public void getZoomInfoMax() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 15, "max"));
    }
    public void getZoomInfoStatus() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 15, "status"));
    }
    public void getZoomInfoCurrent() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 15, "current"));
    }
    public void camRecordStart() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 513));
    }
    public void camRecordStop() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 514));
    }
    public void takePhoto() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 779, "0"));
    }
    public void delFile(String filePath) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 1281, filePath));
    }
    /**
     * The remote path is path + fileName with nothing in between, so path must end with the
     * camera's separator. A successful reply stores the size and posts GET_ONE_FILE, which starts
     * the receiver.
     */
    public void getFile(String path, String fileName) {
        remoteFileName = fileName;
        jniSocket.wirteSocket(jsonBeans.getJsonStrPOF(TOKEN_NUM, 1285, path + fileName, 0, 0));
    }
    /**
     * Same request as above, but with a starting offset passed to the camera.
     */
    public void getFile(String path, String fileName, long offset) {
        remoteFileName = fileName;
        jniSocket.wirteSocket(jsonBeans.getJsonStrPOF(TOKEN_NUM, 1285, path + fileName, offset, 0));
    }
    private void cancelGetFile(String fileName){
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 1287, fileName));
    }
    /**
     * Only raises a flag. FileReceiverThread tests it after each chunk it writes, so the cancel
     * takes effect when the next chunk arrives, not at once.
     */
    public void cancelDownload(){
        if(fileReceiver != null){
            fileReceiver.setCancel();
        }else{
            Log.e(LOG_TAG, "fileReceiver is null");
        }
    }
    /**
     * A name containing ".jpg" or ".JPG" asks for type "thumb" and any other name asks for "idr".
     * A successful reply stores thumbFileSize and posts GET_ONE_THUMB_FILE.
     */
    public void getThumb(String path, String fileName) {
        remoteFileName = fileName;
        if(fileName.contains(".jpg") || fileName.contains(".JPG")){
            jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 1025, "thumb", path + fileName));
        }else {
            jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 1025, "idr", path + fileName));
        }
    }
    /**
     * Also overwrites remoteFileName, so calling it between getFile() or getThumb() and the size
     * reply changes the local name the download gets.
     */
    public void getMediaInfo(String path, String fileName) {
        remoteFileName = fileName;
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 1026, path + fileName));
    }
    public void sendPwd() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 1284, ".."));
    }
    public void sendCD(String path) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 1283, path));
    }
    /**
     * The reply rebuilds fileList in case 1282 of decord() and then fires EVENT_FILE_LIST.
     */
    public void sendLS() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 1282, "-D -S"));
    }
    /**
     * Returns the shared list itself, or null before any listing reply. A later listing replaces
     * the field with a new list and leaves the returned one unchanged.
     */
    public ArrayList<CamMedia> getFileList(){
        ArrayList<CamMedia> rtrFileList;

        if(fileList != null){
            rtrFileList = fileList;
        }else {
            rtrFileList = null;
        }
        return rtrFileList;
    }
    /**
     * Every request is written at once, with no waiting; the replies are decoded later on the
     * receiver thread. Only the reply to the wb_mode options request fires EVENT_INIT, with true
     * on success or false on failure.
     */
    public void deviceInit(){
        //初始化模式设置选项
        getMediaFolder();
        getAllCurrentSettings();
        getSpaceTotal();
        getSpaceFree();
        getVideoResolutionOptions();//获取视频分辨率
        getVideoQualityOptions();//获取视频质量
        getVideoStampOptions();//获取视频水印
        getPhotoSizeOptions();//获取图片尺寸
        getPhotoQualityOptions();//获取图片质量
        getPhotoStampOptions();//获取图片水印

        //模岁设置选项
        getCameraMode();
        getEV();
        getEvOptions();
        getISO();
        getIsoOptions();
        getShutter();
        getShutterOptions();
        getAperture();
        getApertureOptions();
        getExposureMode();
        getExposureModeOptions();
        getWBmode();
        getWBmodeOptions();
        syncCamTime();
    }
    /**
     * Both viewfinder commands send the token only, with no parameter.
     */
    private void stopVf() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 260));
    }
    private void resetVf() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 259));
    }


    /**
     * Each setter sends type 2 with a key and a value. Case 2 of decord() reports the key back
     * through EVENT_SET, and includes the value only for shutter, iris, ev_bias and iso.
     */
    public void setPhotoSize(String size) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "photo_size", size));
    }
    public void setPhotoQuality(String quality) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "photo_quality", quality));
    }
    public void setPhotoStamp(String stamp) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "photo_stamp", stamp));
    }
    public void setVideoResolution(String resolution) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "video_resolution", resolution));
    }
    public void setVideoQuality(String quality) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "video_quality", quality));
    }
    public void setVideoStamp(String stamp) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "video_stamp", stamp));
    }

    /**
     * The three stream-out setters differ only in the value written to stream_out_type.
     */
    private void setStreamOutNone() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "stream_out_type", "none"));
    }
    private void setStreamOutRtsp() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "stream_out_type", "rtsp"));
    }
    private void setStreamOutMjpg() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "stream_out_type", "mjpg"));
    }
    private void setTime(String time) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "camera_clock", time));
    }
    public void setMicroPhoneOn() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "microphone", "on"));
    }
    public void setMicroPhoneOff() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "microphone", "off"));
    }
    public void setLanguage(String language) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "language", language));
    }
    public void setDefaultSetting() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "default_setting", "on"));
    }
    public void getAppStatus() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "app_status"));
    }
    /**
     * Setting getters send type 1 with the key. Case 1 of decord() stores the answer in
     * SettingsPreference; for shutter, iris, ev_bias and iso it also fires EVENT_GET.
     */
    public void setShutter(String shutter) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "shutter", shutter));
    }
    public void getShutter() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "shutter"));
    }
    public void getShutterOptions() {
        getSingleSttingOptions("shutter");
    }
    public void setISO(String iso) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "iso", iso));
    }
    public void getISO() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "iso"));
    }
    public void getIsoOptions() {
        getSingleSttingOptions("iso");
    }
    public void setEV(String ev) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "ev_bias", ev));
    }
    public void getEV() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "ev_bias"));
    }
    public void getEvOptions() {
        getSingleSttingOptions("ev_bias");
    }
    public void setAEtarget(String aeTarget) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "ae_target", aeTarget));
    }
    public void getAEtarget() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "ae_target"));
    }
    public void setAperture(String aperture) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "iris", aperture));
    }
    public void getAperture() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "iris"));
    }
    public void getApertureOptions() {
        getSingleSttingOptions("iris");
    }
    public void setWBmode(String wbMode) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "wb_mode", wbMode));
    }
    public void getWBmode() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "wb_mode"));
    }
    public void getWBmodeOptions() {
        getSingleSttingOptions("wb_mode");
    }
    public void setWBRgain(String wbRGain) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "wb_r_gain", wbRGain));
    }
    public void getWBRgain() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "wb_r_gain"));
    }
    public void setWBBgain(String wbBGain) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "wb_b_gain", wbBGain));
    }
    public void getWBBgain() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "wb_b_gain"));
    }
    public void setBrightness(String brightness) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "brightness", brightness));
    }
    public void getBrightness() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "brightness"));
    }
    public void setContrast(String contrast) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "contrast", contrast));
    }
    public void getContrast() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "contrast"));
    }
    public void setGamma(String gamma) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "gamma", gamma));
    }
    public void getGamma() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "gamma"));
    }
    public void setSaturation(String saturation) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "saturation", saturation));
    }
    public void getSaturation() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "saturation"));
    }
    public void setHUE(String hue) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "hue", hue));
    }
    public void getHUE() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "hue"));
    }
    public void setSharpness(String sharpness) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "sharpness", sharpness));
    }
    public void getSharpness() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "sharpness"));
    }
    public void setExposureMode(String exposureMode) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "exposure_mode", exposureMode));
    }
    public void getExposureMode() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "exposure_mode"));
    }
    public void getExposureModeOptions() {
        getSingleSttingOptions("exposure_mode");
    }
    public void setCameraMode(String cameraMode) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "camera_mode", cameraMode));
    }
    public void getCameraMode() {
        jniSocket.wirteSocket(jsonBeans.getJsonStrT(TOKEN_NUM, 1, "camera_mode"));
    }
    /**
     * Sends the value as param, with no key, unlike the keyed setters above.
     */
    public void setFocusNum(String focusNum) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrP(TOKEN_NUM, 778, focusNum));
    }
    /**
     * Its reply is handled like the device info reply and goes to SettingsHelp.setDeviceInfo().
     */
    public void getMediaFolder() {
        jniSocket.wirteSocket(jsonBeans.getJsonStr(TOKEN_NUM, 784));
    }
    /*
     * 设置程序偏移量
     */
    public void setProgramOffset(String programOffset) {
        jniSocket.wirteSocket(jsonBeans.getJsonStrTP(TOKEN_NUM, 2, "program_offset", programOffset));
    }

    /**
     * Handles one reply on the receiver thread. Every case except 7 reads rval first, and rval >=
     * 0 counts as success. A missing key or a wrong type throws JSONException, which ends the
     * handling of this reply only; the caller goes on to the next one.
     */
    private void decord(JSONObject reply) {
        int msgId, rval;

        try {
            msgId = reply.getInt("msg_id");
            switch (msgId) {
                // The session start reply: on success its param becomes the token for every later
                // command.
                case 257:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        TOKEN_NUM = reply.getInt("param");
                        eventConnectOk(true);
                    }else {
                        eventConnectOk(false);
                    }
                    break;
                // A successful stop reply runs release() on this receiver thread, which ends this
                // thread's read loop.
                case 258:
                    rval = reply.getInt("rval");
                    if(rval >= 0) {
                        release();
                    }
                    break;
                case 3:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        JSONArray array = reply.getJSONArray("param");
                        SettingsHelp.getInstance().setAllCurrentSettings(array);
                    }
                    break;
                case 11:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        SettingsHelp.getInstance().setDeviceInfo(reply);
                    }
                    break;
                case 782:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        String state = reply.getString("param");
                        eventCamState(state);
                    }else {
                        eventTimeOut();
                    }
                    break;
                case 4:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        eventFormat(true);
                    }else {
                        eventFormat(false);
                    }
                    break;
                // Both space queries share this id; on failure the stored total and free space are
                // both set to 0.
                case 5:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        SettingsHelp.getInstance().setSdSpace(reply);
                    }else{
                        mSettings.setSdTotal(0);
                        mSettings.setSdFree(0);
                    }
                    break;
                case 6:
                    rval = reply.getInt("rval");
                    break;
                case 513:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        eventStartRecrodSuccess();
                    }else {
                        eventStartRecordFail();
                    }
                    break;
                case 514:
                    rval = reply.getInt("rval");
                    if(rval >= 0) {
                        eventStopRecordSuccess();
                    }else {
                        eventStopRecordFail();
                    }
                    break;
                case 1026:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        String resolution = reply.getString("resolution");
                        long fileSize = reply.getInt("size");
                        String date = reply.getString("date");
                        eventGetMediaInfoSuccess(fileSize, resolution, date);
                    }else {
                        eventGetMediaInfoFail();
                    }
                    break;
                case 779:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        reply.getString("param");
                        eventTakePhotoSuccess();
                    }else {
                        eventTakePhotoFail();
                    }
                    break;
                case 1281:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        eventDelFile(true);
                    }else {
                        eventDelFile(false);
                    }
                    break;
                // Each listing entry is an object with one key, the file name, whose value is the
                // date. For example [{"A.MP4":"d1"},{"B.JPG":"d2"}] produces fileList [B.JPG,
                // A.MP4]: the loop runs i from len down to 1 and reads index i-1.
                case 1282:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        JSONArray array = reply.getJSONArray("listing");
                        int len = array.length();
                        fileList = new ArrayList<>();

                        // newest entries come last in the listing, so walk it backwards
                        for (int i = len; i > 0; i--) {
                            JSONObject entry = array.getJSONObject(i-1);
                            Iterator<String> keys = entry.keys();
                            String fileName = keys.next();
                            String fileDate = entry.getString(fileName);
                            CamMedia camMedia = new CamMedia();
                            camMedia.setFileName(fileName);
                            camMedia.createDate = fileDate;
                            fileList.add(camMedia);
                        }
                        eventGetFileListSuccess();
                    }else {
                        eventGetFileListFail();
                    }
                    break;
                case 1283:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        eventEnterDirectory(true);
                    }else {
                        eventEnterDirectory(false);
                    }
                    break;
                case 1284:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        String pwd = reply.getString("pwd");
                        eventWorkDirectory(pwd);
                    }else {
                        eventWorkDirectoryNotFound();
                    }
                    break;
                // The size is stored before GET_ONE_FILE is posted, so the thread the handler
                // starts already has its byte target.
                case 1285:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        downloadFileSize = reply.getLong("size");
                        mJsonHandler.sendEmptyMessage(GET_ONE_FILE);
                        eventDownloadStart();
                    }else {
                        eventDownloadFileFail();
                    }
                    break;
                // Both outcomes post CANCEL_DOWNLOAD, so the receiver stops waiting either way; a
                // failed reply also reports EVENT_DOWNLOAD_CANCEL_FAIL.
                case 1287:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        mJsonHandler.sendEmptyMessage(CANCEL_DOWNLOAD);
                    }else {
                        eventDownloadCancelFail();
                        mJsonHandler.sendEmptyMessage(CANCEL_DOWNLOAD);
                    }
                    break;
                case 1025:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        thumbFileSize = reply.getLong("size");
                        mJsonHandler.sendEmptyMessage(GET_ONE_THUMB_FILE);
                    }else {
                        eventDownloadThumbFail();
                    }
                    break;
                // Notifications carry a type instead of rval and are checked in order. Most types
                // are only read and left; the ones that act are photo_taken, vf_start, vf_stop,
                // CARD_REMOVED, CARD_INSERT, focus_done, focus_failed, capture and get_file_fail.
                // Reading a param the code does not use still throws if it is missing.
                case 7:
                    String type = reply.getString("type");
                    if (type.equals("disconnect_HDMI") ||
                            type.equals("disconnect_shutdown") ||
                            type.equals("starting_video_record")) {
                        break;
                    }
                    if (type.equals("video_record_complete")) {
                        String file = reply.getString("param");
                        Log.d(LOG_TAG, "starting_video_record");
                        Log.d(LOG_TAG, "video file is " + file);
                        break;//录制完成
                    }
                    // Ends a capture: the flag clears and eventCaptureDone() restarts the
                    // keepalive timer.
                    if (type.equals("photo_taken")) {
                        reply.getString("param");
                        captureStartFlag = false;
                        eventCaptureDone();
                        break;//接收到了拍照消息
                    }
                    if (type.equals("continue_capture_start")) {
                        break;
                    }
                    if (type.equals("continue_capture_stop")) {
                        break;
                    }
                    if (type.equals("continue_burst_start")) {
                        break;
                    }
                    if (type.equals("continue_burst_complete")) {
                        break;
                    }
                    if (type.equals("low_battery_warning")) {
                        reply.getInt("param");
                        break;
                    }
                    if (type.equals("low_storage_warning")) {
                        reply.getInt("param");
                        break;
                    }
                    if (type.equals("timelapse_video_status")) {
                        reply.getString("param");
                        break;
                    }
                    if (type.equals("timelapse_photo_status")) {
                        reply.getString("param");
                        break;
                    }
                    if (type.equals("camera_connect_to_pc")) {
                        break;
                    }
                    if (type.equals("power_mode_change")) {
                        reply.getString("param");
                        break;
                    }
                    if (type.equals("vf_start")) {
                        eventVFstart();
                        break;
                    }
                    if (type.equals("vf_stop")) {
                        eventVFstop();
                        break;
                    }
                    if (type.equals("auto_file_delete")) {
                        reply.getString("param");
                        break;
                    }
                    if(type.equals("STORAGE_RUNOUT")         ||
                            type.equals("STORAGE_IO_ERROR")     ||
                            type.equals("LOW_SPEED_CARD")       ||
                            type.equals("MUXER_INDEX_LIMIT")    ||
                            type.equals("MUXER_FILE_SIZE_LIMIT")  )
                    {

                        break;
                    }
                    if (type.equals("CARD_REMOVED")) {
                        mSettings.setCamSDstate(false);
                        mSettings.setSdTotal(0);
                        mSettings.setSdFree(0);
                        break;
                    }
                    // After a card is inserted, total and free space are requested again; their
                    // replies update the stored values in case 5.
                    if (type.equals("CARD_INSERT")) {
                        mSettings.setCamSDstate(true);
                        getSpaceTotal();
                        getSpaceFree();
                        break;
                    }
                    if(type.equals("CANNOT_ISSUE_PIV")  ||
                            type.equals("start_event_record"))
                    {

                        break;
                    }
                    if(type.equals("event_record_complete")){
                        reply.getString("param");
                        break;
                    }
                    if (type.equals("force_disconnect")) {
                        reply.getString("param");
                        break;
                    }
                    if(type.equals("focus_done")){
                        eventFocusDone();
                        break;
                    }
                    if (type.equals("focus_failed")) {
                        eventFocusFail();
                        break;
                    }
                    // eventCapture() stops keepalives and sets captureStartFlag; a later
                    // photo_taken or vf_start ends the capture.
                    if (type.equals("capture")) {
                        eventCapture();
                        break;
                    }
                    if (type.equals("capture_done")) {
                        break;
                    }
                    if (type.equals("get_file_fail")) {
                        eventDownloadFileFail();
                        break;
                    }

                    break;

                // The type is read before rval is tested, so a failed set still reports which key
                // it was for. The success value is sent as param only for the four exposure keys;
                // every other key reports the literal string "null".
                case 2:
                    rval = reply.getInt("rval");
                    String key = reply.getString("type");
                    if(rval >= 0) {
                        switch (key) {
                            case "shutter":
                            case "iris":
                            case "ev_bias":
                            case "iso":
                                String value = reply.getString("param");
                                eventSetSettingSuccess(key, value);
                                break;
                            default:
                                eventSetSettingSuccess(key, "null");
                                break;
                        }
                    }else {
                        eventSetSettingFail(key);
                    }
                    break;
                // Getter replies: each recognised type stores its param in SettingsPreference.
                // camera_clock is only read, app_status goes to EVENT_UPDATE_APP, and an
                // unrecognised type has its param read and dropped. A failed get is ignored.
                case 1:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        String setting = reply.getString("type");
                        if (setting.equals("camera_clock")) {
                            reply.getString("param");
                        } else if (setting.equals("app_status")) {
                            String value = reply.getString("param");
                            eventUpdateAppStatus(value);
                        } else if (setting.equals("shutter")) {
                            String value = reply.getString("param");
                            mSettings.setShutter(value);
                            eventGetSettings(setting, value);
                        } else if (setting.equals("ae_target")) {
                            String value = reply.getString("param");
                            mSettings.setAEtarget(value);
                        } else if (setting.equals("iris")) {
                            String value = reply.getString("param");
                            mSettings.setAperture(value);
                            eventGetSettings(setting, value);
                        } else if (setting.equals("wb_mode")) {
                            String value = reply.getString("param");
                            mSettings.setWBmode(value);
                        } else if (setting.equals("wb_r_gain")) {
                            String value = reply.getString("param");
                            mSettings.setWBRgain(value);
                        } else if (setting.equals("wb_b_gain")) {
                            String value = reply.getString("param");
                            mSettings.setWBBgain(value);
                        } else if (setting.equals("brightness")) {
                            String value = reply.getString("param");
                            mSettings.setBrightness(value);
                        } else if (setting.equals("contrast")) {
                            String value = reply.getString("param");
                            mSettings.setContrast(value);
                        } else if (setting.equals("gamma")) {
                            String value = reply.getString("param");
                            mSettings.setGamma(value);
                        } else if (setting.equals("saturation")) {
                            String value = reply.getString("param");
                            mSettings.setSaturation(value);
                        } else if (setting.equals("hue")) {
                            String value = reply.getString("param");
                            mSettings.setHUE(value);
                        } else if (setting.equals("sharpness")) {
                            String value = reply.getString("param");
                            mSettings.setSharpness(value);
                        } else if (setting.equals("exposure_mode")) {
                            String value = reply.getString("param");
                            mSettings.setExposureMode(value);
                        } else if (setting.equals("ev_bias")) {
                            String value = reply.getString("param");
                            mSettings.setEV(value);
                            eventGetSettings(setting, value);
                        } else if (setting.equals("iso")) {
                            String value = reply.getString("param");
                            mSettings.setISO(value);
                            eventGetSettings(setting, value);
                        } else if (setting.equals("camera_mode")) {
                            String value = reply.getString("param");
                            mSettings.setCameraMode(value);
                        } else {
                            reply.getString("param");
                        }
                    }
                    break;
                case 784:
                    rval = reply.getInt("rval");
                    if(rval >= 0){
                        SettingsHelp.getInstance().setDeviceInfo(reply);
                    }
                    break;
                // param names the setting whose options came back. On failure only wb_mode
                // matters, because it is the reply that ends device initialisation.
                case 9:
                    rval = reply.getInt("rval");
                    String setting = reply.getString("param");
                    if(rval >= 0){
                        JSONArray options = reply.getJSONArray("options");
                        if(setting.equals("photo_size")){
                            SettingsHelp.getInstance().setPhotoSizeOptions(options);
                        } else if (setting.equals("video_resolution")) {
                            SettingsHelp.getInstance().setVideoResolutionOptions(options);
                        }else if(setting.equals("video_stamp")){
                            SettingsHelp.getInstance().setVideoStampOptions(options);
                        }else if(setting.equals("video_quality")){
                            SettingsHelp.getInstance().setVideoQualityOptions(options);
                        }else if(setting.equals("photo_quality")){
                            SettingsHelp.getInstance().setPhotoQualityOptions(options);
                        }else if(setting.equals("photo_stamp")){
                            SettingsHelp.getInstance().setPhotoStampOptions(options);
                        }else if(setting.equals("shutter")){
                            SettingsHelp.getInstance().setShutterOptions(options);
                        }else if(setting.equals("iso")){
                            SettingsHelp.getInstance().setIsoOptions(options);
                        }else if(setting.equals("ev_bias")){
                            SettingsHelp.getInstance().setEvOptions(options);
                        }else if(setting.equals("iris")){
                            SettingsHelp.getInstance().setApertureOptions(options);
                        }else if(setting.equals("exposure_mode")){
                            SettingsHelp.getInstance().setExposureModeOptions(options);
                        }else if(setting.equals("wb_mode")){
                            // wb_mode options are requested last in deviceInit()
                            SettingsHelp.getInstance().setWBmodeOptions(options);
                            eventInitCompelet(true);
                        }
                    }else {
                        if(setting.equals("wb_mode")) {
                            eventInitCompelet(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }catch (JSONException e){
            Log.e(LOG_TAG, "fun decode error");
            Log.e(LOG_TAG, reply.toString());
            e.printStackTrace();
        }
    }

    /**
     * Each event helper below packs its result into a Bundle, usually a boolean "state", and
     * passes it to EventManager with an event id. Some pass a null bundle instead.
     */
    private void eventConnectOk (boolean state) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        EventManager.getInstance().callback(EventManager.EVENT_CONNECT, bundle);
    }
    private void eventDownloadThumbSuccess(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_THUMB, bundle);
    }
    private void eventDownloadThumbFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_THUMB, bundle);
    }
    private void eventGetFileListSuccess(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_FILE_LIST, bundle);
    }
    private void eventGetFileListFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_FILE_LIST, bundle);
    }
    private void eventInitCompelet(boolean state){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        EventManager.getInstance().callback(EventManager.EVENT_INIT, bundle);
    }
    private void eventSetSettingFail(String key){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        bundle.putString("key", key);
        EventManager.getInstance().callback(EventManager.EVENT_SET, bundle);
    }
    private void eventSetSettingSuccess(String key, String param){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        bundle.putString("key", key);
        bundle.putString("param", param);
        EventManager.getInstance().callback(EventManager.EVENT_SET, bundle);
    }
    private void eventGetSettings(String key, String param){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        bundle.putString("key", key);
        bundle.putString("param", param);
        EventManager.getInstance().callback(EventManager.EVENT_GET, bundle);
    }
    private void eventTakePhotoFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_TAKE_PIC, bundle);
    }
    private void eventTakePhotoSuccess(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_TAKE_PIC, bundle);
    }
    private void eventUpdateAppStatus(String status){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        bundle.putString("app", status);
        EventManager.getInstance().callback(EventManager.EVENT_UPDATE_APP, bundle);
    }
    private void eventStartRecordFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_START_REC, bundle);
    }
    private void eventStartRecrodSuccess(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_START_REC, bundle);
    }
    private void eventStopRecordFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_STOP_REC, bundle);
    }
    private void eventStopRecordSuccess(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_STOP_REC, bundle);
    }
    private void eventDownloadFileSuccess(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_DOWNLOAD_FILE, bundle);
    }
    private void eventDownloadFileFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_DOWNLOAD_FILE, bundle);
    }
    private void eventDownloadStart(){
        EventManager.getInstance().callback(EventManager.EVENT_DOWNLOAD_START, null);
    }
    private void eventDownloadCancel(){
        EventManager.getInstance().callback(EventManager.EVENT_DOWNLOAD_CANCEL, null);
    }
    private void eventDownloadCancelFail(){
        EventManager.getInstance().callback(EventManager.EVENT_DOWNLOAD_CANCEL_FAIL, null);
    }
    private void eventDownloadFileProgress(long total, long progress){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        bundle.putLong("total", total);
        bundle.putLong("progress", progress);
        EventManager.getInstance().callback(EventManager.EVENT_DOWNLOAD_PROGRESS, bundle);
    }
    private void eventGetMediaInfoSuccess(long fileSize, String resolution, String date){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        bundle.putLong("fileSize", fileSize);
        bundle.putString("resolution", resolution);
        bundle.putString("date", date);
        EventManager.getInstance().callback(EventManager.EVENT_MEDIAINFO, bundle);
    }
    private void eventGetMediaInfoFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", false);
        EventManager.getInstance().callback(EventManager.EVENT_MEDIAINFO, bundle);
    }
    private void eventFocusDone(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_FOCUS_DONE, bundle);
    }
    private void eventFocusFail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_FOCUS_FAIL, bundle);
    }
    private void eventDelFile(boolean state){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        EventManager.getInstance().callback(EventManager.EVENT_DEL_FILE, bundle);
    }
    /**
     * Notifies listeners first, then stops keepalives for the length of the capture and marks it
     * as running.
     */
    private void eventCapture(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_CAPTURE, bundle);
        stopLiveTimer();
        captureStartFlag = true;
    }
    private void eventTimeOut(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_TIMEOUT, bundle);
    }
    /**
     * Clears the capture mark and restarts keepalives, which stopped when the capture began.
     */
    private void eventCaptureDone(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        EventManager.getInstance().callback(EventManager.EVENT_CAPTURE_DONE, bundle);
        captureStartFlag = false;
        startLiveTimer();
    }
    private void eventCamState(String state){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", true);
        bundle.putString("cam_state", state);
        EventManager.getInstance().callback(EventManager.EVENT_CAM_STATE, bundle);
    }
    private void eventNoFile(){
        EventManager.getInstance().callback(EventManager.EVENT_NOFILE, null);
    }
    private void eventFormat(boolean state){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        EventManager.getInstance().callback(EventManager.EVENT_FORMAT, bundle);
    }
    private void eventEnterDirectory(boolean state){
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        EventManager.getInstance().callback(EventManager.EVENT_ENTER_DIRECTORY, bundle);
    }
    private void eventWorkDirectory(String path){
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        EventManager.getInstance().callback(EventManager.EVENT_WORK_DIRECTORY, bundle);
    }
    private void eventWorkDirectoryNotFound(){
        EventManager.getInstance().callback(EventManager.EVENT_WORK_DIRECTORY_NOT_FOUND, null);
    }
    /**
     * If a capture is still marked as running, EVENT_CAPTURE_DONE is sent before EVENT_VF_START,
     * and keepalives resume.
     */
    private void eventVFstart(){
        if(captureStartFlag){
            eventCaptureDone();
        }
        EventManager.getInstance().callback(EventManager.EVENT_VF_START, null);
    }
    private void eventVFstop(){
        EventManager.getInstance().callback(EventManager.EVENT_VF_STOP, null);
    }
    private void eventConnectFail() {
        EventManager.getInstance().callback(EventManager.EVENT_CONNECT_FAIL, null);
    }
    /**
     * Owns the command socket's read loop. comStr gathers text across reads until it forms whole
     * JSON objects; errCount counts parse failures since it was last reset.
     */
    class CommandReceiverThread extends Thread {
        private boolean   isRuning = false;
        private String		comStr = "";
        private int		count = 0;
        private int		errCount = 0;
        private boolean		isParsed = false;


        public void run(){

            // On a negative result only EVENT_CONNECT_FAIL is sent. mReceiverThread keeps pointing
            // at this finished thread, so connectServer() starts no new one until release() or
            // cancel() clears it.
            int ret = jniSocket.openSocket(HOST, PORT);
            if(ret >= 0) {
                // The session request goes out as soon as the socket opens, before the first read.
                startCamSession();
                isRuning = true;
                String temp;
                while (isRuning) {
                    temp = jniSocket.readSocket();
                    if(temp != null && !temp.isEmpty()) {
                        Log.d(LOG_TAG, "recv = " + temp);
                        // A read whose text contains "socket fail" ends the loop and is reported
                        // as a timeout.
                        if(temp.contains("socket fail")) {
                            eventTimeOut();
                            break;
                        }
                        // The length of this read alone, used below to decide whether an
                        // unbalanced buffer is kept.
                        count = temp.length();
                        comStr += temp;
                        // parse only once the braces balance; otherwise keep collecting
                        if (checkJsonStr(comStr)) {
                            ArrayList<JSONObject> replies = new ArrayList<>();
                            try {
                                // one read can hold several replies: each is parsed, in order
                                JSONTokener tokener = new JSONTokener(comStr);
                                replies.add(new JSONObject(tokener));
                                // nextClean() returns the next non-whitespace character, or 0 at
                                // the end. If it is '{', back() steps back over it so the next
                                // JSONObject starts at the brace. For example
                                // {"msg_id":1}{"msg_id":7} yields two replies, which decord() then
                                // handles in order.
                                while (tokener.nextClean() == '{') {
                                    tokener.back();
                                    replies.add(new JSONObject(tokener));
                                }
                                isParsed = true;
                            }catch (JSONException e) {
                                e.printStackTrace();
                                isParsed = false;
                                Log.e("LOG_TAG", "com JSONException");
                                Log.e("LOG_TAG", comStr);
                                // A failed parse leaves comStr in place so later reads are
                                // appended to it. On the fourth failure since the last reset, both
                                // the counter and the buffer are cleared.
                                errCount++;
                                if(errCount > 3){
                                    errCount = 0;
                                    comStr = "";
                                }
                            }
                            if(isParsed) {
                                for (JSONObject reply : replies) {
                                    decord(reply);
                                }
                                comStr = "";
                            }
                        }else {
                             // An unbalanced buffer survives only when this read was 128 or more
                             // characters long; after a shorter read the gathered text is
                             // discarded.
                             if(count < 128) {
                                 comStr = "";
                             }
                         }
                    }
                    try {
                        // A 10 ms pause between reads.
                        Thread.sleep(10);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                isRuning = false;
            }else {
                eventConnectFail();
            }
        }
        public void cancel(){
            isRuning = false;
            // join() is skipped when cancel runs on the receiver thread itself, since a thread
            // waiting for itself would block forever. It joins this thread, not the shared
            // reference, which a release() on another thread may clear meanwhile.
            if (this != Thread.currentThread()) {
                try {
                    join(); // 会等Thread执行完
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            mReceiverThread = null;//让GC教授慢慢处理他
        }
        public boolean isRuning(){
            return isRuning;
        }
    }
    /**
     * Downloads one thumbnail into filePath. Success means at least thumbFileSize bytes have
     * arrived; end of stream before that, or an IOException, reports a failed thumb instead.
     */
    class ThumbFileReceiverThread extends Thread{
        private boolean isRunning = false;
        private String filePath;
        private FileOutputStream fos;
        private boolean downloadComplete = false;
        private Socket  mDownloadSocket;
        private PrintWriter downloadPW;
        private byte[] fileBuff = new byte[2048];
        public ThumbFileReceiverThread(String filePath){
            this.filePath = filePath;
        }
        public void run(){
            synchronized (this){
                long count = 0;
                int len;
                isRunning = true;
                try {
                    // The address is looked up again for each transfer and stored in the outer
                    // field that the file thread also writes.
                    mInetAddress = InetAddress.getByName(HOST);
                    mDownloadSocket = new Socket(mInetAddress, DOWNLOAD_PORT);
                    downloadPW = new PrintWriter(mDownloadSocket.getOutputStream());
                    fos = new FileOutputStream(filePath);
                    while (isRunning){
                        // This thread's own buffer: a file download running at the same time
                        // reads into the outer fileBuff.
                        int i = mDownloadSocket.getInputStream().read(fileBuff, 0, fileBuff.length);
                        if(i > 0){
                            fos.write(fileBuff, 0, i);
                            len = i;
                            count += len;
                            // With thumbFileSize 5000, reads of 2048, 2048 and 904 bytes reach
                            // count 5000 and mark the download complete. If the socket ends after
                            // 4096 bytes, read returns -1, the loop breaks and the thumb is
                            // reported as failed.
                            if(count >= thumbFileSize){
                                downloadComplete = true;
                                break;
                            }
                        }else{
                            break;
                        }
                    }
                    fos.close();
                    downloadPW.close();
                    mDownloadSocket.close();
                    isRunning = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    closeAfterError(fos, mDownloadSocket);
                }
                // The result event comes only after the stream and socket are closed, whether the
                // run ended normally or through the catch.
                if (downloadComplete) {
                    eventDownloadThumbSuccess();
                }else {
                    eventDownloadThumbFail();
                }
            }

        }
        public void cancel(){
            isRunning = false;
            // Closes the thumb thread's stream and socket only while the shared reference is set,
            // and only those that run() has opened yet. The blocked read in run() then fails and
            // the thread exits.
            if (thumbFileReceiver != null) {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (downloadPW != null) downloadPW.close();
                try {
                    if (mDownloadSocket != null) mDownloadSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            thumbFileReceiver = null;//让GC教授慢慢处理他
        }
        public boolean isRunning(){
            return isRunning;
        }
    }
    /**
     * Downloads one media file. Its flags are volatile because other threads set them: needCancel
     * through cancelDownload(), and isCanceled from the CANCEL_DOWNLOAD handler case once the
     * camera answers the cancel.
     */
    class FileReceiverThread extends Thread{
        private volatile boolean isRuning;
        private String filePath;
        private FileOutputStream fos;
        private boolean downloadComplete = false;
        private Socket  mDownloadSocket;
        private PrintWriter downloadPW;
        private volatile boolean needCancel;
        private volatile boolean isCanceled;
        private long size;
        private String fileName;
        public FileReceiverThread(String path, String fileName){
            // The local folder and name are joined directly, so the folder from SdStorage must end
            // with a separator.
            this.filePath = path + fileName;
            isRuning = false;
            needCancel = false;
            isCanceled = false;
            this.fileName = fileName;
        }
        public void run() {
            synchronized (this) {
                long count = 0;
                int len;
                isRuning = true;

                try {
                    mInetAddress = InetAddress.getByName(HOST);
                    mDownloadSocket = new Socket(mInetAddress, DOWNLOAD_PORT);
                    downloadPW = new PrintWriter(mDownloadSocket.getOutputStream());
                    fos = new FileOutputStream(filePath);
                    while (isRuning) {
                        int i = mDownloadSocket.getInputStream().read(fileBuff, 0, fileBuff.length);
                        if (i > 0) {
                            fos.write(fileBuff, 0, i);
                            len = i;
                            count += len;
                            // Added to the running total across all downloads, not just this one.
                            rcvFileSize += len;
                            // A progress event goes out for each chunk. For a 10000-byte file the
                            // events carry (10000, 2048), (10000, 4096) and so on, up to (10000,
                            // 10000).
                            eventDownloadFileProgress(downloadFileSize, count);
                            if (count >= downloadFileSize) {
                                downloadComplete = true;
                                break;
                            }
                            // needCancel is tested only after a chunk arrives. Once it is set, the
                            // final event is the cancel event, even if that last chunk completed
                            // the file.
                            if (needCancel) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // The cancel command is sent by the handler thread, and it names only the file
                    // name, not its folder.
                    if (needCancel) {
                        Message msg = new Message();
                        msg.what = SEND_CANCEL;
                        Bundle bundle = new Bundle();
                        bundle.putString("fileName", fileName);
                        msg.setData(bundle);
                        Log.d(LOG_TAG, "needCancel fileName = " + fileName);
                        mJsonHandler.sendMessage(msg);
                    }
                    // wait until the camera confirms the cancel before closing the socket, at most
                    // CANCEL_WAIT ms: the confirmation may never come, or reach no reference
                    long cancelEnd = System.currentTimeMillis() + CANCEL_WAIT;
                    while (needCancel && !isCanceled && isRuning && System.currentTimeMillis() < cancelEnd) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    fos.close();
                    downloadPW.close();
                    mDownloadSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    isRuning = false;
                    closeAfterError(fos, mDownloadSocket);
                }
                // The event is chosen by cancel first, then by completion. A stream that ends
                // early, or an IOException, reports a failed download.
                if (needCancel) {
                    eventDownloadCancel();
                } else {
                    if (downloadComplete) {
                        eventDownloadFileSuccess();
                    } else {
                        eventDownloadFileFail();
                    }
                }
            }
        }
        public void setCancel(){
            needCancel = true;
            Log.e(LOG_TAG, "setCancel");
        }
        /**
         * Despite its name this is a setter: it marks the cancel as confirmed so the wait loop in
         * run() stops.
         */
        public void isCanceled(){
            isCanceled = true;
            Log.e(LOG_TAG, "isCanceled");
        }
        /**
         * Clears the outer shared reference, whichever thread it currently holds; it does not stop
         * a transfer in progress.
         */
        public void destory(){
            if(fileReceiver != null) {
                fileReceiver = null;
            }
            Log.e(LOG_TAG, "fileReceiver destory");
        }
    }
}
