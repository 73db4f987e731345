/*
 * Application subclass that creates and registers the WeChat API object at startup, holds the
 * in-memory cart map, and caches Serializable objects on disk, one file per key under the app's
 * files directory. saveObject, readObject and deleteObject each find a key's file through
 * getCacheFile and are synchronized on the application, so a write, read and delete of the same
 * key cannot interleave. A failed write or an unreadable file is deleted, so a later read returns
 * null instead of a partial object.
 */
package com.telravik.online.shopping.youmi;

import android.app.Application;

import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.util.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：对象缓存（每个键一个 Java 序列化文件）、购物车、微信 API
 */
public class TokenApplication extends Application {

    /** 微信 API，onCreate 时创建并注册 */
    public static IWXAPI mIwapi;

    /** 微信支付刚刚成功（WXPayEntryActivity 置位，订单详情读取后复位） */
    public static boolean isWxPay = false;

    /** 购物车：店铺 id -> 商品 */
    private Map<Long, List<ProductBean>> cheMap = new HashMap<Long, List<ProductBean>>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so the static mIwapi is ready for code that runs after the
        // application has started; it is registered with the same app id it was created with.
        mIwapi = WXAPIFactory.createWXAPI(this, Constants.WX_APPID, true);
        mIwapi.registerApp(Constants.WX_APPID);
    }

    public Map<Long, List<ProductBean>> getCheMap() {
        return cheMap;
    }

    public void setCheMap(Map<Long, List<ProductBean>> cheMap) {
        // Null is replaced with an empty map, so getCheMap does not return null after this setter.
        this.cheMap = cheMap != null ? cheMap : new HashMap<Long, List<ProductBean>>();
    }

    /**
     * 缓存对象（须可序列化），成功返回 true
     */
    public synchronized boolean saveObject(Object object, String key) {
        // A null object also fails the instanceof test, so null values and null keys both return
        // false without touching disk.
        if (!(object instanceof Serializable) || key == null) {
            return false;
        }
        File file = getCacheFile(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a file that may be half written, so readObject does not later try to read a
            // truncated stream.
            file.delete();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读取缓存对象，没有或读不出时返回 null
     */
    public synchronized Object readObject(String key) {
        if (key == null) {
            return null;
        }
        File file = getCacheFile(key);
        // A missing file, or a directory with that name, means no cache and returns null without
        // opening a stream.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // 读不出的缓存（如类已变）直接删掉
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 是否有可读的缓存
     */
    public boolean isReadDataCache(String key) {
        // Reads and deserializes the whole object just to test for it; an unreadable file is also
        // deleted as a side effect of readObject.
        return readObject(key) != null;
    }

    /**
     * 删除缓存
     */
    public synchronized void deleteObject(String key) {
        if (key != null) {
            getCacheFile(key).delete();
        }
    }

    private File getCacheFile(String key) {
        File dir = new File(getFilesDir(), "object_cache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Every character other than letters, digits, dot, underscore and hyphen becomes an
        // underscore, so the key "user/info 1" maps to "user_info_1.ser", and keys such as "a/b"
        // and "a:b" map to the same file.
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_") + ".ser");
    }

    /**
     * Close errors are ignored because the caller's result has already been decided.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
