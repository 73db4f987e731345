/*
 * Empty subclass of BaseBean; it adds no fields and no behavior.
 */
package com.telravik.online.shopping.youmi.model;

public class MsgBean extends BaseBean{
}
