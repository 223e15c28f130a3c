package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import cm.common.progress.ProgressingView;

/**
 * Bitmap helpers and dp conversion.
 */
public class ImageUtils {

    public static int dpToPx(Context context, float dp) {
        return ProgressingView.dpToPx(context, dp);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the bitmap turned clockwise by degrees. With recycleSource the source is recycled
     * once the new bitmap exists; filter smooths the resampling.
     */
    public static Bitmap rotate(Bitmap src, int degrees, boolean recycleSource, boolean filter) {
        if (src == null || degrees % 360 == 0) return src;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, filter);
        if (recycleSource && rotated != src) {
            src.recycle();
        }
        return rotated;
    }

    /**
     * Converts a camera preview frame in NV21 (a full Y plane, then interleaved V and U at half
     * resolution) to opaque ARGB pixels, row by row, with the BT.601 integer coefficients.
     */
    public static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int j = 0, yp = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & nv21[yp]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & nv21[uvp++]) - 128;
                    u = (0xff & nv21[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
