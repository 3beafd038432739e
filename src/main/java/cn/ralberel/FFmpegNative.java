/*
 * Declares methods implemented in native code for thumbnail decoding, opening and closing an RTSP
 * stream with a renderer, and surface and event-handler setup. getInstance lazily creates one
 * shared object and returns it on every later call.
 */
package cn.ralberel;

public class FFmpegNative {
    private final String TAG = "FFmpegNative";
    public static FFmpegNative ffMpeg= null;

    public FFmpegNative() {

    }

    public static FFmpegNative getInstance() {
        if ( ffMpeg == null )
            ffMpeg = new FFmpegNative();
        return ffMpeg;
    }

    /**
     * Native code returns the decoded bytes for the given file and start and end times.
     */
    public native byte[] decodeH264Thumb(String filePath, int startTime, int endTime);

    public native void rtspOpen(String rtspUrl, GLFrameRenderer renderer, int width, int height);
    //codecID-》codec
    public native int avcodec_find_decoder(int avCodecId );
    public native void rtspClose();

    public native void setSurface();
    public native void destroySurface();
    public native void setHandler(RtspEventHandler handler);
    public native void destoryHandler();
}
