package com.telravik.online.shopping.youmi.model;

import java.io.Serializable;

/**
 * 所有请求数据继承的
 *
 */

public class BaseBean implements Serializable {
}
