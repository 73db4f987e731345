/*
 * Stand-in for Matisse (not served here): only the members this app calls, written from its callers.
 */
package com.zhihu.matisse.engine.impl;

/**
 * The thumbnail loader handed to the picker. The system picker used here draws its own
 * thumbnails, so this only marks the choice.
 */
public class GlideEngine {

    public GlideEngine() {
    }
}
