package com.melvonor.melvonor.utils.image.colorthief;

import android.graphics.Bitmap;
import android.graphics.Color;

// Dominant colour of a bitmap: the average colour of the most populated bucket of a coarse colour histogram.
public class ColorThief {

    private static final int DEFAULT_QUALITY = 10;
    private static final boolean DEFAULT_IGNORE_WHITE = true;

    public static int[] getColor(Bitmap sourceImage) {
        return getColor(sourceImage, DEFAULT_QUALITY, DEFAULT_IGNORE_WHITE);
    }

    /**
     * Looks at every quality-th pixel, skips the mostly transparent ones and, when ignoreWhite is
     * set, the near-white ones. Returns {r, g, b}, or null when no pixel was counted.
     */
    public static int[] getColor(Bitmap sourceImage, int quality, boolean ignoreWhite) {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] pixels = new int[width * height];
        sourceImage.getPixels(pixels, 0, width, 0, 0, width, height);

        // 5 bits per channel: 32 x 32 x 32 buckets, each with its count and channel sums.
        int[] counts = new int[1 << 15];
        long[][] sums = new long[1 << 15][3];
        int best = -1;
        for (int i = 0; i < pixels.length; i += Math.max(1, quality)) {
            int pixel = pixels[i];
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            if (Color.alpha(pixel) < 125 || (ignoreWhite && r > 250 && g > 250 && b > 250)) {
                continue;
            }
            int bucket = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
            counts[bucket]++;
            sums[bucket][0] += r;
            sums[bucket][1] += g;
            sums[bucket][2] += b;
            if (best == -1 || counts[bucket] > counts[best]) {
                best = bucket;
            }
        }
        if (best == -1) {
            return null;
        }
        return new int[]{
                (int) (sums[best][0] / counts[best]),
                (int) (sums[best][1] / counts[best]),
                (int) (sums[best][2] / counts[best])
        };
    }
}
