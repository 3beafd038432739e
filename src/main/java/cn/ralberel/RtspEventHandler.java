package cn.ralberel;

/**
 * Stream event receiver handed to FFmpegNative.setHandler.
 */
public interface RtspEventHandler {
}
