/*
 * Keeps BaseApplication's list of live activities in step with the activity lifecycle: each
 * BaseActivity is added when it is created and removed when it is destroyed, while other
 * activities and the remaining lifecycle events are ignored.
 */
package com.ralterix.villagepost.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BaseActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof BaseActivity) {
            BaseApplication.getInstance().addActivity((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal mirrors the instanceof check in onActivityCreated, so only activities that were
        // added are ever removed.
        if (activity instanceof BaseActivity) {
            BaseApplication.getInstance().removeActivity((BaseActivity) activity);
        }
    }
}
