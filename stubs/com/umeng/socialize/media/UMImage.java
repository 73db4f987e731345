/*
 * Stand-in for the Umeng share SDK (not served here): only the members this app calls, written from its callers.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail: a drawable resource or an image url. */
public class UMImage {

    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
