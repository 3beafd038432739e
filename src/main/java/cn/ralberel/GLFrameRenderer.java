package cn.ralberel;

/**
 * Frame target handed to FFmpegNative.rtspOpen.
 */
public class GLFrameRenderer {
}
