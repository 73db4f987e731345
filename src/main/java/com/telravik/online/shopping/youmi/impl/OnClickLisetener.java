/*
 * Callback that receives a click's action code, item position, item and checked flag.
 */
package com.telravik.online.shopping.youmi.impl;

/*
* 点击事件监听器
* */
public interface OnClickLisetener<T> {
    void onClicked(int action,int position,T t,boolean isCheck);
}
