/*
 * Callers build a helper with an activity and a PermissionInterface, which supplies the permission
 * list and the request code and receives the success or fail call. The headless fragment is tagged
 * by request code, so a second call with the same code while one is pending is dropped without any
 * callback. RequestFragment owns the callback from the moment it is added until the result
 * arrives.
 */
package com.telravik.online.shopping.youmi.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 运行时权限申请。权限都已授予（或系统低于 6.0）时立即回调成功；否则由一个加到 Activity 上的
 * 无界面 Fragment 发起申请并接收结果（各页面都不转发 onRequestPermissionsResult），再回调成功或失败。
 */
public class PermissionHelper {

    /**
     * Prefix joined with the request code to form the fragment tag; for example, code 100 gives
     * "permission_helper_100".
     */
    private static final String FRAGMENT_TAG = "permission_helper_";

    private final Activity activity;
    private final PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] permissions = permissionInterface.getPermissions();
        // Below Android 6.0 permissions are granted at install, so success is reported
        // synchronously, before any activity check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isAllGranted(activity, permissions)) {
            permissionInterface.requestPermissionsSuccess();
            return;
        }
        // The fragment transaction needs a live activity, so a finishing or destroyed one gets no
        // callback at all.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int requestCode = permissionInterface.getPermissionsRequestCode();
        String tag = FRAGMENT_TAG + requestCode;
        FragmentManager manager = activity.getFragmentManager();
        // The second caller gets no callback; the pending fragment reports only to the
        // PermissionInterface it was created with.
        if (manager.findFragmentByTag(tag) != null) {
            // 同一请求正在进行中
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.setRequest(permissions, requestCode, permissionInterface);
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state, at the cost of the fragment not being restored with its fields.
        manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        try {
            // Running the transaction now makes the fragment's onCreate, and so the system
            // permission request, happen during this call.
            manager.executePendingTransactions();
        } catch (IllegalStateException ignored) {
            // 正在执行其他事务时，稍后自动执行
        }
    }

    /**
     * A null list counts as all granted, and a single missing permission returns false.
     */
    private static boolean isAllGranted(Activity activity, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 无界面 Fragment：创建时发起申请，收到结果后回调并移除自己
     */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private int requestCode;
        private PermissionInterface callback;

        /**
         * Must be called before the fragment is added, because onCreate reads these fields.
         */
        void setRequest(String[] permissions, int requestCode, PermissionInterface callback) {
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fields set by setRequest are not part of the saved state, so a recreated instance
            // has nothing to report to.
            if (callback == null) {
                // 被系统重建时回调已丢失
                removeSelf();
                return;
            }
            // Fragment.requestPermissions routes the result back to this fragment's
            // onRequestPermissionsResult, not to the activity.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] grantResults) {
            // Results for another request code are ignored and leave this fragment in place.
            if (code != requestCode) {
                return;
            }
            // An empty result array, which the platform delivers when the request is interrupted,
            // counts as denied. For example, [GRANTED, DENIED] also ends as fail.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
            }
            // The callback is cleared before removal and before the call, so it fires at most once
            // for this fragment.
            PermissionInterface listener = callback;
            callback = null;
            removeSelf();
            if (listener != null) {
                if (granted) {
                    listener.requestPermissionsSuccess();
                } else {
                    listener.requestPermissionsFail();
                }
            }
        }

        /**
         * getFragmentManager can be null once the fragment is detached, and then nothing is
         * removed.
         */
        private void removeSelf() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
