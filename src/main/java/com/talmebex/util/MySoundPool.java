/*
 * Loads two short sounds, a shutter click and a beep, into one SoundPool and plays them on request
 * through a lazily created single instance. Loading starts in the constructor, and the sample ids
 * are kept in a map under keys 1 and 2, which the play methods read. destroy releases the pool and
 * clears the instance, so the next getInstance call builds and loads a new one.
 */
package com.talmebex.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.talmebex.opengl.WCApplication;
import com.talmebex.wificam.R;

import java.util.HashMap;

public class MySoundPool implements SoundPool.OnLoadCompleteListener {
    private static MySoundPool mInstance = null;

    private SoundPool mSoundPool = null;
    private HashMap<Integer, Integer> soundID = null;

    private MySoundPool() {
        initSoundPool();
    }

    public static MySoundPool getInstance() {
        if (mInstance == null) {
            mInstance = new MySoundPool();
        }
        return mInstance;
    }

    /**
     * After this call an old reference holds a null pool and map, so calling play on it throws
     * NullPointerException.
     */
    public void destroy() {
        if (mInstance != null) {
            mSoundPool.release();
            soundID.clear();
            soundID = null;
            mSoundPool = null;
            mInstance = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        if (soundID == null) {
            soundID = new HashMap<Integer, Integer>();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// API 21

            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);// 最多可播放多少流

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());

            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        }

        soundID.put(1,
                mSoundPool.load(WCApplication.getAppContext(), R.raw.shutter, 1));
        soundID.put(2,
                mSoundPool.load(WCApplication.getAppContext(), R.raw.beep3, 1));
    }

    public void playShutter() {
        // Arguments are full left and right volume, priority 0, no loop and normal playback rate.
        mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
    }

    public void playBeep() {
        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Log.d("MySoundPool", "onLoadComplete");
    }

}
