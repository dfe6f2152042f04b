/*
 * Holds the saved-photo folder path, and decodes an image Uri to at most a given size while
 * keeping its aspect ratio.
 */
package com.lorlalin.out.photo.background.editor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

public class Constant {
    /** The folder of the photos the app saves, which My work lists. */
    public static final String SAVED_IMG_PATH = Environment.getExternalStorageDirectory() + "/CutImagebackground/MyWork";

    /**
     * The image behind the Uri, decoded and scaled down to fit width x height.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight. The stream is used up,
        // so it is opened again below.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample while halving still keeps both sides at or above the target. For
        // 4000x3000 into 1000x750 it goes 2, then 4, and stops before 8, so the image decodes at
        // 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // Capped at 1, so an image smaller than the target is never enlarged.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            // max(1, ...) keeps each side at least one pixel after rounding.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}
