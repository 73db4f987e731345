/*
 * Stand-in for Matisse (not served here): only the members this app calls, written from its callers.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry point of the image picker: {@code Matisse.from(activity).choose(types)...forResult(code)}
 * hands the choice to the system's picker, and {@link #obtainResult(Intent)} reads the picked
 * images back in {@code onActivityResult}.
 */
public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** Starts a selection of the given types. */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** The picked images' uris, from the result Intent of the picker (empty when there is none). */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !result.contains(uri)) {
                    result.add(uri);
                }
            }
        }
        if (data.getData() != null && !result.contains(data.getData())) {
            result.add(0, data.getData());
        }
        return result;
    }
}
