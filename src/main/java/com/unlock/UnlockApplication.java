/*
 * Registers one set of activity lifecycle callbacks in the Application's onCreate. They forward
 * the created, started, resumed, paused, stopped and destroyed events of every activity in the
 * process to the UnlockSDK singleton.
 */
package com.unlock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The game's Application. Unless a subclass turns it off, it hands every activity's lifecycle to
 * UnlockSDK's hooks; a game that forwards them by hand turns it off.
 */
public class UnlockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This is checked only once, here; Application.onCreate runs before any activity is
        // created, so registering now also catches the first activity.
        if (isSetActivityLifecycleCallbacks()) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    UnlockSDK.getInstance().onCreate(activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    UnlockSDK.getInstance().onStart(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    UnlockSDK.getInstance().onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    UnlockSDK.getInstance().onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    UnlockSDK.getInstance().onStop(activity);
                }

                // Saving instance state has no UnlockSDK hook, so nothing is forwarded.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    UnlockSDK.getInstance().onDestroy(activity);
                }
            });
        }
    }

    /**
     * The answer must already be settled when Application.onCreate runs; changing it later has no
     * effect.
     */
    public boolean isSetActivityLifecycleCallbacks() {
        return true;
    }
}
