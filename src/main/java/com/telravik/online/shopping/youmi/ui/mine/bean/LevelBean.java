package com.telravik.online.shopping.youmi.ui.mine.bean;

import java.io.Serializable;

/**
 * Reply of /person/getLevel (Gson). MyLevelActivity parses it but reads nothing from it.
 */
public class LevelBean implements Serializable {
}
