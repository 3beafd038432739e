/*
 * Native bridge for rendering, stream opening, thumbnail decoding and a socket, reached through
 * one lazily created instance.
 */
package com.talmebex.opengl;

public  class GL2JNILib {
    public  static   GL2JNILib instance = null;
    static {
        System.loadLibrary("live555");
        System.loadLibrary("opengl_render");
    }
    private GL2JNILib(){

    }

    public static    GL2JNILib getInstance(){
        if ( instance == null ){
            instance =  new GL2JNILib();
        }
        return  instance;
    }
    public native void open(String path );
    public native void initSurface(Object surface );
    public native void releaseSurface();
    //for thumb download
    public native byte[] decodeH264Thumb(String filePath, int startTime, int endTime);
    public native int openSocket(String address, int port);
    public native int wirteSocket(String data);
    public native String readSocket();
    public native int closeSocket();

    public native int avcodec_find_decoder(int avCodecId );

    public native void close();

}
