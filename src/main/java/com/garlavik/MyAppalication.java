package com.garlavik;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application named in the manifest. It keeps the activities that register with it, so that
 * exit() can finish them all on quit.
 */
public class MyAppalication extends Application {

    private static MyAppalication instance;
    // 已注册的Activity
    private final List<Activity> activities = new ArrayList<Activity>();

    /** The running application, kept when it is created. */
    public static MyAppalication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 退出: finishes every kept activity. */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
