/*
 * Single callback that takes the request code of a granted permission request.
 */
package com.telravik.online.shopping.youmi.impl;

/*动态授权的回调*/
public interface PermissionGrant {
    void onPermissionGranted(int requestCode);
}
