/*
 * Builds an edited copy of the editor's current picture. It loads the picture from the static
 * QuoteRegistry fields and makes a mutable ARGB_8888 copy. It then reads every pixel into one int
 * array, box-blurs that array when the effect asks for it, recolours each pixel by the effect
 * number, and writes the array back. Each call starts from a fresh load, so effects never stack.
 * Every effect keeps each pixel's alpha except blur, which averages alpha too.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.state.QuoteRegistry;

public class ImageEffects {

    /**
     * Loads the editor's picture, the file at QuoteRegistry.imagePath or else the drawable
     * QuoteRegistry.imageResId, and returns a mutable copy with effectType applied: 0
     * original, 1 gray, 2 sepia, 3 binary, 4 invert, 5 alpha blue, 6 alpha pink, 7 blur. Returns
     * null when no picture can be loaded.
     */
    public static Bitmap loadEffectImage(Context context, int effectType) {
        // The file path wins over the drawable. With neither set, or when decoding fails, source
        // stays null and the method returns null.
        Bitmap source = null;
        if (QuoteRegistry.imagePath != null) {
            source = BitmapFactory.decodeFile(QuoteRegistry.imagePath);
        } else if (QuoteRegistry.imageResId != 0) {
            source = BitmapFactory.decodeResource(context.getResources(), QuoteRegistry.imageResId);
        }
        if (source == null) {
            return null;
        }
        // The pixels are written on a copy because setPixels needs a mutable bitmap. The decoded
        // original is freed as soon as the copy exists.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        int w = result.getWidth(), h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Blur changes the whole array first. Its pixels then take the loop's default branch, so
        // the averaged values are written back unchanged.
        if (effectType == 7) {
            pixels = blur(pixels, w, h, 2);
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Weighted luminance in integer thousandths. For (200, 100, 50) it is 124200 / 1000 =
            // 124, which gray uses as is and binary maps to black.
            int luminance = (299 * r + 587 * g + 114 * b) / 1000;
            switch (effectType) {
                case 1:
                    r = g = b = luminance;
                    break;
                case 2:
                    // sr and sg are held in temporaries so the old r and g are still there when b
                    // is computed. Sums can pass 255, so each channel is clamped: white gives 255,
                    // 255 and 937 * 255 / 1000 = 238.
                    int sr = (393 * r + 769 * g + 189 * b) / 1000;
                    int sg = (349 * r + 686 * g + 168 * b) / 1000;
                    b = Math.min(255, (272 * r + 534 * g + 131 * b) / 1000);
                    r = Math.min(255, sr);
                    g = Math.min(255, sg);
                    break;
                case 3:
                    r = g = b = luminance < 128 ? 0 : 255;
                    break;
                case 4:
                    r = 255 - r;
                    g = 255 - g;
                    b = 255 - b;
                    break;
                case 5:
                    // 40% toward blue (0, 0, 255)
                    r = r * 3 / 5;
                    g = g * 3 / 5;
                    b = b * 3 / 5 + 102;
                    break;
                case 6:
                    // 40% toward pink (255, 105, 180)
                    r = r * 3 / 5 + 102;
                    g = g * 3 / 5 + 42;
                    b = b * 3 / 5 + 72;
                    break;
                default:
                    // Effect 0, effect 7 and any unknown number leave the pixel as it is.
                    continue;
            }
            pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Box blur: each pixel becomes the mean of the (2 * radius + 1)^2 square around it, clipped
     * at the edges.
     */
    private static int[] blur(int[] pixels, int w, int h, int radius) {
        // Writes into a separate array so every average reads only unblurred neighbours.
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the image, so n varies: 25 inside, 9 at a corner. A
                // corner with eight pixels of red 200 and one of red 255 gets (1600 + 255) / 9 =
                // 206.
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
                        int c = pixels[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Integer division truncates each mean downward.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
