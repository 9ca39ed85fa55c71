/*
 * Copies a bitmap unchanged into a new immutable ARGB_8888 bitmap, leaving the input free to be
 * recycled.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventivefilters;

import android.graphics.Bitmap;

public class ImageFilters {
    /**
     * Returns a new bitmap that holds the capture as it is: the caller recycles its input next.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
