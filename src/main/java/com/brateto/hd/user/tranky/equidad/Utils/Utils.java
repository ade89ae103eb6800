package com.brateto.hd.user.tranky.equidad.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Utils {

    /**
     * JPEG bytes of the bitmap scaled down, aspect kept, so that its longer side is at most
     * maxSize. A smaller bitmap is not enlarged.
     */
    public static byte[] getResizedByteArray(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resized = bitmap;
        if (width > maxSize || height > maxSize) {
            float ratio = (float) width / (float) height;
            if (ratio > 1) {
                width = maxSize;
                height = Math.max(1, Math.round(maxSize / ratio));
            } else {
                height = maxSize;
                width = Math.max(1, Math.round(maxSize * ratio));
            }
            resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }
}
