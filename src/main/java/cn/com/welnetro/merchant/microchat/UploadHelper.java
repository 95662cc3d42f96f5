package cn.com.welnetro.merchant.microchat;

import android.graphics.Bitmap;

import cn.com.welnetro.merchant.utils.BitmapTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for files uploaded to the file store.
 */
public class UploadHelper {

    /**
     * Size of the file in kilobytes (0 when it does not exist).
     */
    public static double getFileSizeKb(String path) {
        return new File(path).length() / 1024.0;
    }

    /**
     * Writes a scaled-down JPEG of the image at srcPath into dirPath and returns its path; returns
     * srcPath when the image cannot be read or written.
     */
    public static String compressBitmap(String srcPath, String dirPath) {
        Bitmap bitmap = BitmapTools.getimage(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
        return file.getAbsolutePath();
    }
}
