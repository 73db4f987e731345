/*
 * Each public method first gets the LocationManager from the application context and checks that
 * fine or coarse location permission is granted; otherwise it returns null or does nothing.
 * Last-known reads go through getLastKnown, which also requires the provider to be enabled.
 * getBestLocation instead asks the manager for the best enabled provider and falls back to the
 * network reading. SecurityException and IllegalArgumentException from the manager are caught and
 * treated as no location. addLocationListener registers a listener on the main looper, and the
 * listener unregisters itself after the first fix.
 */
package com.telravik.online.shopping.youmi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位工具：从系统 LocationManager 取最近一次的位置（网络、GPS 或按条件选出的最佳来源），
 * 没有定位权限、来源关闭或没有记录时返回 null；也可以登记一次性的位置监听。
 */
public class LocationUtils {

    /**
     * Only static helpers; the private constructor prevents instances.
     */
    private LocationUtils() {
    }

    /**
     * 按条件选出可用的最佳来源，取其最近一次位置；取不到时再试网络定位。
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager manager = getManager(context);
        if (manager == null || !hasPermission(context)) {
            return null;
        }
        Location location = null;
        try {
            // A null criteria becomes a default Criteria with no requirements. enabledOnly set to
            // true skips disabled providers, and a null result means no provider matched.
            String provider = manager.getBestProvider(criteria == null ? new Criteria() : criteria, true);
            if (provider != null) {
                location = manager.getLastKnownLocation(provider);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            location = null;
        }
        // The network fallback also covers a best provider that is enabled but holds no stored
        // fix.
        if (location == null) {
            location = getNetWorkLocation(context);
        }
        return location;
    }

    /**
     * 网络定位（基站 / WiFi）的最近一次位置。
     */
    public static Location getNetWorkLocation(Context context) {
        return getLastKnown(context, LocationManager.NETWORK_PROVIDER);
    }

    /**
     * GPS 定位的最近一次位置。
     */
    public static Location getGPSLocation(Context context) {
        return getLastKnown(context, LocationManager.GPS_PROVIDER);
    }

    /**
     * 对指定来源登记监听，收到第一次位置后回调并注销。
     */
    public static void addLocationListener(Context context, String provider, final ILocationListener listener) {
        final LocationManager manager = getManager(context);
        if (manager == null || listener == null || !hasPermission(context)) {
            return;
        }
        try {
            // Asks for updates at most every 1000 ms with no minimum distance; the main Looper
            // delivers the callbacks, so the calling thread needs no Looper of its own.
            manager.requestLocationUpdates(provider, 1000L, 0f, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Removing the listener before the callback makes it one-shot, even if the
                    // callback throws.
                    manager.removeUpdates(this);
                    listener.onSuccessLocation(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // 来源不存在或权限被收回：不登记
        }
    }

    private static Location getLastKnown(Context context, String provider) {
        LocationManager manager = getManager(context);
        if (manager == null || !hasPermission(context)) {
            return null;
        }
        try {
            if (!manager.isProviderEnabled(provider)) {
                return null;
            }
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static LocationManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean hasPermission(Context context) {
        // Below Android 6.0 permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Coarse permission alone passes this check.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 收到位置时的回调。
     */
    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }
}
