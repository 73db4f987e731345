/*
 * Stand-in for Matisse (not served here): only the members this app calls, written from its callers.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The image types that may be picked. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** Every type above. */
    public static Set<MimeType> allOf() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
