/*
 * Application base that publishes itself as a static singleton and keeps weak references to open
 * BaseActivity instances, so the app can query, finish or kill them all. onCreate sets the
 * singleton, runs the subclass init(), creates the activity list, registers an activity lifecycle
 * callback and then calls initInMainProcess(). The list is filled through addActivity and trimmed
 * by removeActivity. exitApp uses it to finish every screen before ending the app's processes.
 */
package com.ralterix.villagepost.base;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.ada.common.util.CollectionUtil;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {

    private static final String TAG = "BaseFrame.Application";

    private static BaseApplication sInstance;//SingleTon
    /**
     * Weak references keep this list from holding finished activities in memory. Every loop below
     * skips entries whose referent has been collected.
     */
    private List<WeakReference<BaseActivity>>mActivites ;

    private BaseActivityLifecycleCallback mActivityLifecycleCallback;


    public static BaseApplication getInstance(){
        return sInstance;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        //构建一个单例
        sInstance = this;
        //初始化参数
        init();

        // The list is created after init(), so any addActivity call made during init() returns
        // early because mActivites is still null.
        mActivites = new ArrayList<>(8);

        //注册一个回调，管理一下Activity的存活
        registerLifecycleCallbacks(getActivityLifecycleCallback());

        initInMainProcess();
    }




    /**
     * 注册当前的APP的生命周期函数
     *
     * @param lifecycleCallback
     */
    private void registerLifecycleCallbacks(BaseActivityLifecycleCallback lifecycleCallback) {
        // A subclass that returns null from getActivityLifecycleCallback, as the default does,
        // gets a plain BaseActivityLifecycleCallback. The chosen instance is kept so exitApp can
        // unregister it.
        if (lifecycleCallback == null) {
            mActivityLifecycleCallback = new BaseActivityLifecycleCallback();
        } else {
            mActivityLifecycleCallback = lifecycleCallback;
        }
        registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }



    protected abstract void init();

    protected BaseActivityLifecycleCallback getActivityLifecycleCallback(){
        return null;
    }

    protected void initInMainProcess() {
    }

    /**
     * 当前定位，没有时为 null
     */
    public TencentLocation getLocation() {
        // Returns null by default; only a subclass override can supply a location.
        return null;
    }

    /**
     * 应用程序终止的时候
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.d(TAG, "onTerminate");
    }

    /**
     * 内存吃紧
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.d(TAG, "onTrimMemory level=", level);
    }

    /**
     * 低内存的
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.d(TAG, "onLowMemory");
    }

    /**
     * 添加一个Activity
     *
     * @param activity 到CaChe里面
     */
    final void addActivity(BaseActivity activity) {
        boolean isNullOrEmpty = activity == null || mActivites == null;
        if (isNullOrEmpty) {
            return;
        }
        // WeakReference does not override equals, so compare the referents
        for (WeakReference<BaseActivity> reference : mActivites) {
            if (reference != null && reference.get() == activity) {
                return;
            }
        }
        // Adding the same activity twice is a no-op, so the list holds at most one reference per
        // instance.
        mActivites.add(new WeakReference<>(activity));
    }
    /**
     * 移除一个指定的Activity
     *
     * @param activity
     */
    final void removeActivity(BaseActivity activity) {
        if (activity == null || mActivites == null ) {
            return;
        }
        if (mActivites.isEmpty()) {
            return;
        }

        for (WeakReference<BaseActivity> mActivity : mActivites) {
            if (mActivity == null || mActivity.get() == null) {
                continue;
            }
            if (mActivity.get() == activity) {
                // Returning right after the removal is required: continuing the for-each loop over
                // a modified ArrayList would throw ConcurrentModificationException.
                mActivites.remove(mActivity);
                return;
            }
        }
    }
    /**
     * 结束自己
     */
    public void exitApp() {
        LogUtils.d(TAG, "exitApp");
        closeAllActivities();
        if (mActivityLifecycleCallback != null) {
            unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
        }
        killSelfAllProcess();
    }

    /**
     * 关闭所有的Activity
     */
    public final void closeAllActivities() {
        if (mActivites == null || mActivites.isEmpty()) {
            return;
        }
        LogUtils.d(TAG, "activity size=", mActivites.size());
        int length = mActivites.size();
        // Every live activity that is not already finishing gets finished. The whole list is then
        // cleared, including references whose activity was already collected.
        for (int index = 0; index < length; index++) {
            WeakReference<BaseActivity> currentMActivity = mActivites.get(index);
            if (currentMActivity == null) {
                continue;
            }
            BaseActivity activity = currentMActivity.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivites.clear();
    }
    /**
     * 退出进程
     */
    protected final void killSelfAllProcess() {
        String packageName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pidsTaskList = am.getRunningAppProcesses();
        //结束子进程
        if (!CollectionUtil.isEmptyOrNull(pidsTaskList)) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : pidsTaskList) {
                // Kills the app's other processes, meaning those whose name starts with the
                // package name but is not equal to it, such as the package name followed by a
                // colon suffix. The main process itself is killed after the loop.
                if (!packageName.equals(appProcessInfo.processName) && appProcessInfo.processName.startsWith(packageName)) {
                    LogUtils.d(TAG, "processName=", appProcessInfo.processName, " ,pid=", appProcessInfo.pid);
                    Process.killProcess(appProcessInfo.pid);
                }
            }
        }
        //结束自身进程
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 判断一个Activity是否存在Activity栈当中
     *
     * @param activity Activity类对象
     * @return
     */
    public boolean isActivityInStack(Class activity) {
        if (activity == null || mActivites == null || mActivites.isEmpty()) {
            return false;
        }
        for (WeakReference<BaseActivity> mActivity : mActivites) {
            if (mActivity == null || mActivity.get() == null) {
                continue;
            }
            // isAssignableFrom makes subclasses match too, so asking for a base class returns true
            // if any open activity extends it.
            if (activity.isAssignableFrom(mActivity.get().getClass())) {
                return true;
            }
        }
        return false;
    }

}
