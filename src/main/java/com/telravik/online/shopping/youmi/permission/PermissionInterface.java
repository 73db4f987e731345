package com.telravik.online.shopping.youmi.permission;

/**
 * 6.0以上版本的权限需要现实动态申请
 */
public interface PermissionInterface {
    /**
     * 返回权限请求标识码
     */
    int getPermissionsRequestCode();
    /**
     * 返回权限请求代码,使用.属性名输入
     */
    String[] getPermissions();
    /**
     * 请求权限成功
     */
    void requestPermissionsSuccess();
    /**
     * 请求权限失败
     */
    void requestPermissionsFail();
}
