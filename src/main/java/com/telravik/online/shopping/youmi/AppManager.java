/*
 * Keeps one process-wide list of weak references to activities in the order they were added, and
 * treats the last live entry as the top of a stack. Every instance method that reads or changes
 * the list is synchronized on the single instance. addActivity and currentActivity first prune
 * entries whose activity was collected, is finishing or is destroyed, and finishActivity prunes by
 * calling currentActivity, so these lookups see only live activities. gotoHome opens the launcher
 * home screen, finishes every tracked activity and empties the list.
 */
package com.telravik.online.shopping.youmi;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理。BaseActivity 在 onCreate 时加入；已 finish 或已销毁的 Activity 会被自动剔除，
 * 所以 currentActivity() / finishActivity() 总是作用于栈顶仍存活的那个。
 */
public class AppManager {

    private static AppManager instance;

    /**
     * Weak references let a listed activity still be garbage collected; the end of the list is the
     * top of the stack.
     */
    private final List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        // Lazy creation on first call; the second null check inside the lock stops two threads
        // that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加入栈顶
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Pruning here keeps dead entries from piling up; the loop then drops any existing entry
        // for the same activity, so adding it again moves it to the top instead of listing it
        // twice.
        prune();
        for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext(); ) {
            if (it.next().get() == activity) {
                it.remove();
            }
        }
        activityStack.add(new WeakReference<Activity>(activity));
    }

    /**
     * 栈顶仍存活的 Activity，没有时返回 null
     */
    public synchronized Activity currentActivity() {
        prune();
        if (activityStack.isEmpty()) {
            return null;
        }
        // Once the list is pruned, the last reference holds the live top activity.
        return activityStack.get(activityStack.size() - 1).get();
    }

    /**
     * 结束栈顶的 Activity
     */
    public synchronized void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            // currentActivity has just pruned under the same reentrant lock, so the last index is
            // the activity that was returned.
            activityStack.remove(activityStack.size() - 1);
            activity.finish();
        }
    }

    /**
     * 回到桌面并结束所有 Activity
     */
    public synchronized void gotoHome(Activity activity) {
        if (activity != null) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(home);
        }
        // Entries that were already collected or are already finishing are skipped, so finish is
        // not called on them again.
        for (WeakReference<Activity> reference : activityStack) {
            Activity item = reference.get();
            if (item != null && !item.isFinishing()) {
                item.finish();
            }
        }
        activityStack.clear();
        // The caller's activity may not be in the list, so it is finished here unless the loop
        // already finished it.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 去掉已回收、正在结束或已销毁的 Activity
     */
    private void prune() {
        for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
