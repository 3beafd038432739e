package com.talmebex.opengl;

import android.app.Application;
import android.content.Context;

import com.talmebex.wificam.MyAppManager;

/**
 * Application named in the manifest. It holds the app context for the singletons that need one.
 */
public class WCApplication extends Application {
    private static Context mContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Closes every tracked screen and ends the process.
     */
    public static void exit() {
        MyAppManager.getInstance().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
