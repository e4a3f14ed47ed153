package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for Android-TiffBitmapFactory (a JNI libtiff wrapper; the artifact is not served): hands
 * the decoding on to the JDK's own TIFF reader (javax.imageio), reading the size only, a part of
 * the image and/or every inSampleSize-th pixel as the options say. Returns null when the file
 * cannot be read as TIFF.
 */
public class TiffBitmapFactory {
    public static class Options {
        public boolean inJustDecodeBounds = false;
        public int inSampleSize = 1;
        public DecodeArea inDecodeArea = null;
        public int outWidth = -1;
        public int outHeight = -1;
    }

    public static Bitmap decodeFile(File file) {
        return decodeFile(file, new Options());
    }

    public static Bitmap decodeFile(File file, Options options) {
        if (options == null) {
            options = new Options();
        }
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
        if (!readers.hasNext()) {
            return null;
        }
        ImageReader reader = readers.next();
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            if (in == null) {
                return null;
            }
            reader.setInput(in);
            options.outWidth = reader.getWidth(0);
            options.outHeight = reader.getHeight(0);
            if (options.inJustDecodeBounds) {
                return null;
            }
            ImageReadParam param = reader.getDefaultReadParam();
            if (options.inDecodeArea != null) {
                DecodeArea a = options.inDecodeArea;
                param.setSourceRegion(new Rectangle(a.x, a.y, a.width, a.height));
            }
            int step = Math.max(1, options.inSampleSize);
            param.setSourceSubsampling(step, step, 0, 0);
            BufferedImage image = reader.read(0, param);
            int w = image.getWidth(), h = image.getHeight();
            int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(argb, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.dispose();
        }
    }
}
