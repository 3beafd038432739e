package com.talmebex.wificam;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the open camera screens so they can all be closed together, for example when the camera
 * link times out or the app exits.
 */
public class MyAppManager {
    private static MyAppManager mInstance = null;
    private ArrayList<Activity> activityList = new ArrayList<Activity>();

    private MyAppManager() {
    }

    public static MyAppManager getInstance() {
        if (mInstance == null) {
            mInstance = new MyAppManager();
        }
        return mInstance;
    }

    /**
     * Called on every resume, so a screen already in the list is not added again.
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Only drops the screen from the list. Every caller does this from onDestroy, where the screen
     * is already closing.
     */
    public void finishActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivity() {
        // A copy is walked, because a finished screen may remove itself from the list.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
