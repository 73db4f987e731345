/*
 * Declares an empty bean type with no fields or methods.
 */
package com.telravik.online.shopping.youmi.ui.order.bean;

public class RemindDeliveryBean {
}
