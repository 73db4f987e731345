/*
 * Stand-in for Matisse (not served here): only the members this app calls, written from its callers.
 */
package com.zhihu.matisse.internal.entity;

/** Where a photo taken with the camera is stored: public or not, and the FileProvider authority. */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
